/*
 * Shows toasts through Toast.makeText; both two-argument forms, showToast and show, pass
 * LENGTH_SHORT to the three-argument showToast.
 */
package com.oblatec.core.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts; showToast with a duration takes Toast.LENGTH_SHORT or LENGTH_LONG.
 */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg, int duration) {
        // Toast needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, msg, duration).show();
    }

    public static void show(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }
}
