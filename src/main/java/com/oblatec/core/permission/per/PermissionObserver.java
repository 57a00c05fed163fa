package com.oblatec.core.permission.per;

/**
 * Outcome of one permission request: exactly one of onGranted, onDenied or onDeniedForever, then
 * onComplete.
 */
public interface PermissionObserver {
    /** Every requested permission is granted. */
    void onGranted();

    /** Some permissions were denied; they may be asked for again. */
    void onDenied(String[] deniedPermissions);

    /** Some permissions were denied with "don't ask again". */
    void onDeniedForever(String[] foreverDeniedPermissions);

    void onComplete();
}
