/*
 * Checks the app's update offer under Robolectric. installedVersion rewrites the version name that
 * the package manager reports, and then an app screen is started. updateShown waits for an
 * UploadDialog to become the latest dialog. One test follows an offer of 1.1.1 through its
 * download into the app's external downloads folder. The other shows that the installed version
 * decides whether an offer appears at all.
 */
package com.belvalin.aishare;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;

import com.belvalin.aishare.ui.activity.TabMainActivity;
import com.belvalin.aishare.utils.APPSharedPreferences;
import com.belvalin.aishare.ui.activity.person.LoginActivity;
import com.belvalin.aishare.widget.UploadDialog;
import com.oblatec.core.widget.dialog.ZYDownLoadDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateCheckTest extends AppTestBase {

    /** The version that the host reports for the installed app. */
    static void installedVersion(String version) {
        // Writes into Robolectric's mutable package info for this app, so any screen built
        // afterwards reads the new version name.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = version;
    }

    static boolean updateShown() throws Exception {
        // The result of waitFor is not used and the check is made again, so when no UploadDialog
        // appears this answers false; onlyANewerVersionIsOffered relies on that for its no-offer
        // case.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UploadDialog);
        return ShadowDialog.getLatestDialog() instanceof UploadDialog;
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        installedVersion("1.0.9");
        LauncherRoutingTest.launch();
        assertTrue(updateShown());
        Dialog offer = ShadowDialog.getLatestDialog();
        String shown = texts(offer.getWindow().getDecorView());
        assertTrue(shown, shown.contains("发现新版本：1.1.1 | 新版本大小：20.00KB | 1.优化名片分享"));

        offer.findViewById(R.id.dialog_sbtn_upload).performClick();
        assertFalse(offer.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ZYDownLoadDialog);
        File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "aishare-1.1.1.apk");
        assertTrue(waitFor(() -> ("下载完成：" + apk.getPath()).equals(lastToast())));
        // The offer's 20.00KB is 20 × 1024 = 20480 bytes, so the whole file was written.
        assertEquals(20480, apk.length());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void onlyANewerVersionIsOffered() throws Exception {
        login("13900033001");
        Robolectric.buildActivity(LoginActivity.class).setup();
        Activity main = Robolectric.buildActivity(TabMainActivity.class).setup().get();
        // With the version name left as it was, no offer is expected.
        assertFalse(updateShown());
        main.finish();

        installedVersion("1.1.0");
        Robolectric.buildActivity(TabMainActivity.class).setup();
        assertTrue(updateShown());

        // a member who chose to ignore updates is still offered a version other than the installed one
        APPSharedPreferences.cacheIsIgnore(RuntimeEnvironment.getApplication(), true);
        Dialog offered = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(LoginActivity.class).setup();
        // Comparing with offered means the dialog already shown by the tab screen does not count;
        // only one raised by the new LoginActivity passes.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != offered && ShadowDialog.getLatestDialog() instanceof UploadDialog));
    }
}
