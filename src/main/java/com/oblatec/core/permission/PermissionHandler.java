/*
 * Requests runtime permissions for a listener, optionally under a caller-chosen request code, and
 * takes back the system's answer through handleResult, where the request code must match.
 */
package com.oblatec.core.permission;

import android.support.annotation.NonNull;

public interface PermissionHandler {

    public boolean shouldShowRationale(@NonNull String permission);

    public void request(@NonNull RequestPermissionListener listener,@NonNull String... permission);

    public void requestWithCode(@NonNull RequestPermissionListener listener,int requestCode, @NonNull String... permission);

    public void handleResult(int requestCode, @NonNull String[] permissions,  @NonNull int[] grantResults);


}
