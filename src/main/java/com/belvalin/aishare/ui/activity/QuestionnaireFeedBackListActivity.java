/*
 * Shows questionnaire feedback in three tabs, driven by a fixed indicator bar linked to a
 * ViewPager. ButterKnife.bind must run after setContentView and before initView, since initView
 * uses the two bound fields. Pressing back in the title bar finishes the activity.
 */
package com.belvalin.aishare.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belvalin.aishare.R;
import com.belvalin.aishare.adapter.QuestionnaireFeedBacksIndicatorAdapter;
import com.belvalin.aishare.widget.SetTitlebar;
import com.oblatec.core.activity.SuperBarActivity;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.umeng.analytics.MobclickAgent;

public class QuestionnaireFeedBackListActivity extends SuperBarActivity implements SetTitlebar.ITitleCallback {
    @Bind(R.id.fragment_indicator)
    FixedIndicatorView fragmentIndicator;
    @Bind(R.id.view_pager_detail)
    ViewPager viewPagerDetail;

    /**
     * Three tab labels; their count also sets the ViewPager's offscreen page limit.
     */
    private String[] tabTitles = {"全部", "待提交", "已提交"};
    private LayoutInflater inflate;
    private IndicatorViewPager indicatorViewPager;
    private QuestionnaireFeedBacksIndicatorAdapter mIndicatorAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaires_feedbacks);
        ButterKnife.bind(this);
        // The top_title extra is concatenated with an empty string, so a missing extra becomes the
        // text null rather than a null reference.
        new SetTitlebar().updateTitlebar(this, headerBar, true, getIntent().getStringExtra("top_title")+"", "", false, 0, null, this);
        showContent();
        initView();
    }

    private void initView() {
        fragmentIndicator.setScrollBar(new ColorBar(this, getResources().getColor(R.color.colorPrimary), 5));
        int selectedColor = getResources().getColor(R.color.text_bg_columns_checked);
        int unSelectedColor = getResources().getColor(R.color.text_bg_columns_text_default);
        // Selected and unselected tabs use the same 16f text size, so only the color changes
        // during a swipe.
        fragmentIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(
                selectedColor, unSelectedColor).setSize(16f, 16f));
        // With the limit equal to the tab count of 3, all three pages are kept alive, so switching
        // tabs does not recreate them.
        viewPagerDetail.setOffscreenPageLimit(tabTitles.length);

        indicatorViewPager = new IndicatorViewPager(fragmentIndicator, viewPagerDetail);

        inflate = LayoutInflater.from(this);

        // The tab titles are passed to the adapter together with the fragment manager and the
        // inflater.
        mIndicatorAdapter = new QuestionnaireFeedBacksIndicatorAdapter(getSupportFragmentManager(), tabTitles, inflate);
        indicatorViewPager.setAdapter(mIndicatorAdapter);
    }


    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void rightEvent() {

    }

    @Override
    public void onResume() {
        super.onResume();

        /**
         * 友盟
         */
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        /**
         * 友盟
         */
        MobclickAgent.onPause(this);
    }
}
