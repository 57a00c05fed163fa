package com.belvalin.aishare.vip;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belvalin.aishare.AppTestBase;
import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.ui.activity.TabMainActivity;
import com.oblatec.core.net.ServiceResponse;
import com.pay.sdk.PayTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** Opens TabMainActivity as LoginActivity does after a login; dialogs and the paying provider. */
public abstract class MainTabTestBase extends AppTestBase {

    protected TabMainActivity main;

    /** Logs mobile in and opens the main screen with the extras that LoginActivity gives. */
    protected TabMainActivity openMain(String mobile) throws Exception {
        Account a = login(mobile);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TabMainActivity.class)
                .putExtra("user_isvip", a.isVip != 0).putExtra("user_isnewmember", a.new_member != 0)
                .putExtra("userId", a.member_id);
        main = Robolectric.buildActivity(TabMainActivity.class, i).setup().get();
        waitFor(() -> true);
        return main;
    }

    protected <F extends Fragment> F tab(Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The member as the server now answers getCardInfo. */
    protected static Account card(int memberId) throws Exception {
        final Account[] a = new Account[1];
        AccountModel.getInstance().getCardInfo(memberId, new ServiceResponse<BaseSingleResult<Account>>() {
            @Override
            public void onNext(BaseSingleResult<Account> r) {
                a[0] = r.data;
            }
        });
        waitFor(() -> a[0] != null);
        return a[0];
    }

    /** The latest dialog if it is showing. */
    protected static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The payment provider when the member pays: it reports the order paid to the server, then the SDK answers paid. */
    @Implements(PayTask.class)
    public static class PayingProvider {
        @Implementation
        protected static boolean pay(String params) throws Exception {
            serverPost("pay/notify", params.substring(0, params.indexOf('&')));
            return true;
        }
    }
}
