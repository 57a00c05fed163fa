/*
 * Entry point of the fragment-based flow: with() returns the RequestManager bound to the host's
 * headless RequestPermissionFragment, and setDebugMode switches on that fragment's manifest
 * checks.
 */
package com.oblatec.core.permission.per;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class PermissionDispatcher {

    public static RequestManager with(FragmentActivity fragmentActivity) {
        return RequestManagerRetriever.getInstance().getRequestManager(fragmentActivity);
    }

    /**
     * Resolves through the fragment's activity, so it shares that activity's manager.
     */
    public static RequestManager with(Fragment fragment) {
        return RequestManagerRetriever.getInstance().getRequestManager(fragment);
    }

    public static void setDebugMode(boolean mode) {
        RequestManagerRetriever.debugMode = mode;
    }



    private PermissionDispatcher() {
    }





}
