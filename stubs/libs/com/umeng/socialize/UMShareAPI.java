// Stand-in for Umeng share (com.umeng.socialize.UMShareAPI): keeps each activity's shares in progress.
// There is no platform app to hand the content to, so a share completes locally on the main thread.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class UMShareAPI {
    private static final WeakHashMap<Context, UMShareAPI> instances = new WeakHashMap<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final List<Runnable> pending = new ArrayList<>();

    public static synchronized UMShareAPI get(Context context) {
        UMShareAPI api = instances.get(context);
        if (api == null) {
            api = new UMShareAPI();
            instances.put(context, api);
        }
        return api;
    }

    /** 排队一次分享的结果, 在主线程送达 */
    void post(final Runnable result) {
        pending.add(result);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (pending.remove(result)) {
                    result.run();
                }
            }
        });
    }

    /** 从分享目标返回: 送达所有未完成的分享结果 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<Runnable> done = new ArrayList<>(pending);
        pending.clear();
        for (Runnable r : done) {
            r.run();
        }
    }

    /** 页面销毁: 丢弃未送达的结果 */
    public void release() {
        pending.clear();
        synchronized (UMShareAPI.class) {
            instances.values().remove(this);
        }
    }
}
