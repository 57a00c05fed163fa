/*
 * Drives the "my" tab of the main screen: each test opens the main screen with its own mobile
 * number and stores the MainMyFragment root view in my. It then taps rows and checks the started
 * activity, the confirmation dialogs, toasts and the clipboard. row and confirm both read my, so a
 * test must set it before calling either.
 */
package com.belvalin.aishare.vip;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belvalin.aishare.R;
import com.belvalin.aishare.ui.activity.person.InstructionsActivity;
import com.belvalin.aishare.ui.activity.person.MakeAccountActivity;
import com.belvalin.aishare.ui.activity.person.SettingActivity;
import com.belvalin.aishare.ui.fragment.MainMyFragment;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: the "my" tab's rows. */
public class MyTabTest extends MainTabTestBase {

    /**
     * Root view of the MainMyFragment. It is null until a test assigns it after openMain, so row
     * would throw a NullPointerException before then.
     */
    private View my;

    private View row(int id) {
        return my.findViewById(id);
    }

    /** Taps the row, then the shown dialog's sure button; returns the dialog's texts. */
    private String confirm(int id) throws Exception {
        row(id).performClick();
        // The dialog can appear after a delay, so the test waits for it. The texts are read before
        // the sure tap because that tap must dismiss the dialog.
        assertTrue(waitFor(() -> shownDialog() != null));
        Dialog d = shownDialog();
        String shown = texts(d.getWindow().getDecorView());
        d.findViewById(R.id.dialog_sure).performClick();
        assertFalse(d.isShowing());
        return shown;
    }

    @Test
    public void rowsOpenRenewSettingsAndInstructions() throws Exception {
        openMain("13900041801");
        my = tab(MainMyFragment.class).getView();
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i]. For
        // example, tv_renew opens MakeAccountActivity and ll_use opens InstructionsActivity.
        int[] rows = {R.id.tv_renew, R.id.sbtn_right_icon, R.id.ll_use};
        Class<?>[] screens = {MakeAccountActivity.class, SettingActivity.class, InstructionsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            row(rows[i]).performClick();
            // getNextStartedActivity takes the recorded intent off Robolectric's queue, so each
            // pass checks only the activity started by its own click.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void callUsDialsCustomServiceNoticeAndWechatIdCopied() throws Exception {
        openMain("13900041802");
        my = tab(MainMyFragment.class).getView();
        assertTrue(confirm(R.id.tv_tellphone).contains("确定拨打？"));
        // Confirming the dial dialog must start an ACTION_CALL intent whose data is the tel: URI
        // checked below.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10000000000", call.getDataString());

        // The customized-service row is also gated by a sure dialog, and confirming it only ends
        // in the toast checked next.
        assertTrue(confirm(R.id.ll_customized).contains("该服务需付费开通，30元/月"));
        assertEquals("正在苦逼研发中···", lastToast());

        // A long press, not a click, copies the WeChat id. The clipboard then holds the same
        // number the call row dials.
        row(R.id.tv_wechat).performLongClick();
        ClipboardManager cb = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10000000000", String.valueOf(cb.getText()));
        assertEquals("微信号已复制到剪切板!", lastToast());
    }
}
