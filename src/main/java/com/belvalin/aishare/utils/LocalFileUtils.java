/*
 * Static helpers that read bundled files: an asset as text, an asset as a Bitmap, and a raw
 * resource as text. Each one catches I/O errors, prints the stack trace and returns a fallback (""
 * or null) instead of throwing. Each closes its stream in a finally block.
 */
package com.belvalin.aishare.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LocalFileUtils {

    /**
     * 从assets 文件夹中获取文件并读取数据
     */
    public static final String getStringFormAsset(Context context, String fileName) {
        // Stays "" if opening or reading the asset fails, so callers cannot tell a failure from an
        // empty file.
        String result = "";
        BufferedReader bufReader = null;
        try {
            // No charset is given, so the platform default is used, which on Android is UTF-8.
            InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuilder builder = new StringBuilder();
            while ((line = bufReader.readLine()) != null) {
                // readLine strips line endings, so "\r\n" becomes "\n". Every line, including the
                // last, gets a trailing newline: a file "a\nb" is returned as "a\nb\n".
                builder.append(line).append('\n');
            }
            result = builder.toString();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 从assets 文件夹中获取图片
     */
    public static Bitmap getImageFromAssetsFile(Context context,String fileName)
    {
        Bitmap image = null;
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(fileName);
            // decodeStream returns null when the bytes are not a decodable image, so a null result
            // covers both a missing file and bad data.
            image = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return image;

    }

    public static final String getStringFormRaw(Context context, int rawFileId) {
        String result = "";
        ByteArrayOutputStream baos = null;
        // The stream is opened outside the try block, so an unknown resource id throws
        // Resources.NotFoundException to the caller instead of returning "".
        InputStream is = context.getResources().openRawResource(rawFileId);
        try {
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies the resource in 1024-byte chunks until read returns -1 at end of stream.
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            // Bytes are turned into text with the platform default charset.
            result = baos.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


}
