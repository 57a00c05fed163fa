// Stand-in for PhotoPicker (me.iwf.photopicker.PhotoPicker): builds the request for PhotoPickerActivity,
// which takes a picture with the system camera or picks one through the system's image picker, crops it
// and answers request code 101 with the file path under "CAMEAR_PATH".
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {
    public static final int REQUEST_CODE = 101;
    public static final String KEY_CAMEAR_PATH = "CAMEAR_PATH";

    static final String EXTRA_OPEN_CAMERA = "open_camera";
    static final String EXTRA_CROP_X = "crop_x";
    static final String EXTRA_CROP_Y = "crop_y";
    static final String EXTRA_TOOLBAR_COLOR = "toolbar_color";
    static final String EXTRA_STATUS_BAR_COLOR = "status_bar_color";

    private final Intent extras = new Intent();

    public static PhotoPicker builder() {
        return new PhotoPicker();
    }

    /** 最多选几张: 这里只选一张 (应用只要一张) */
    public PhotoPicker setPhotoCount(int count) {
        return this;
    }

    /** 直接打开相机拍照 */
    public PhotoPicker setOpenCamera(boolean open) {
        extras.putExtra(EXTRA_OPEN_CAMERA, open);
        return this;
    }

    /** 从相册选时也提供拍照: 应用不要 (传 false) */
    public PhotoPicker setShowCamera(boolean show) {
        return this;
    }

    /** 选好后按 setCropXY 的比例 (默认 1:1) 居中裁剪: 应用总是要裁剪 */
    public PhotoPicker setCrop(boolean crop) {
        return this;
    }

    public PhotoPicker setCropXY(int x, int y) {
        extras.putExtra(EXTRA_CROP_X, x);
        extras.putExtra(EXTRA_CROP_Y, y);
        return this;
    }

    /** 选图界面的背景色和状态栏颜色 (颜色资源 id) */
    public PhotoPicker setCropColors(int toolbarColorRes, int statusBarColorRes) {
        extras.putExtra(EXTRA_TOOLBAR_COLOR, toolbarColorRes);
        extras.putExtra(EXTRA_STATUS_BAR_COLOR, statusBarColorRes);
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
