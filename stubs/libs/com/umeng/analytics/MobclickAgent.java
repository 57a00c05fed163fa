// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): no reporting service here,
// it counts the session (activity) and page calls in memory so they can be read back, e.g. by tests.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    public enum EScenarioType { E_UM_NORMAL }

    private static EScenarioType scenarioType;
    private static int resumeCount;
    private static int pauseCount;
    private static final Map<String, Integer> pageStarts = new HashMap<>();
    private static final Map<String, Integer> pageEnds = new HashMap<>();

    public static synchronized void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static synchronized EScenarioType getScenarioType() {
        return scenarioType;
    }

    /** 会话开始 (Activity.onResume) */
    public static synchronized void onResume(Context context) {
        resumeCount++;
    }

    /** 会话暂停 (Activity.onPause) */
    public static synchronized void onPause(Context context) {
        pauseCount++;
    }

    /** 页面开始 (Fragment.onResume) */
    public static synchronized void onPageStart(String page) {
        pageStarts.put(page, getPageStartCount(page) + 1);
    }

    /** 页面结束 (Fragment.onPause) */
    public static synchronized void onPageEnd(String page) {
        pageEnds.put(page, getPageEndCount(page) + 1);
    }

    public static synchronized int getResumeCount() {
        return resumeCount;
    }

    public static synchronized int getPauseCount() {
        return pauseCount;
    }

    public static synchronized int getPageStartCount(String page) {
        Integer n = pageStarts.get(page);
        return n == null ? 0 : n;
    }

    public static synchronized int getPageEndCount(String page) {
        Integer n = pageEnds.get(page);
        return n == null ? 0 : n;
    }
}
