/*
 * Receives one request's outcome: at most one result callback, then onComplete.
 */
package com.oblatec.core.permission;

public interface RequestPermissionListener {
    void onGranted();

    void onDenied(String[] deniedPermissions);


    void onComplete();

    void onDeniedForever(String[] deniedForeverPermissions);
}
