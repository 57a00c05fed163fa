package com.oblatec.core.utils.sp;

/**
 * Base of the app's preferences helpers (static methods only); each subclass names its own
 * preferences file and keeps its constructor private.
 */
public class SharedPreferencesUtils {
    protected SharedPreferencesUtils() {
    }
}
