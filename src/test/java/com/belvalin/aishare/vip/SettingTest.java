/*
 * Opens SettingActivity through the my tab's sbtn_right_icon row and checks logout twice: once
 * with the stub server up, and once with it stopped. logOut waits for the settings screen to
 * finish. It then expects a LoginActivity intent with exactly NEW_TASK and CLEAR_TASK, and an
 * AccountModel with no account. The second test stops the shared server and restarts it on the
 * same port in finally, so the tests that follow still reach it.
 */
package com.belvalin.aishare.vip;

import android.app.Activity;
import android.content.Intent;

import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.ui.activity.person.LoginActivity;
import com.belvalin.aishare.ui.activity.person.SettingActivity;
import com.belvalin.aishare.ui.fragment.MainMyFragment;

import org.junit.Test;

import java.net.URL;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: logging out on SettingActivity, opened from the "my" tab. */
public class SettingTest extends MainTabTestBase {

    private Activity settings() throws Exception {
        tab(MainMyFragment.class).getView().findViewById(R.id.sbtn_right_icon).performClick();
        Activity s = nextScreen(main);
        assertEquals(SettingActivity.class, s.getClass());
        return s;
    }

    /** Taps logout; checks the login screen opens on a cleared task with no account stored. */
    private void logOut(Activity settings) throws Exception {
        settings.findViewById(R.id.btn_logout).performClick();
        assertTrue(waitFor(() -> settings.isFinishing()));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // assertEquals on the whole flag word means these two flags must be set and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertNull(AccountModel.getInstance().getAccount());
        assertFalse(AccountModel.getInstance().isLogin());
    }

    @Test
    public void logoutTellsServerAndClearsAccount() throws Exception {
        openMain("13900042001");
        // member_id is read before logging out because getAccount() is null afterwards. It keys
        // the server-side card that is checked at the end.
        int id = AccountModel.getInstance().getAccount().member_id;
        Activity s = settings();
        assertTrue(texts(s.getWindow().getDecorView()).contains("当前版本：1.1.1"));
        logOut(s);
        // isLogout equal to 1 shows the logout request reached the server and was not only applied
        // locally.
        assertEquals(1, card(id).isLogout);
    }

    @Test
    public void unreachableServerStillLogsOutLocally() throws Exception {
        openMain("13900042003");
        Activity s = settings();
        // The port is taken from the base URL so the restarted server answers at the address the
        // app already uses.
        int port = new URL(server.baseUrl()).getPort();
        server.stop();
        try {
            logOut(s);
        } finally {
            server = StubServer.start(port); // a fresh seed for the tests that follow
        }
    }
}
