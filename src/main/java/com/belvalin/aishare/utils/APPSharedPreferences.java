/*
 * Static helpers around a single private preferences file named "com.belvalin.aishare", holding
 * two boolean flags under the keys "start" and "system.isIgnore". Each setter opens an editor and
 * commits at once. Each getter returns false when the key was never written.
 */
package com.belvalin.aishare.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatec.core.utils.sp.SharedPreferencesUtils;

/**
 * 自定义Preferences配置文件创建工具类
 */

public class APPSharedPreferences extends SharedPreferencesUtils {
    // 不允许外部实例化本类
    private APPSharedPreferences() {

    }

    /**
     * 获取Preferences文件
     */

    public static SharedPreferences getSharedPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app's own user id.
        return context.getSharedPreferences("com.belvalin.aishare",
                Context.MODE_PRIVATE);
    }


    public static void setIsStart(Context context, boolean isStart) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean("start", isStart);
        // commit writes to disk synchronously on the calling thread; its boolean result is
        // ignored.
        editor.commit();
    }

    public static boolean getIsStart(Context context) {
        return getSharedPreferences(context).getBoolean("start", false);
    }




    public static void cacheIsIgnore(Context context, boolean isIgnore) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean("system.isIgnore", isIgnore);
        editor.commit();
    }

    public static boolean getIsIgnore(Context context) {
        // A null context yields false instead of failing; the setters have no such guard.
        if(context != null) {

            return getSharedPreferences(context).getBoolean("system.isIgnore",false);
        } else {
            return false;
        }
    }


}
