/*
 * A looping ViewPager adapter: with more than one item it reports a huge page count and maps each
 * page position to an item index by modulo, so swiping seems endless. Subclasses build each page
 * in createView. When a page is destroyed, its view is kept as a soft reference under its item
 * index and reused the next time that index is instantiated. recycle ends the adapter's use: it
 * drops the data and listener and frees bitmaps in the cached views through RecycleBitmap.
 */
package com.kevin.loopview.internal;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.kevin.loopview.utils.RecycleBitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseLoopAdapter extends PagerAdapter {

    protected Context context;
    protected LoopData loopData;
    protected ViewPager viewPager;
    protected int position;
    protected BaseLoopAdapter.OnItemClickListener itemClickListener;

    public BaseLoopAdapter(Context context, LoopData loopData, ViewPager viewPager) {
        this.context = context;
        this.loopData = loopData;
        this.viewPager = viewPager;
        setup();
    }

    /**
     * Hook that runs at the end of the constructor, after context, loopData and viewPager are set;
     * empty by default.
     */
    protected void setup() {

    }

    public void setLoopData(LoopData loopData) {
        this.loopData = loopData;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public int getCount() {
        // With 0 or 1 item the real count is returned, so a single item does not scroll; otherwise
        // Integer.MAX_VALUE makes the pager appear endless.
        return loopData.items.size() <= 1 ? loopData.items.size() : Integer.MAX_VALUE;
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Keyed by item index, not page position. Entries are removed when reused so one view is never
     * handed out twice; if the soft reference was cleared by the garbage collector, createView
     * builds a new one.
     */
    Map<Integer, SoftReference<View>> viewCache = new HashMap<Integer, SoftReference<View>>();

    public Object instantiateItem(ViewGroup container, int position) {
        // For example, with 5 items, page position 12 gives item index 2.
        final int index = position % loopData.items.size();
        final String url = loopData.items.get(index).url;
        View newView = null;
        if (viewCache.containsKey(index)) {
            SoftReference<View> reference = viewCache.remove(index);
            if (reference == null || reference.get() == null) {
                newView = createView(url, index);
            } else {
                newView = reference.get();
            }
        } else {
            newView = createView(url, index);
        }

        // The listener is read when the page is built, so one set later only reaches pages created
        // afterwards; a click reports both the item index and the raw page position.
        if (itemClickListener != null) {
            final View itemView = newView;
            newView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(BaseLoopAdapter.this, itemView, index, position);
                }
            });
        }

        container.addView(newView, 0);
        return newView;
    }

    public abstract View createView(String url, int index);

    public void destroyItem(ViewGroup container, int position, Object object) {
        View item = (View) object;
        container.removeView(item);
        // A view already cached for this index is replaced by the newly destroyed one.
        int index = position % loopData.items.size();
        SoftReference<View> reference = new SoftReference<View>(item);
        viewCache.put(index, reference);
    }

    /**
     * After this, loopData is null, so getCount and instantiateItem can no longer be called on
     * this adapter.
     */
    public void recycle() {
        loopData = null;
        itemClickListener = null;
        RecycleBitmap recycleUtils = new RecycleBitmap(true);
        for (Map.Entry<Integer, SoftReference<View>> entry : viewCache.entrySet()) {
            SoftReference<View> reference = entry.getValue();
            View view = reference.get();
            if (view != null) {
                recycleUtils.recycle(view);
            }
        }
        viewCache.clear();

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        public void onItemClick(PagerAdapter adapter, View view, int index, int position);
    }

}
