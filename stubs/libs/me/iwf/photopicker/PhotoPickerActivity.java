// Stand-in for PhotoPicker's picking screen (me.iwf.photopicker.PhotoPickerActivity): hands the request to
// the system camera (ACTION_IMAGE_CAPTURE) or image picker (ACTION_GET_CONTENT), copies the result into the
// app's cache, centre-cropped to the asked ratio (the app always asks for a crop), and returns its file path.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoPickerActivity extends Activity {
    private static final int REQUEST_SYSTEM = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        if (in.hasExtra(PhotoPicker.EXTRA_TOOLBAR_COLOR)) {
            getWindow().getDecorView().setBackgroundColor(getResources().getColor(in.getIntExtra(PhotoPicker.EXTRA_TOOLBAR_COLOR, 0)));
            getWindow().setStatusBarColor(getResources().getColor(in.getIntExtra(PhotoPicker.EXTRA_STATUS_BAR_COLOR, 0)));
        }
        if (savedInstanceState != null) {
            return;
        }
        Intent request;
        if (in.getBooleanExtra(PhotoPicker.EXTRA_OPEN_CAMERA, false)) {
            // No file goes in through EXTRA_OUTPUT, so the full-size shot is never kept; the
            // library's capture manager passes one and returns that photo's path.
            request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            // The library's picking screen lists the device's photos in its own grid rather than
            // handing off to the system chooser.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            request = Intent.createChooser(pick, null);
        }
        startActivityForResult(request, REQUEST_SYSTEM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String path = null;
        try {
            Object thumb = data.getExtras() == null ? null : data.getExtras().get("data");
            if (thumb instanceof Bitmap) {
                // 相机没有 EXTRA_OUTPUT 时只回传缩略图
                path = save((Bitmap) thumb);
            } else if (data.getData() != null) {
                path = copy(data.getData());
            }
        } catch (IOException e) {
            Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
        }
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(PhotoPicker.KEY_CAMEAR_PATH, path));
        }
        finish();
    }

    private File newFile() {
        File dir = new File(getCacheDir(), "photopicker");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + "_" + dir.list().length + ".jpg");
    }

    private String copy(Uri uri) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not an image: " + uri);
            }
            return save(bitmap);
        }
    }

    /** 按比例居中裁剪后保存为 JPEG */
    private String save(Bitmap bitmap) throws IOException {
        Intent in = getIntent();
        int x = Math.max(1, in.getIntExtra(PhotoPicker.EXTRA_CROP_X, 1));
        int y = Math.max(1, in.getIntExtra(PhotoPicker.EXTRA_CROP_Y, 1));
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w * y > h * x) {
            w = h * x / y;
        } else {
            h = w * y / x;
        }
        bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        File file = newFile();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }
}
