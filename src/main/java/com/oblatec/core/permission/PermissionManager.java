/*
 * Gives permission checks against the current app and caches one PermissionHandler per activity or
 * fragment class. The get methods look the handler up by class name and create it through
 * AbstractPermissionHandler's factories on a miss; the remove methods drop that entry. Because the
 * key is the class name, all instances of one class share a handler, which stays bound to the
 * instance it was created with.
 */
package com.oblatec.core.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionManager {
    private PermissionManager(){}
    /**
     * Created on the first getInstance call and kept in this static field.
     */
    private static PermissionManager instance=null;

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * Keyed by getClass().getName() of the activity or fragment; both kinds share this one map.
     */
    private final Map<String, PermissionHandler> handlers = new HashMap<>();


    /**
     * Returns the permissions specified for this application by parsing the
     * application's manifest file.
     *
     * @param activity The Activity to check.
     * @return Returns an array of requested permissions (
     * {@link android.Manifest.permission}).
     */
    public synchronized String[] getRequestedPermissions(@NonNull Activity activity) {
        PackageInfo packageInfo = null;
        List<String> list = new ArrayList<>(1);
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            // Nothing to do here.
        }
        // If the package lookup fails or the manifest requests nothing, the result is an empty
        // array, not null.
        if (packageInfo != null) {
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions != null) {
                for (String perm : permissions) {
                    list.add(perm);
                }
            }
        }
        return list.toArray(new String[list.size()]);
    }

    /**
     * Checks if all the permissions are granted or not.
     *
     * @param context     The Context to check.
     * @param permissions permission values to be checked
     * @return Returns true if all the permissions are granted, false otherwise.
     */
    public synchronized static boolean isGranted(@Nullable Context context,
                                                 String... permissions) {
        // Starts false so a null context answers false; with a context it starts true, so an empty
        // permission list answers true.
        boolean result = false;
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                result = true;
                for (String permission : permissions) {
                    // The non-short-circuit & still checks every name, but one denial keeps the
                    // result false: granted CAMERA and denied SMS give false.
                    result = result
                            & (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
                }
            } else {
                // Below M the check goes through the PackageManager for this app's package name.
                PackageManager pm = context.getPackageManager();
                result = true;
                for (String permission : permissions) {
                    result = result & pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                }
            }
        }
        return result;
    }

    public PermissionHandler getActivityHandler(Activity activity){
        final String key=activity.getClass().getName();
        PermissionHandler handler=handlers.get(key);
        if(handler==null){
            // Created on the first lookup for this class; later calls return it even for another
            // instance of the class.
            handler= AbstractPermissionHandler.forActivity(activity);
            handlers.put(key,handler);
        }
        return handler;
    }
    public PermissionHandler getFragmentHandler(Fragment fragment){
        final String key=fragment.getClass().getName();
        PermissionHandler handler=handlers.get(key);
        if(handler==null){
            handler= AbstractPermissionHandler.forFragment(fragment);
            handlers.put(key,handler);
        }
        return handler;
    }
    public void removeActivityHandler(Activity activity){
        // Removal is by class name, so it drops the handler shared by every instance of that
        // class.
        final String key=activity.getClass().getName();
        handlers.remove(key);
    }
    public void removeFragmentHandler(Fragment fragment){
        final String key=fragment.getClass().getName();
        handlers.remove(key);
    }



}
