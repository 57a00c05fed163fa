package com.belvalin.aishare;

import android.app.Activity;

import com.belvalin.aishare.ui.LauncherActivity;
import com.belvalin.aishare.ui.activity.person.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class LauncherRoutingTest extends AppTestBase {

    @Test
    public void firstRunOpensLogin() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Activity next = nextScreen(launcher);
        assertEquals(LoginActivity.class, next.getClass());
    }
}
