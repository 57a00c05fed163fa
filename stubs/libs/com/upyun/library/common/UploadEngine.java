// Stand-in for the UpYun SDK (com.upyun.library.common.UploadEngine): an upload PUTs the file over HTTP
// to <upload address><save-key>, the address given by the system property "upyun.url" (the server
// stand-in plays the picture host there), and answers, on the main thread, the JSON an UpYun form
// upload gives (code, url, file_size, image-width/height/type, mimetype, message, time).
package com.upyun.library.common;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;
import com.upyun.library.utils.UpYunUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Each upload runs on a new thread, and its result and progress reach the listeners through a
 * main-thread Handler. Unlike the UpYun SDK, which sends a signed multipart form to UpYun's
 * servers, this stub PUTs the raw file to the host named by the system property upyun.url.
 */
public class UploadEngine {
    private static UploadEngine instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized UploadEngine getInstance() {
        if (instance == null) {
            instance = new UploadEngine();
        }
        return instance;
    }

    /** 表单上传: params 里的 save-key 决定保存路径, content-md5 (若有) 须与文件一致 */
    public void formUpload(final File file, final Map<String, Object> params, String operator, String passwordMd5,
                           final UpCompleteListener completeListener, final UpProgressListener progressListener) {
        // operator and passwordMd5 are ignored here, so no policy or signature is built, unlike
        // UpYun, where each form upload is signed with the operator and password.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject answer = new JsonObject();
                boolean ok = false;
                try {
                    Object md5 = params.get("content-md5");
                    if (md5 != null && !md5.equals(UpYunUtils.md5(file))) {
                        answer.addProperty("code", 400);
                        answer.addProperty("message", "content-md5 not match");
                    } else {
                        String key = saveKey(String.valueOf(params.get("save-key")), file.getName());
                        put(file, key, progressListener);
                        BitmapFactory.Options o = new BitmapFactory.Options();
                        o.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(file.getPath(), o);
                        answer.addProperty("code", 200);
                        answer.addProperty("message", "ok");
                        answer.addProperty("url", key);
                        answer.addProperty("file_size", file.length());
                        answer.addProperty("image-width", o.outWidth);
                        answer.addProperty("image-height", o.outHeight);
                        answer.addProperty("image-type", o.outMimeType == null ? null : o.outMimeType.replace("image/", "").toUpperCase());
                        answer.addProperty("image-frames", 1);
                        answer.addProperty("mimetype", o.outMimeType);
                        answer.addProperty("time", System.currentTimeMillis() / 1000);
                        ok = true;
                    }
                } catch (IOException e) {
                    answer.addProperty("code", 500);
                    answer.addProperty("message", String.valueOf(e.getMessage()));
                }
                final boolean success = ok;
                final String result = answer.toString();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        completeListener.onComplete(success, result);
                    }
                });
            }
        }).start();
    }

    /** 展开 {filename} {random} {.suffix} 占位符, 结果以 "/" 开头 */
    static String saveKey(String pattern, String fileName) {
        int dot = fileName.lastIndexOf('.');
        String key = pattern.replace("{filename}", dot > 0 ? fileName.substring(0, dot) : fileName)
                .replace("{random}", UUID.randomUUID().toString().replace("-", "").substring(0, 16))
                .replace("{.suffix}", dot > 0 ? fileName.substring(dot) : "");
        return key.startsWith("/") ? key : "/" + key;
    }

    private void put(File from, String key, final UpProgressListener listener) throws IOException {
        String host = System.getProperty("upyun.url");
        if (host == null) {
            throw new IOException("no upload address: set the system property upyun.url");
        }
        HttpURLConnection http = (HttpURLConnection) new URL(host + key).openConnection();
        http.setRequestMethod("PUT");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/octet-stream");
        final long total = from.length();
        http.setFixedLengthStreamingMode(total);
        long done = 0;
        try (InputStream in = new FileInputStream(from); OutputStream out = http.getOutputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                if (listener != null) {
                    final long written = done;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRequestProgress(written, total);
                        }
                    });
                }
            }
        }
        if (http.getResponseCode() != 200) {
            throw new IOException("upload refused: " + http.getResponseCode());
        }
    }
}
