/*
 * Tests where LauncherActivity sends the app: to LoginActivity or TabMainActivity, depending on
 * the stored account and on the server's answer about it, and only once the permission request it
 * makes on start is answered with grants. Each test builds the launcher with Robolectric, fakes
 * the answers of the host's permission screen with answer, and uses nextScreen to reach the
 * activity the launcher starts. The AccountModel singleton and the server field are shared state.
 * One test stops the server and then restarts it on the same port.
 */
package com.belvalin.aishare;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.ui.LauncherActivity;
import com.belvalin.aishare.ui.activity.TabMainActivity;
import com.belvalin.aishare.ui.activity.person.LoginActivity;
import com.oblatec.core.net.ServiceResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URI;
import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LauncherRoutingTest extends AppTestBase {

    /**
     * Builds and sets up a launcher and returns the screen it routes to. LoginTest and
     * MainTabsTest use it to reach the login or main screen the way a normal start does.
     */
    static Activity launch() throws Exception {
        return nextScreen(Robolectric.buildActivity(LauncherActivity.class).setup().get());
    }

    @Test
    public void firstRunOpensLogin() throws Exception {
        // Nothing has been logged in here, so the launcher has no account to check and routes to
        // login.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Activity next = nextScreen(launcher);
        assertEquals(LoginActivity.class, next.getClass());
    }

    @Test
    public void storedAccountThatServerKeepsOpensMainTabs() throws Exception {
        // login stores an account that the server knows. The launcher keeps it, which the
        // member_id check below confirms.
        Account account = login("13900031001");
        assertEquals(TabMainActivity.class, launch().getClass());
        assertEquals(account.member_id, AccountModel.getInstance().getAccount().member_id);
    }

    @Test
    public void anyOtherAnswerClearsAccountAndOpensLogin() throws Exception {
        // no stored account after the first run
        login("13900031002");
        // With the stored account deleted, the launcher has nothing to check and must route to
        // login.
        AccountModel.getInstance().deleteAccount();
        assertEquals(LoginActivity.class, launch().getClass());

        // logged out on the server: it answers isLogout 1
        login("13900031002");
        // A one-element array, so the anonymous callback can write a result the test reads. It is
        // set only when resultCode is 1. waitFor polls for it because the answer arrives
        // asynchronously.
        final boolean[] out = new boolean[1];
        AccountModel.getInstance().loginOut(new ServiceResponse<BaseSingleResult<Boolean>>() {
            @Override
            public void onNext(BaseSingleResult<Boolean> result) {
                out[0] = result.resultCode == 1;
            }
        });
        assertTrue(waitFor(() -> out[0]));
        assertEquals(LoginActivity.class, launch().getClass());
        assertNull(AccountModel.getInstance().getAccount());

        // a member the server doesn't know (6007)
        Account gone = login("13900031003");
        // Saving a copy with an id the server has no member for makes the launcher's check send
        // that id.
        gone.member_id = 999999;
        AccountModel.getInstance().saveAccount(gone);
        assertEquals(LoginActivity.class, launch().getClass());
        assertNull(AccountModel.getInstance().getAccount());

        // a failed request: the server is down
        login("13900031004");
        // The port is read before stopping, so the finally block restarts the server at the
        // address the app already uses, even if an assertion fails.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        try {
            assertEquals(LoginActivity.class, launch().getClass());
            assertNull(AccountModel.getInstance().getAccount());
        } finally {
            server = StubServer.start(port);
        }
    }

    /** The host's answer to the launcher's last permission request, as its permission screen gives it. */
    static void answer(ShadowActivity host, String[] asked, int result) {
        // Every asked permission gets the same result. The extras mimic the intent that the
        // platform permission screen returns, and getNextStartedActivity consumes the request
        // intent that the launcher started.
        int[] results = new int[asked.length];
        Arrays.fill(results, result);
        host.receiveResult(host.getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void routesOnlyOnceTheHostGrantsWhatItAsks() throws Exception {
        String[] asked = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_WIFI_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.CHANGE_WIFI_STATE"};
        // With all eight denied, setup makes the launcher request them. The next assertion checks
        // it asks for exactly these, in this order.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(asked);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowActivity host = shadowOf(launcher);
        assertEquals(Arrays.asList(asked), Arrays.asList(host.getLastRequestedPermission().requestedPermissions));

        // denied for good (the host won't ask again): the notice all the same, whose button asks again
        answer(host, asked, PackageManager.PERMISSION_DENIED);
        AlertDialog forever = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请允许获取存储权限！", shadowOf(forever).getMessage().toString());
        forever.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // denied once (the host may ask again): the notice, whose button asks again
        for (String p : asked) shadowOf(launcher.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        answer(host, asked, PackageManager.PERMISSION_DENIED);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请允许获取存储权限！", shadowOf(notice).getMessage().toString());
        // Three seconds of looper time with no started activity: a denial never routes, not even
        // after delayed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(host.peekNextStartedActivity());

        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Grants in the package manager first, so that the answer that follows matches the real
        // permission state.
        hostGrants();
        answer(host, asked, PackageManager.PERMISSION_GRANTED);
        assertEquals(LoginActivity.class, nextScreen(launcher).getClass());
    }

    @Test
    public void anInterruptedRequestIsNotAGrantAndARotationKeepsTheRequest() throws Exception {
        // all granted but the camera; the host's permission screen is interrupted: empty answers
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.CAMERA");
        // Only the camera is missing. Answering with empty arrays is how an interrupted permission
        // screen reports, and it must not count as a grant.
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        answer(shadowOf(launcher.get()), new String[0], PackageManager.PERMISSION_GRANTED);
        assertEquals("请允许获取存储权限！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(launcher.get()).peekNextStartedActivity());

        // asked again, and the screen turns meanwhile: the recreated screen's own ask is refused at
        // once (one request at a time), then the answer to the earlier ask reaches it
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Recreating stands in for a rotation, while the earlier request is still open.
        launcher.recreate();
        hostGrants();
        // The answer names only the camera, the one permission that was missing.
        answer(shadowOf(launcher.get()), new String[]{"android.permission.CAMERA"}, PackageManager.PERMISSION_GRANTED);
        // Confirms the latest dialog once more before the launcher is expected to route to login.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(LoginActivity.class, nextScreen(launcher.get()).getClass());
    }
}
