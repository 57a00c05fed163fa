/*
 * Keeps the application Context in a static field set by init, and builds toasts and the version
 * lookup on it; formatFileSize needs no Context.
 */
package com.oblatec.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.DecimalFormat;

/**
 * App-wide helpers that need no caller Context. init(application) must run first, from the
 * Application's onCreate.
 */
public class Utils {
    private static Context context;

    public static void init(Context ctx) {
        // Storing the application context rather than ctx means an activity passed here is not
        // held for the app's lifetime.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void showToast(String msg) {
        ToastUtils.showToast(context, msg);
    }

    /**
     * The app's versionCode from its manifest.
     */
    public static int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app looks up its own package here, so the checked exception is turned into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 文件大小格式化，如 1536 -> 1.50KB
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Below 1 KB there are no decimals, e.g. 1023 gives "1023B".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        // GB is the largest unit, so 1024 GB (2^40 bytes) gives "1024.00GB".
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
