/*
 * Downloads one URL with OkHttp while showing its progress. The first show starts an asynchronous
 * call. OkHttp's thread streams the body to a file and posts each rise in the whole-number
 * percentage, and the final outcome, to the main looper through handler. The call field links the
 * pieces: it is null until the first show, and the cancel listener cancels it, after which the
 * failure paths stay silent.
 */
package com.oblatec.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatec.core.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载新版本：显示时开始把 downloadUrl 下载到应用的 Download 目录（文件名取地址的最后一段），
 * 后台线程下载，进度在主线程更新；完成或失败后关闭并提示。取消对话框即取消下载。
 */
public class ZYDownLoadDialog extends Dialog {
    private String downloadUrl;
    private ProgressBar progressBar;
    private TextView percentView;
    /**
     * Besides being what a cancel stops, a non-null call keeps later shows from downloading again.
     */
    private Call call;
    /**
     * Main looper, because OkHttp calls back on its own threads and views and toasts belong to the
     * main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ZYDownLoadDialog(Context context, String downloadUrl, boolean cancelable) {
        super(context, R.style.CoreWidgetDialog);
        this.downloadUrl = downloadUrl;
        setContentView(R.layout.layout_zydownloaddialog);
        progressBar = (ProgressBar) findViewById(R.id.zydownload_progress);
        percentView = (TextView) findViewById(R.id.zydownload_percent);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (call != null) call.cancel();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        if (call == null) download();
    }

    private void download() {
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        final File file = new File(dir, Uri.parse(downloadUrl).getLastPathSegment());
        call = new OkHttpClient().newCall(new Request.Builder().url(downloadUrl).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancel from the dialog also ends here; skipping it means no failure toast
                // follows the user's own cancel.
                if (!call.isCanceled()) finish(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    finish(null);
                    return;
                }
                try (ResponseBody body = response.body(); InputStream in = body.byteStream();
                     OutputStream out = new FileOutputStream(file)) {
                    long total = body.contentLength();
                    long done = 0;
                    int shown = 0;
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // 长度未知（-1）时不更新进度
                        if (total > 0 && done * 100 / total > shown) {
                            // Percent is computed in long, so done * 100 stays exact for files
                            // past about 21 MB. With total 1,000,000 the first 8192-byte read
                            // gives 0 and posts nothing, and the second gives 1 and posts it, so a
                            // post happens only when the shown percent rises.
                            shown = (int) (done * 100 / total);
                            showProgress(shown);
                        }
                    }
                } catch (IOException e) {
                    // A cancel during the read surfaces as an IOException from the stream and is
                    // kept silent the same way.
                    if (!call.isCanceled()) finish(null);
                    return;
                }
                // Reached only after the try block has closed the body, stream and file, so the
                // reported file is fully written.
                finish(file);
            }
        });
    }

    private void showProgress(final int percent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(percent);
                percentView.setText(percent + "%");
            }
        });
    }

    /**
     * file 为 null 表示下载失败。
     */
    private void finish(final File file) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
                Toast.makeText(getContext(), file != null ? "下载完成：" + file.getPath() : "下载失败，请稍后重试",
                        Toast.LENGTH_LONG).show();
            }
        });
    }
}
