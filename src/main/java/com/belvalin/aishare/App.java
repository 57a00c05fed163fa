/*
 * onCreate stores this instance before Utils.init runs, so getInstance returns null only until the
 * Application's onCreate has run.
 */
package com.belvalin.aishare;

import android.app.Application;

import com.oblatec.core.utils.Utils;

/**
 * 应用入口：保存进程内唯一的 Application，供没有 Context 的地方使用，并初始化核心库的 Utils。
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
    }
}
