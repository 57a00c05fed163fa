/*
 * Drives a TextView with one platform CountDownTimer made in the constructor. startTimer disables
 * the view and starts the timer; each tick rewrites the text, and onFinish restores the text and
 * re-enables the view. onFinishListener is read only when the timer ends, so it can be set after
 * construction.
 */
package com.oblatec.core.widget.time;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 发送验证码按钮的倒计时：startTimer 后按钮不可用，显示“countingText(剩余秒数s)”，
 * 结束后恢复 normalText、重新可用并通知 OnFinishListener。
 */
public class TimeButton {
    private TextView button;
    private String normalText;
    private String countingText;
    private CountDownTimer timer;
    private OnFinishListener onFinishListener;

    public interface OnFinishListener {
        void finish();
    }

    /**
     * @param totalSeconds    倒计时总秒数
     * @param intervalSeconds 刷新间隔秒数
     */
    public TimeButton(TextView button, String normalText, String countingText, int totalSeconds, int intervalSeconds) {
        this.button = button;
        this.normalText = normalText;
        this.countingText = countingText;
        // Seconds become milliseconds as long, so large totals cannot overflow int.
        timer = new CountDownTimer(totalSeconds * 1000L, intervalSeconds * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 500 rounds to the nearest second, because the remaining time arrives a
                // few milliseconds short: 59,996 shows 60s, not 59s.
                button.setText(countingText + "(" + (millisUntilFinished + 500) / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                button.setText(normalText);
                button.setEnabled(true);
                if (onFinishListener != null) onFinishListener.finish();
            }
        };
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public void startTimer() {
        button.setEnabled(false);
        timer.start();
    }
}
