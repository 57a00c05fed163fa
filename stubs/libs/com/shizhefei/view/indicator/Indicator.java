// Stand-in for the ViewPagerIndicator library (com.shizhefei.view.indicator.Indicator): a tab strip
// fed by an IndicatorAdapter that follows a pager's scrolling and reports tab clicks.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.ColorBar;

public interface Indicator {
    void setScrollBar(ColorBar scrollBar);

    void setOnTransitionListener(OnTransitionListener listener);

    void setAdapter(IndicatorAdapter adapter);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setCurrentItem(int position);

    /** @param positionOffset 从 position 向 position+1 滑动的比例 */
    void onPageScrolled(int position, float positionOffset);

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    interface OnTransitionListener {
        void onTransition(View tabView, int position, float selectPercent);
    }

    abstract class IndicatorAdapter {
        private Runnable observer;

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        void setObserver(Runnable observer) {
            this.observer = observer;
        }

        public void notifyDataSetChanged() {
            if (observer != null) {
                observer.run();
            }
        }
    }
}
