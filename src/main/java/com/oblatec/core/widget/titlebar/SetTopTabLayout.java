/*
 * Builds a tab strip inside a given root view: one equal-width TextView per title in
 * ll_top_title_content, and a red indicator bar in ll_top_current whose width is the screen width
 * divided by the number of titles. A tab click only forwards its index to callback.onTabClicked.
 * The caller then calls selectTab, which recolours the tabs, slides the indicator and reports
 * onPageSelected. The constructor already calls selectTab for startIndex, so the callback fires
 * during construction and must be ready by then.
 */
package com.oblatec.core.widget.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatec.core.R;

import java.util.ArrayList;
import java.util.List;

public class SetTopTabLayout {

    protected Context context;
    protected View rootView;
    protected LinearLayout titleContainer, currentContainer;
    protected LinearLayout.LayoutParams indicatorParams;
    protected String[] titles;
    protected int selectedIndex = 0;
    ImageView indicator;
    private CallBackViewPageIndex callback;

    /**
     * 接口回调
     */
    public interface CallBackViewPageIndex {
        void onPageSelected(int position);

        void onTabClicked(int position);
    }

    //列表
    private List<TextView> titleViews = new ArrayList<>();

    /**
     * 导航容器布局
     *
     * @param context
     * @param rootView      传入的View
     * @param titles        标题名集合
     * @param startIndex    起始的第一默认选中项的角标
     * @param callback      回调
     */
    public SetTopTabLayout(Context context, View rootView, String[] titles, int startIndex, CallBackViewPageIndex callback) {
        this.context = context;
        this.rootView = rootView;
        this.titles = titles;
        this.selectedIndex = startIndex;
        this.callback = callback;
        initViews();
        selectTab(selectedIndex, selectedIndex);
    }

    protected <T extends View> T findView(View parent, int id) {
        return parent.findViewById(id);
    }

    /**
     * For example, a 1080 px wide screen with 4 titles gives 270 px per tab.
     */
    int itemWidth = 0;//指示器长度

    private void initViews() {
        titleContainer = findView(rootView, R.id.ll_top_title_content);
        currentContainer = findView(rootView, R.id.ll_top_current);
        //动态设定指示器的宽度
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        indicatorParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Raw pixels, not density-independent units.
        indicatorParams.height = 5;
        indicatorParams.width = dm.widthPixels / titles.length;
        itemWidth = indicatorParams.width;
        //底部的指示器
        indicator = new ImageView(context);
        indicator.setLayoutParams(indicatorParams);
        indicator.setBackgroundColor(Color.parseColor("#e50011"));
        indicator.setScaleType(ImageView.ScaleType.MATRIX);
        currentContainer.addView(indicator);
        //顶部的
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = 90;
        layoutParams.weight = 1;
        for (int position = 0; position < titles.length; position++) {
            TextView tabView = new TextView(context);
            tabView.setLayoutParams(layoutParams);
            tabView.setText(titles[position]);
            tabView.setGravity(Gravity.CENTER);
            tabView.setTag(position);
            final int finalI = position;
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only reports the click; the highlighted tab changes only when selectTab is
                    // called.
                    callback.onTabClicked(finalI);
                }
            });
            titleContainer.addView(tabView);
            titleViews.add(tabView);

        }

    }


    /**
     * position is the tab to highlight, and last is the tab the indicator currently sits under,
     * which is the start of the slide.
     */
    public void selectTab(int position, int last) {
        Animation translateAnimation = null;

        for (int i = 0; i < titleViews.size(); i++) {
            // Every pass builds the same animation, and the one from the final pass is started.
            // For example, itemWidth 270 moving from tab 1 to tab 3 slides from x 270 to 810.
            translateAnimation = new TranslateAnimation(itemWidth * last, itemWidth * position, 0, 0);
            if (Integer.valueOf(position).equals(titleViews.get(i).getTag())) {
                titleViews.get(i).setTextColor(Color.parseColor("#e50011"));
            } else {
                titleViews.get(i).setTextColor(Color.parseColor("#333333"));
            }
        }
        // The indicator's layout position stays at 0, so fillAfter keeps it at the end offset; the
        // next slide starts at itemWidth * last on that basis.
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);
        indicator.startAnimation(translateAnimation);

        callback.onPageSelected(position);
    }
}
