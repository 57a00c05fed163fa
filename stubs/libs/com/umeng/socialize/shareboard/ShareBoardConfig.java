// Stand-in for Umeng share (com.umeng.socialize.shareboard.ShareBoardConfig): look of the share board,
// and the board itself (a plain dialog listing the platforms).
package com.umeng.socialize.shareboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.List;

public class ShareBoardConfig {
    public static final int BOARD_POSITION_BOTTOM = 0;
    public static final int BOARD_POSITION_CENTER = 1;

    private int position = BOARD_POSITION_BOTTOM;
    private String titleText;
    private int titleTextColor;
    private String cancelButtonText;
    private int cancelButtonTextColor;

    public void setBoardPosition(int position) {
        this.position = position;
    }

    public void setTitleText(String text) {
        titleText = text;
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    public void setCancelButtonText(String text) {
        cancelButtonText = text;
    }

    public void setCancelButtonTextColor(int color) {
        cancelButtonTextColor = color;
    }

    /** 显示分享面板: 选中一项后关闭面板并回调 listener */
    public AlertDialog showBoard(Activity activity, final List<SHARE_MEDIA> platforms, final ShareBoardlistener listener) {
        // The board here is a plain AlertDialog listing each platform's label as text, unlike
        // Umeng's share board, which shows platform icons.
        String[] words = new String[platforms.size()];
        for (int i = 0; i < words.length; i++) {
            words[i] = platforms.get(i).getShowWord();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setItems(words, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onclick(new SnsPlatform(platforms.get(which)), platforms.get(which));
                }
            }
        }).setNegativeButton(cancelButtonText == null ? "取消" : cancelButtonText, null);
        if (titleText != null) {
            TextView title = new TextView(activity);
            int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
            title.setPadding(pad, pad, pad, pad / 2);
            title.setTextSize(18);
            title.setText(titleText);
            if (titleTextColor != 0) {
                title.setTextColor(titleTextColor);
            }
            builder.setCustomTitle(title);
        }
        AlertDialog dialog = builder.create();
        dialog.getWindow().setGravity(position == BOARD_POSITION_CENTER ? Gravity.CENTER : Gravity.BOTTOM);
        dialog.show();
        Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (cancel != null && cancelButtonTextColor != 0) {
            cancel.setTextColor(cancelButtonTextColor);
        }
        return dialog;
    }
}
