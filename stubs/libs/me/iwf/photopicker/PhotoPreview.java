// Stand-in for PhotoPicker's preview (me.iwf.photopicker.PhotoPreview): shows the photos (urls or paths)
// full screen in a dialog, one page each, starting at the current item; a tap closes it.
package me.iwf.photopicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoPreview {
    private ArrayList<String> photos = new ArrayList<>();
    private int currentItem;

    public static PhotoPreview builder() {
        return new PhotoPreview();
    }

    public PhotoPreview setPhotos(ArrayList<String> photos) {
        this.photos = photos;
        return this;
    }

    public PhotoPreview setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        return this;
    }

    /** 预览不带删除按钮 (应用都传 false) */
    public PhotoPreview setShowDeleteButton(boolean show) {
        // The flag is dropped and no delete button ever appears, while the library's preview shows
        // one by default.
        return this;
    }

    public Dialog start(final Activity activity) {
        // A full-screen Dialog replaces the library's PhotoPagerActivity, which start opens for a
        // result, so nothing comes back through onActivityResult here.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                Glide.with(activity).load(photos.get(position)).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(currentItem);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        root.addView(pager);
        dialog.setContentView(root);
        dialog.show();
        return dialog;
    }
}
