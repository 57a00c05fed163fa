// Stand-in for Umeng share (com.umeng.socialize.ShareAction): opens the share board and shares text or
// a web card (title, description and url) to one platform through Android's own share sheet, whose
// chooser is titled with the platform; the share is then reported to the UMShareListener (onStart,
// then onResult).
package com.umeng.socialize;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.Arrays;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private List<SHARE_MEDIA> displayList = Arrays.asList();
    private ShareBoardlistener boardListener;
    private Dialog board;
    private String text;
    private UMWeb media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = Arrays.asList(list);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public void open(ShareBoardConfig config) {
        close();
        board = config.showBoard(activity, displayList, boardListener);
    }

    public void close() {
        if (board != null && board.isShowing()) {
            board.dismiss();
        }
        board = null;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Unlike Umeng, which hands the content to the chosen platform's app, this stub only opens
     * Android's text share sheet. It reports onResult once the main thread runs the posted result,
     * whatever the user does, and never calls onError or onCancel.
     */
    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        if (media != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, media.getTitle());
            send.putExtra(Intent.EXTRA_TEXT, media.getDescription() + "\n" + media.getUrl());
        } else {
            send.putExtra(Intent.EXTRA_TEXT, text);
        }
        activity.startActivity(Intent.createChooser(send, platform.getShowWord()));
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        UMShareAPI.get(activity).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(platform);
            }
        });
    }
}
