/*
 * Static helpers with no shared state. They start phone, dialer and SMS intents, report the
 * network type and the app's version name, convert dp to pixels, and split strings by a regular
 * expression. Each method needs a Context except getObject.
 */
package com.belvalin.aishare.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * 字符串、电话短信与设备信息工具类
 */
public class StrUtils {

    /**
     * 直接拨打电话（需要 CALL_PHONE 权限）
     */
    public static void callPhone(String phone, Context context) {
        // ACTION_CALL dials immediately; without the CALL_PHONE permission startActivity throws a
        // SecurityException.
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    /**
     * 跳转到拨号界面，由用户确认拨打
     */
    public static void jumpCallPhone(String phone, Context context) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * 打开短信界面，收件人与内容已填好
     */
    public static void sendMSG(String phone, String msg, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        // sms_body is the extra that SMS apps read as the prefilled message.
        intent.putExtra("sms_body", msg);
        context.startActivity(intent);
    }

    /**
     * 当前网络类型：0 无网络，1 WIFI，2 移动网络
     */
    public static int getAPNType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which also gives 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Every connected type other than WIFI, for example ethernet, is reported as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * 当前应用的版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string instead of throwing when the package is not found.
            return "";
        }
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 按正则 regex 拆分字符串，如 getObject("a|b", "\\|") 得到 {"a", "b"}
     */
    public static String[] getObject(String str, String regex) {
        // regex is a regular expression, so characters such as "|" must be escaped. Trailing empty
        // strings are dropped by String.split.
        return str.split(regex);
    }
}
