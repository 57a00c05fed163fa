/*
 * Drives jobs on the card tab of TabMainActivity end to end. cardTab logs a member in and keeps
 * the activity controller in tab, which scan, editor and backToTab then use to catch started
 * activities and resume the tab. scan passes a result through CaptureActivity back to the tab to
 * open the PC login screen. editor and pickAvatar open CardEditActivity and hand it an avatar
 * through the photo picker's two result hops. Assertions check toasts, views, the stored Account
 * and what the server and picture host answer afterwards.
 */
package com.belvalin.aishare.card;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.aishare.AppTestBase;
import com.belvalin.aishare.Config;
import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.ui.activity.TabMainActivity;
import com.belvalin.aishare.ui.activity.person.CardEditActivity;
import com.belvalin.aishare.ui.activity.person.PCAuthorizationLoginActivity;
import com.belvalin.aishare.ui.fragment.MainBusinessFragment;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.zxing.activity.CaptureActivity;
import com.oblatec.core.widget.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Scanner;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs started from the card tab: scan to log in on a PC (7) and edit the card (8). */
public class CardTabTest extends AppTestBase {

    /**
     * Set by cardTab and read by the other helpers, so each test calls cardTab first; calling
     * pause().resume() on it replays the tab's resume work.
     */
    private ActivityController<TabMainActivity> tab;

    /** Logs the member in and opens the main tabs; answers the card tab. */
    private MainBusinessFragment cardTab(String mobile) throws Exception {
        login(mobile);
        tab = Robolectric.buildActivity(TabMainActivity.class).setup();
        for (Fragment f : tab.get().getSupportFragmentManager().getFragments())
            if (f instanceof MainBusinessFragment) return (MainBusinessFragment) f;
        // Null when no MainBusinessFragment is attached, so the caller fails on its first use of
        // the fragment.
        return null;
    }

