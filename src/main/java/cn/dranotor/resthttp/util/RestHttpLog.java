/*
 * Sends messages to Android's Log under one tag, joining the varargs with Arrays.toString, so
 * info("a", "b") logs "[a, b]".
 */
package cn.dranotor.resthttp.util;

import android.util.Log;

import java.util.Arrays;

public class RestHttpLog {

    private static final String TAG = "RestHttp";

    /**
     * Starts true and only disable() writes it, so once it is off, info and error stay silent for
     * the rest of the process.
     */
    private static boolean enabled = true;

    public static void disable() {
        enabled = false;
    }

    public static void info(String... message) {
        if (enabled) {
            Log.i(TAG, Arrays.toString(message));
        }
    }

    public static void error(String... message) {
        if (enabled) {
            Log.e(TAG, Arrays.toString(message));
        }
    }

    public static void debug(String... message) {
        Log.d(TAG, Arrays.toString(message));
    }

    public static void verbose(String... message) {
        Log.v(TAG, Arrays.toString(message));
    }
}
