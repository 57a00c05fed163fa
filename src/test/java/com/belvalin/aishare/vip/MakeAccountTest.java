/*
 * Robolectric tests of the VIP plan screen reached through the "my" tab's renew. openPlans sets
 * the screen and plans fields that each test then uses, and addOne presses the third child of a
 * row's count button. One test installs PayingProvider as the PayTask shadow, so its order is
 * reported paid; the others run without it.
 */
package com.belvalin.aishare.vip;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.ui.activity.TabMainActivity;
import com.belvalin.aishare.ui.activity.person.MakeAccountActivity;
import com.belvalin.aishare.ui.fragment.MainMyFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 19: buying VIP on MakeAccountActivity, opened by the "my" tab's renew. */
@Config(qualifiers = "h1200dp")
public class MakeAccountTest extends MainTabTestBase {

    private MakeAccountActivity screen;
    private RecyclerView plans;

    private void openPlans(String mobile) throws Exception {
        openMain(mobile);
        tab(MainMyFragment.class).getView().findViewById(R.id.tv_renew).performClick();
        screen = (MakeAccountActivity) nextScreen(main);
        plans = screen.findViewById(R.id.rv_vip_packages);
        // Waits for four plan rows as laid-out children. The class's h1200dp qualifier gives a
        // screen tall enough to lay out all four.
        assertTrue(waitFor(() -> plans.getChildCount() == 4));
    }

    /** The plan row's "+" of its count button. */
    private void addOne(int row) {
        ((ViewGroup) plans.getChildAt(row).findViewById(R.id.btn_opt)).getChildAt(2).performClick();
    }

    @Test
    public void plansListedAndUnpaidPaymentLeavesMemberWithoutVip() throws Exception {
        openPlans("13900041901");
        String shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("您还不是VIP会员"));
        // texts() joins a row's pieces with " | ", so these strings pin both the order of the
        // pieces and the prices.
        assertTrue(shown, shown.contains("1个月 | ￥ | 30.00 | 原价：40.00元"));
        assertTrue(shown, shown.contains("12个月 | ￥ | 198.00") && shown.contains("5人团"));
        // Two presses on plan 1's "+" set its count to 2 and tick that plan.
        addOne(1);
        addOne(1);
        assertTrue(waitFor(() -> ((CheckBox) plans.getChildAt(1).findViewById(R.id.cbx_checkpaytype)).isChecked()));
        assertTrue(texts(plans.getChildAt(1)).contains("－ | 2 | ＋"));
        // Without PayingProvider the payment is not completed: the toast asks to pay again, the
        // server card keeps isVip 0 and the screen stays open.
        screen.findViewById(R.id.btn_topay).performClick();
        assertTrue(waitFor(() -> "支付未完成，请重新支付".equals(lastToast())));
        assertEquals(0, card(AccountModel.getInstance().getAccount().member_id).isVip);
        assertFalse(screen.isFinishing());
    }

    @Test
    @Config(shadows = PayingProvider.class, instrumentedPackages = "com.pay.sdk")
    public void paidOrderRefreshesCardAndShowsWelcome() throws Exception {
        openPlans("13900041902");
        // Buys one of plan 0. PayingProvider posts the part of the pay string before its first '&'
        // to pay/notify, then answers paid.
        addOne(0);
        screen.findViewById(R.id.btn_topay).performClick();
        assertTrue(waitFor(() -> shownDialog() != null));
        Dialog welcome = shownDialog();
        assertTrue(texts(welcome.getWindow().getDecorView()).contains("欢迎成为ai分享VIP"));
        // The stored account and the server card both show VIP, and the screen shows the new
        // expiry taken from the stored account.
        Account stored = AccountModel.getInstance().getAccount();
        assertEquals(1, stored.isVip);
        assertEquals(1, card(stored.member_id).isVip);
        assertTrue(texts(screen.getWindow().getDecorView()).contains("VIP会员，有效期至" + stored.vip_expire));
        // Confirming the welcome dialog finishes the screen.
        welcome.findViewById(R.id.dialog_sure).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void payWithoutPlanGetsPayInfoError() throws Exception {
        openPlans("13900041903");
        // No plan was added, so asking for payment info fails.
        screen.findViewById(R.id.btn_topay).performClick();
        assertTrue(waitFor(() -> "获取支付信息失败".equals(lastToast())));
    }

    @Test
    public void groupBuyContactLeadsBackToMyTab() throws Exception {
        openPlans("13900041904");
        // Row 3's contact button starts TabMainActivity, and the existing main screen switches its
        // tab group to the "my" tab.
        plans.getChildAt(3).findViewById(R.id.sbtn_contact_phone).performClick();
        assertEquals(TabMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        RadioGroup tabs = main.findViewById(R.id.rg_tab_main);
        assertTrue(waitFor(() -> tabs.getCheckedRadioButtonId() == R.id.rb_tab_my));
    }
}