    private static String get(String url) throws Exception {
        try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token.
            return s.useDelimiter("\\A").next();
        }
    }

    /** Clicks the scan button and hands back what the camera stand-in returns for text. */
    private Activity scan(MainBusinessFragment card, String text) throws Exception {
        click(card.getView().findViewById(R.id.sbtn_right_icon));
        Intent scan = shadowOf(tab.get()).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The camera screen is built from the exact intent the tab started, so it sees the same
        // extras.
        Activity camera = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The screen's first content child is a form: child 0 is the text field and child 1 is the
        // control that returns the text.
        ViewGroup form = (ViewGroup) ((ViewGroup) camera.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(text);
        click(form.getChildAt(1));
        // The camera's result code and intent are delivered to the tab against the intent that
        // started it, and this is what runs the tab's result handling.
        shadowOf(tab.get()).receiveResult(scan, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // Null when the tab opened nothing, as happens for an empty scan.
        return nextScreen(tab.get());
    }

    @Test
    public void scanOnCardTabLogsThePcIn() throws Exception {
        MainBusinessFragment card = cardTab("13955500701");
        // The body of pc/qrcode is the login URL itself. It is scanned here and fetched again
        // later to read the session status.
        String qr = get(server.baseUrl() + "pc/qrcode");
        Activity pc = scan(card, qr);
        assertEquals(PCAuthorizationLoginActivity.class, pc.getClass());
        String shown = texts(pc.getWindow().getDecorView());
        assertTrue(shown, shown.contains("登录账号：13955500701") && shown.contains(qr));
        click(pc.findViewById(R.id.btn_pc_login_confirm));
        waitFor(() -> lastToast() != null);
        assertEquals("电脑端已登录", lastToast());
        assertEquals("电脑端已登录", ((TextView) pc.findViewById(R.id.tv_pc_login_status)).getText().toString());
        assertFalse(pc.findViewById(R.id.btn_pc_login_confirm).isEnabled());
        // Fetching the same URL again shows that the server recorded the session as logged in for
        // this mobile.
        assertTrue(get(qr).contains("\"status\":\"logged_in\",\"member_mobile\":\"13955500701\""));
    }

    @Test
    public void emptyScanFailsAndUnknownSessionIsRefused() throws Exception {
        MainBusinessFragment card = cardTab("13955500702");
        assertNull(scan(card, ""));
        assertEquals("对不起，扫描失败！", lastToast());
        Activity pc = scan(card, server.baseUrl() + "pc/login/0badc0de/");
        click(pc.findViewById(R.id.btn_pc_login_confirm));
        waitFor(() -> lastToast().startsWith("电脑端登录失败"));
        assertEquals("电脑端登录失败：操作失败", lastToast());
        // After a refused login the confirm button stays enabled, so the member can try again.
        assertTrue(pc.findViewById(R.id.btn_pc_login_confirm).isEnabled());
        // with no account stored any more the scan still opens the confirm screen
        AccountModel.getInstance().deleteAccount();
        // Pause and resume make the tab run its resume work with the account gone before the next
        // scan.
        tab.pause().resume();
        assertEquals(PCAuthorizationLoginActivity.class, scan(card, server.baseUrl() + "pc/login/0badc0de/").getClass());
    }

    /** Opens the card editor from the card tab, waits for the card, and switches to edit mode. */
    private CardEditActivity editor(MainBusinessFragment card, boolean edit) throws Exception {
        click(card.getView().findViewById(R.id.ll_viewtop));
        CardEditActivity editor = (CardEditActivity) nextScreen(tab.get());
        TagFlowLayout shows = (TagFlowLayout) editor.findViewById(R.id.tfl_pay_type);
        // Eight tag views in tfl_pay_type mean the card has arrived and been bound, so the test
        // never works on an empty form.
        assertTrue(waitFor(() -> shows.getChildCount() == 8));
        // The title bar control switches edit mode on, and clicked again it switches it off; see
        // editModeChecksNameAndPhoneAndAsksBeforeCancel.
        if (edit) click(editor.findViewById(R.id.tv_titlebar_title_bill));
        return editor;
    }

    /** Picks the avatar through the sheet's choice (0 camera, 1 gallery); the system app answers result. */
    private void pickAvatar(CardEditActivity editor, int choice, Intent result) {
        click(editor.findViewById(R.id.iv_userheader));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Item 0 of the sheet starts the camera path and item 1 the gallery path.
        click(((ViewGroup) sheet.findViewById(R.id.alertview_items)).getChildAt(choice));
        // The editor starts the photo picker for a result, and the picker in turn starts the
        // camera or gallery app for its own result.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(me.iwf.photopicker.PhotoPickerActivity.class, pick).setup().get();
        // First hop: the system app's answer goes to the picker, against the intent the picker
        // started.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        // Second hop: the picker's result goes back to the editor against the pick intent, which
        // starts the editor's avatar handling.
        shadowOf(editor).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Back on the card tab: it refreshes the card from the server on resume. */
    private void backToTab(Activity editor) throws Exception {
        editor.finish();
        tab.pause().resume();
    }

    @Test
    public void editCardWithGalleryAvatarFromCardTab() throws Exception {
        MainBusinessFragment card = cardTab("13955500801");
        CardEditActivity editor = editor(card, false);
        TagFlowLayout shows = (TagFlowLayout) editor.findViewById(R.id.tfl_pay_type);
        // A fresh card starts with all eight show tags selected.
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7)), shows.getSelectedList());
        assertFalse(editor.findViewById(R.id.edt_username).isEnabled());
        click(editor.findViewById(R.id.tv_titlebar_title_bill));
        assertTrue(editor.findViewById(R.id.edt_username).isEnabled());
        int[] ids = {R.id.edt_username, R.id.edt_phone, R.id.edt_im, R.id.edt_position, R.id.edt_industry, R.id.edt_company, R.id.edt_addr, R.id.edt_code};
        String[] values = {"张三", "13955500801", "zs_wx", "经理", "金融", "某某公司", "北京路1号", "INV8"};
        for (int i = 0; i < ids.length; i++) ((EditText) editor.findViewById(ids[i])).setText(values[i]);
        // Clicking tags 2 and 4 deselects them and leaves {0,1,3,5,6,7}. That set is checked on
        // the second visit below, and it matches the six names in biz_show.
        click(shows.getChildAt(2));
        click(shows.getChildAt(4));
        File img = File.createTempFile("avatar", ".png");
        // The image is 40×30, wider than tall, so the 1:1 crop shows up in the served size.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", img);
        pickAvatar(editor, 1, new Intent().setData(Uri.fromFile(img)));
        click(editor.findViewById(R.id.btn_save));
        waitFor(() -> lastToast() != null);
        assertEquals("名片修改成功", lastToast());
        assertEquals("编辑", text(editor, R.id.tv_titlebar_title_bill));
        assertFalse(editor.findViewById(R.id.edt_username).isEnabled());

        backToTab(editor);
        waitFor(() -> text(tab.get(), R.id.tv_username).equals("张三"));
        String shown = texts(card.getView());
        // Only the first seven values are looked for on the card; edt_code's value is not.
        for (String v : Arrays.copyOf(values, 7)) assertTrue(shown, shown.contains(v));
        Account saved = AccountModel.getInstance().getAccount();
        assertEquals("biz_card_name|biz_card_phone|biz_card_job|biz_card_company|biz_office_address|member_avatar", saved.biz_show);
        assertTrue(saved.member_avatar, saved.member_avatar.startsWith(Config.saveImgPathBase + "/n1/upy/appicon/"));
        // the picture host serves what was picked (cropped 1:1), and the card tab shows it over the placeholder
        BufferedImage served = ImageIO.read(new URL(saved.member_avatar));
        // Cropping 40×30 to a square keeps the shorter side, giving 30×30.
        assertEquals(30, served.getWidth());
        assertEquals(30, served.getHeight());
        // (faded in from the network, or at once from Glide's memory when the card is shown again)
        ImageView avatar = (ImageView) card.getView().findViewById(R.id.iv_userheader);
        assertTrue(waitFor(() -> avatar.getDrawable() instanceof TransitionDrawable || avatar.getDrawable() instanceof GlideDrawable));
        editor = editor(card, false);
        // Reopening reads the saved card, and the two tags turned off before stay off.
        assertEquals(new HashSet<>(Arrays.asList(0, 1, 3, 5, 6, 7)), ((TagFlowLayout) editor.findViewById(R.id.tfl_pay_type)).getSelectedList());
        assertEquals("zs_wx", text(editor, R.id.edt_im));
    }

    @Test
    public void cameraAvatarIsUploadedFirstAndAnUploadedOneIsSentAsItIs() throws Exception {
        MainBusinessFragment card = cardTab("13955500802");
        CardEditActivity editor = editor(card, true);
        ((EditText) editor.findViewById(R.id.edt_username)).setText("李四");
        ((EditText) editor.findViewById(R.id.edt_phone)).setText("13955500802");
        // The camera path answers with a bitmap in the data extra rather than a URI.
        pickAvatar(editor, 0, new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        click(editor.findViewById(R.id.btn_save));
        waitFor(() -> lastToast() != null);
        assertEquals("名片修改成功", lastToast());
        String avatar = AccountModel.getInstance().getAccount().member_avatar;
        // The camera picture is uploaded before the card is saved, so the stored avatar is already
        // an address on the picture host.
        assertTrue(avatar, avatar.startsWith(Config.saveImgPathBase));

        backToTab(editor);
        editor = editor(card, true);
        // a picture picked in an edit that is then cancelled goes with it
        pickAvatar(editor, 0, new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        // Leaving edit mode and entering it again is the cancel that drops the picture just
        // picked.
        click(editor.findViewById(R.id.tv_titlebar_title_bill));
        click(editor.findViewById(R.id.tv_titlebar_title_bill));
        ((EditText) editor.findViewById(R.id.edt_position)).setText("主管");
        // Toasts are cleared so that the wait below sees only this save's toast, not the first
        // one's.
        ShadowToast.reset();
        click(editor.findViewById(R.id.btn_save));
        waitFor(() -> lastToast() != null);
        backToTab(editor);
        waitFor(() -> text(tab.get(), R.id.tv_position).equals("主管"));
        // The avatar is still the one saved by the first edit.
        assertEquals(avatar, AccountModel.getInstance().getAccount().member_avatar);
    }

    @Test
    public void editModeChecksNameAndPhoneAndAsksBeforeCancel() throws Exception {
        MainBusinessFragment card = cardTab("13800000057"); // seed member with a card, left unchanged here
        CardEditActivity editor = editor(card, true);
        ((EditText) editor.findViewById(R.id.edt_username)).setText(" ");
        // A name of one space is refused, so whitespace alone counts as empty. The toast comes at
        // once, with no wait.
        click(editor.findViewById(R.id.btn_save));
        assertEquals("对不起姓名不能留空！", lastToast());
        ((EditText) editor.findViewById(R.id.edt_username)).setText("王五");
        ((EditText) editor.findViewById(R.id.edt_phone)).setText("");
        click(editor.findViewById(R.id.btn_save));
        assertEquals("对不起电话不能留空！", lastToast());
        // Leaving edit mode discards the typed values and restores the stored name and phone.
        click(editor.findViewById(R.id.tv_titlebar_title_bill));
        assertEquals("王晓", text(editor, R.id.edt_username));
        assertEquals("13800000057", text(editor, R.id.edt_phone));
        assertFalse(editor.findViewById(R.id.edt_username).isEnabled());

        click(editor.findViewById(R.id.tv_titlebar_title_bill));
        // In edit mode the cancel button asks before leaving.
        click(editor.findViewById(R.id.btn_cancle));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("是否取消编辑？"));
        click(ask.findViewById(R.id.dialog_cancel));
        assertFalse(ask.isShowing());
        assertFalse(editor.isFinishing());
        // A full back key press, down then up, shows the same question again instead of closing
        // the editor.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ask.isShowing());
        assertFalse(editor.isFinishing());
        // Only confirming the question finishes the editor.
        click(ask.findViewById(R.id.dialog_sure));
        assertTrue(editor.isFinishing());
    }
}
