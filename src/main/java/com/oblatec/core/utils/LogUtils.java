/*
 * Sends messages to android.util.Log at five levels under one shared tag, and only while the
 * static enabled switch is on. A null object is swapped for a fixed message that includes the tag
 * and is logged at the same level. The two-argument overloads put a per-call flag in front of the
 * one-argument methods, so their logging still needs enabled.
 */
package com.oblatec.core.utils;

import android.util.Log;

public class LogUtils {
	public static final boolean ALWAYS_ENABLED = true;
	public static final String DEFAULT_TAG = "OBLATECLib";

	/**
	 * Starts false: nothing reaches Log until a caller sets it.
	 */
	public static boolean enabled = false;
	public static String tag = DEFAULT_TAG;


	public static void info(Object object) {
		if (enabled) {
			if (object == null) {
				// The replacement is a non-null String, so this recursion logs it and ends after
				// one level.
				info("\u6807\u7b7e" + tag + "\u7684\u6253\u5370\u5185\u5bb9\u4e3a\u7a7a\uff01");
				return;
			}
			Log.i(tag, object.toString());
		}
	}

	public static void debug(Object object) {
		if (enabled) {
			if (object == null) {
				debug("\u6807\u7b7e" + tag + "\u7684\u6253\u5370\u5185\u5bb9\u4e3a\u7a7a\uff01");
				return;
			}
			Log.d(tag, object.toString());
		}
	}

	public static void error(Object object) {
		if (enabled) {
			if (object == null) {
				error("\u6807\u7b7e" + tag + "\u7684\u6253\u5370\u5185\u5bb9\u4e3a\u7a7a\uff01");
				return;
			}
			Log.e(tag, object.toString());
		}
	}

	public static void verbose(Object object) {
		if (enabled) {
			if (object == null) {
				verbose("\u6807\u7b7e" + tag + "\u7684\u6253\u5370\u5185\u5bb9\u4e3a\u7a7a\uff01");
				return;
			}
			Log.v(tag, object.toString());
		}
	}

	public static void warn(Object object) {
		if (enabled) {
			if (object == null) {
				warn("\u6807\u7b7e" + tag + "\u7684\u6253\u5370\u5185\u5bb9\u4e3a\u7a7a\uff01");
				return;
			}
			Log.w(tag, object.toString());
		}
	}


	/**
	 * Always prints the object to stdout, then logs it when always_enabled is true.
	 */
	public static void info(Object object, boolean always_enabled) {
		System.out.println("object:" + object);
		if (always_enabled) {
			info(object);
		}
	}

	public static void debug(Object object, boolean always_enabled) {
		if (always_enabled) {
			debug(object);
		}
	}

	public static void error(Object object, boolean always_enabled) {
		if (always_enabled) {
			error(object);
		}
	}
}
