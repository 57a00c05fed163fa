/*
 * Feeds an IndicatorViewPager with one tab and one page for each Cat in catList, in list order.
 * Each tab shows that Cat's category_name in a reused TextView. Each page is a new
 * QuestionnaireDetailFragment whose arguments carry the whole Cat, the form id given to the
 * constructor and that Cat's category id.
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
import com.belvalin.aishare.modle.bean.questions.Cat;
import com.belvalin.aishare.ui.fragment.QuestionnaireDetailFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.List;

public class CatSubjectFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

    private List<Cat> catList;
    private LayoutInflater inflate;
    private int form_id;

    public void setCatList(List<Cat> catList) {
        this.catList = catList;
    }

    public List<Cat> getCatList() {
        return catList;
    }

    public CatSubjectFragmentAdapter(FragmentManager fragmentManager, List<Cat> catList, int form_id, LayoutInflater inflate) {
        super(fragmentManager);
        this.catList = catList;
        this.inflate = inflate;
        this.form_id = form_id;
    }

    @Override
    public int getCount() {
        // catList must be non-null when the pager asks for the count; an empty list gives no tabs
        // and no pages.
        return catList.size();
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // The root of the tab_top layout must be a TextView, because the view is cast to one
            // just below.
            convertView = inflate.inflate(R.layout.tab_top, container, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(catList.get(position).category_name);
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {

        Bundle mBundle = new Bundle();
        // The position indexes catList directly, so the page at position 2 gets the third Cat and
        // that Cat's category_id.
        mBundle.putSerializable("cat", catList.get(position));
        mBundle.putInt("form_id", form_id);
        mBundle.putInt("cat_id", catList.get(position).category_id);
        QuestionnaireDetailFragment questionnaireDetailFragment = new QuestionnaireDetailFragment();
        questionnaireDetailFragment.setArguments(mBundle);
        return questionnaireDetailFragment;
    }
}
