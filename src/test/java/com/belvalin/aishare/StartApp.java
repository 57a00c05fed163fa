package com.belvalin.aishare;

import android.app.Activity;

import com.belvalin.aishare.modle.RetrofitModel;
import com.belvalin.aishare.ui.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example: Robolectric plays the Android host. It points the app at the server given as
 * -Dserver (the README's start command), starts LauncherActivity as the launcher would, grants what
 * it asks, and prints each screen it reaches with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        RetrofitModel.getServiceAPI(System.getProperty("server", "http://127.0.0.1:8080/"));
        AppTestBase.hostGrants();
        Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        while (screen != null) {
            System.out.println("screen: " + screen.getClass().getSimpleName());
            System.out.println("  shows: " + AppTestBase.texts(screen.getWindow().getDecorView()));
            screen = AppTestBase.nextScreen(screen);
        }
    }
}
