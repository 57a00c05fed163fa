package com.belvalin.aishare;

import android.app.Activity;
import android.widget.EditText;

import com.belvalin.aishare.modle.RetrofitModel;
import com.belvalin.aishare.ui.LauncherActivity;
import com.belvalin.aishare.ui.activity.person.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start example: Robolectric plays the Android host. It points the app, and its picture uploads
 * and addresses, at the server given as -Dserver (the README's start command), starts LauncherActivity as the launcher would, grants what
 * it asks, and prints each screen it reaches with the texts it shows and its last toast. On the login
 * screen it types the person's -Dmobile and presses the send-code button, or, given the -Dcode that
 * the server's console shows, types both and presses the login button.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String server = System.getProperty("server", "http://127.0.0.1:8080/");
        RetrofitModel.getServiceAPI(server);
        // the server stand-in is the picture host too (the UpYun stand-in's upload address)
        Config.saveImgPathBase = server + "upyun";
        System.setProperty("upyun.url", Config.saveImgPathBase);
        AppTestBase.hostGrants();
        String mobile = System.getProperty("mobile"), code = System.getProperty("code");
        int toasts = 0;
        Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        while (screen != null) {
            System.out.println("screen: " + screen.getClass().getSimpleName());
            System.out.println("  shows: " + AppTestBase.texts(screen.getWindow().getDecorView()));
            if (screen instanceof LoginActivity && mobile != null) {
                ((EditText) screen.findViewById(R.id.et_login_username)).setText(mobile);
                if (code != null) ((EditText) screen.findViewById(R.id.et_login_code)).setText(code);
                System.out.println(code != null ? "  types " + mobile + " and " + code + ", presses 登录"
                        : "  types " + mobile + ", presses 获取校验码 (run again with -Dcode=<the code the server printed>)");
                screen.findViewById(code != null ? R.id.sbtn_login_tologin : R.id.sbtn_sendcode).performClick();
            }
            Activity next = AppTestBase.nextScreen(screen);
            if (ShadowToast.shownToastCount() > toasts) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            toasts = ShadowToast.shownToastCount();
            screen = next;
        }
    }
}
