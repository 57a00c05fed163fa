/*
 * Checks the business tab's tv_sharecard button for three members: one whose order is marked paid
 * on the stub server, one without VIP, and one whose VIP has expired. share opens the main screen
 * and taps the button. It then waits until the shown dialog no longer contains 正在获取 and returns
 * it. The paid member gets an AlertDialog listing platforms, and choosing one must reach the
 * host's share sheet. The other two get a notice dialog.
 */
package com.belvalin.aishare.vip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ListView;

import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.modle.bean.PayInfo;
import com.belvalin.aishare.ui.activity.person.MakeAccountActivity;
import com.belvalin.aishare.ui.fragment.MainBusinessFragment;
import com.oblatec.core.net.ServiceResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the card tab's share button, behind the VIP gate. */
public class ShareCardTest extends MainTabTestBase {

    private Dialog share(String mobile) throws Exception {
        openMain(mobile);
        tab(MainBusinessFragment.class).getView().findViewById(R.id.tv_sharecard).performClick();
        // A dialog containing 正在获取 may be up first, so the wait ends only when a different dialog
        // is shown. If that never happens, assertTrue fails here.
        assertTrue(waitFor(() -> shownDialog() != null && !texts(shownDialog().getWindow().getDecorView()).contains("正在获取")));
        return shownDialog();
    }

    @Test
    public void vipMemberSharesCardToChosenPlatform() throws Exception {
        // an order paid on the server, as the payment provider reports it
        final PayInfo[] pay = new PayInfo[1];
        Account me = login("13900040601");
        // Requests pay info for this member with the arguments 1 and 1; onNext hands the result
        // out through the one-slot array.
        AccountModel.getInstance().getPayInfo(me.member_id, 1, 1, new ServiceResponse<BaseSingleResult<PayInfo>>() {
            @Override
            public void onNext(BaseSingleResult<PayInfo> r) {
                pay[0] = r.data;
            }
        });
        waitFor(() -> pay[0] != null);
        // Only the first key=value pair of pay_params is posted. For example, "a=1&b=2" sends
        // "a=1".
        serverPost("pay/notify", pay[0].pay_params.split("&")[0]);

        // share calls openMain with the same mobile that login used above, so the paid order
        // belongs to this member.
        AlertDialog board = (AlertDialog) share("13900040601");
        assertEquals(board, ShadowAlertDialog.getLatestAlertDialog());
        String shown = texts(board.getWindow().getDecorView());
        assertTrue(shown, shown.contains("分享名片到"));
        ListView list = board.getListView();
        // Four platforms are listed with 微信 first, and clickOnItem(0) picks that entry.
        assertEquals(4, list.getCount());
        assertEquals("微信", String.valueOf(list.getItemAtPosition(0)));
        shadowOf(board).clickOnItem(0);
        // The toast arrives asynchronously, so the test waits on its ending and then checks the
        // full text, which names the platform as WEIXIN.
        assertTrue(waitFor(() -> String.valueOf(lastToast()).endsWith("分享成功啦")));
        assertEquals("WEIXIN 分享成功啦", lastToast());
        // the card's page reaches the host's share sheet
        String sent = shared(main);
        // The shared text must start with the platform label and end, after a newline, with
        // baseUrl + "card/" + biz_card_id.
        assertTrue(sent, sent.startsWith("微信: ") && sent.endsWith("\n" + server.baseUrl() + "card/" + me.biz_card_id));
    }

    @Test
    public void memberWithoutVipGetsOpenNoticeWhoseButtonOpensMakeAccount() throws Exception {
        Dialog notice = share("13900040602");
        String shown = texts(notice.getWindow().getDecorView());
        assertTrue(shown, shown.contains("该功能需开通会员后使用"));
        notice.findViewById(R.id.dialog_sure).performClick();
        Activity next = nextScreen(main);
        assertEquals(MakeAccountActivity.class, next.getClass());
        // getBooleanExtra defaults to false, so this passes only if the intent carries payTo set
        // to true.
        assertTrue(next.getIntent().getBooleanExtra("payTo", false));
        assertFalse(notice.isShowing());
    }

    @Test
    public void expiredVipGetsRenewNotice() throws Exception {
        Dialog notice = share("13800000057");
        String shown = texts(notice.getWindow().getDecorView());
        // For the expired member, only the notice text is checked and its button is not tapped.
        assertTrue(shown, shown.contains("您的会员已到期"));
    }
}
