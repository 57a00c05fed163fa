/*
 * Supplies the tabs of the questionnaire feedback screen. There is one TextView tab for each title
 * in the array, and pages 0, 1 and 2 each get a QuestionnaireFeedBackFragment whose only argument
 * is a form_status string. The tab count comes from the titles array, but the page content is
 * chosen by position alone, so the titles must be ordered to match the three status values.
 */
package com.belvalin.aishare.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvalin.aishare.R;
import com.belvalin.aishare.ui.fragment.QuestionnaireFeedBackFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;

/**
 * 问卷反馈主界面Tab Adapter
 */

public class QuestionnaireFeedBacksIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private LayoutInflater inflate;
    private String[] titles;

    public QuestionnaireFeedBacksIndicatorAdapter(FragmentManager fragmentManager, String[] mTitles, LayoutInflater layoutInflater) {
        super(fragmentManager);
        this.titles = mTitles;
        this.inflate = layoutInflater;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = inflate.inflate(R.layout.layout_tab_top, container, false);
        }
        TextView textView = (TextView) convertView;
        // Appending an empty string turns a null title into the text "null" rather than passing
        // null to setText.
        textView.setText(titles[position] + "");
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        Fragment fragment = null;
        // Position 0 passes an empty form_status, position 1 passes "0" and position 2 passes "1".
        // Every page uses the same key; only the value differs.
        if (position == 0) {
            Bundle mBundle = new Bundle();
            mBundle.putString("form_status", "");
            fragment = new QuestionnaireFeedBackFragment();
            fragment.setArguments(mBundle);
        } else if (position == 1) {
            Bundle mBundle = new Bundle();
            mBundle.putString("form_status", "0");
            fragment = new QuestionnaireFeedBackFragment();
            fragment.setArguments(mBundle);
        } else if (position == 2) {
            Bundle mBundle = new Bundle();
            mBundle.putString("form_status", "1");
            fragment = new QuestionnaireFeedBackFragment();
            fragment.setArguments(mBundle);
        }
        return fragment;
    }
}
