/*
 * Lets the user pick subjects, grouped by category, and save them as a named questionnaire.
 * initViewPager fills a ViewPager, with a tab indicator, from a list of categories through
 * CatSubjectFragmentAdapter. The next button moves forward one page, and on the last page the save
 * button replaces it. Save gathers every checked subject across all categories into subjectList
 * and opens a name dialog. Its confirm button passes the name and the list to the presenter and
 * asks it to save. form_id and form_title come from the launching intent.
 */
package com.belvalin.aishare.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.belvalin.aishare.R;
import com.belvalin.aishare.adapter.CatSubjectFragmentAdapter;
import com.belvalin.aishare.modle.bean.questions.Cat;
import com.belvalin.aishare.modle.bean.questions.SubjectList;
import com.belvalin.aishare.presenter.CatSubjectPresenter;
import com.belvalin.aishare.widget.CenterDialog;
import com.belvalin.aishare.widget.SetTitlebar;
import com.oblatec.core.activity.SuperBarActivity;
import com.oblatec.core.presenter.RequirePresenter;
import com.oblatec.core.utils.ToastUtils;
import com.oblatec.core.widget.stateview.ICQStatedButton;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@RequirePresenter(CatSubjectPresenter.class)
public class CatSubjectActivity extends SuperBarActivity<CatSubjectPresenter> implements SetTitlebar.ITitleCallback {
    ICQStatedButton mBtn_next;
    ICQStatedButton mBtn_save;
    ViewPager mVpFragment;
    private IndicatorViewPager indicatorViewPager;
    /**
     * Header text, taken from the form_title extra; getStringExtra gives null when that extra is
     * absent.
     */
    String title = "";
    /**
     * Comes from the form_id extra and is 0 when that extra is missing; it is passed to the
     * adapter when the adapter is first created.
     */
    int form_id = 0;
    private LayoutInflater inflate;
    CatSubjectFragmentAdapter mFragmentAdapter;
    CenterDialog shoDialog;
    /**
     * Rebuilt on every save press, so it holds only the subjects checked at that moment; the
     * confirm handler passes this same list to the presenter.
     */
    List<SubjectList> subjectList = new ArrayList<>();

    @Override
    public void onClickErrorLoadData(View v) {
        super.onClickErrorLoadData(v);
        // Retries after an error page by asking the presenter for the form info again.
        getPresenter().getFormInfo();
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void rightEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        form_id = getIntent().getIntExtra("form_id", 0);
        title = getIntent().getStringExtra("form_title");
        setContentView(R.layout.activity_cat_subject);
        SetTitlebar bar = new SetTitlebar();
        bar.updateTitlebar(this, headerBar, true, title, "", false, 0, null, this);
        // Confirm dialog with cancel and confirm buttons and a text field for the questionnaire
        // name.
        shoDialog = new CenterDialog(this, R.layout.layout_dialog_confirm,
                new int[]{R.id.dialog_cancel, R.id.dialog_sure},
                new String[]{"取消", "确定"},
                new boolean[]{true, true}, false, true,"请输入问卷名称")
                .setContent("").setTitle("请输入问卷名称");
        shoDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        shoDialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.dialog_sure:
                        String str= shoDialog.getEditText();
                        // An empty name keeps the dialog open, because returning here skips the
                        // dismiss below.
                        if (str.length()==0){
                            ToastUtils.show(CatSubjectActivity.this,"对不起，名称不能为空！");
                            return;
                        }
                        // The name and the subjects are set before saveQuestionnaireForm is
                        // called, so the save runs with both in place.
                        getPresenter().setTitle(str);

                        getPresenter().setMember_form_subject( subjectList);

                        getPresenter().saveQuestionnaireForm();
                        break;

                }
                // Reached for cancel and for a confirmed save with a non-empty name.
                shoDialog.dismiss();
            }
        });
        initView();
    }

    /**
     * Advances one page unless already on the last one, with no animation. With 3 pages, item 0
     * goes to 1, item 1 goes to 2, and item 2 stays.
     */
    public void next() {
        int count = mFragmentAdapter.getCount();
        int currentItem = mVpFragment.getCurrentItem();
        boolean isLast = currentItem >= count - 1;
        if (isLast) {
            isLast = currentItem == count - 1;
        }
        if (!isLast) {
            mVpFragment.setCurrentItem(currentItem + 1, false);
        }

    }

    private void initView() {
        mBtn_next = (ICQStatedButton) findViewById(R.id.sbtn_next);
        mBtn_save = (ICQStatedButton) findViewById(R.id.sbtn_save);
        mVpFragment = (ViewPager) findViewById(R.id.vp_fragments);
        Indicator indicator = (Indicator) findViewById(R.id.fragment_indicator);
        // Underline in the primary color, with a size of 5, marks the selected tab.
        indicator.setScrollBar(new ColorBar(this, getResources().getColor(R.color.colorPrimary), 5));
        int selectColor = getResources().getColor(R.color.text_bg_columns_checked);
        int unSelectColor = getResources().getColor(R.color.text_bg_columns_text_default);
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(16, 16));

        indicatorViewPager = new IndicatorViewPager(indicator, mVpFragment);
        inflate = LayoutInflater.from(this);
        mBtn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                next();
            }
        });
        mBtn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared first so that repeated presses don't add the same subject twice.
                subjectList.clear();
                List<Cat>list= mFragmentAdapter.getCatList();
                for (int i = 0; i <list.size() ; i++) {
                    for (int j = 0; j <list.get(i).subject_list.size() ; j++) {
                        if (list.get(i).subject_list.get(j).isChecked){
                            subjectList.add(list.get(i).subject_list.get(j));
                        }
                    }
                }
                // If no subject is checked, a toast is shown instead of the name dialog.
                if (subjectList.size()==0){
                    ToastUtils.show(CatSubjectActivity.this,"您没选任何题目！");
                    return;
                }
                shoDialog.show();

            }
        });
        mVpFragment.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int currentItem) {
                // The last page swaps next for save; every other page shows next only.
                if (currentItem == mVpFragment.getAdapter().getCount() - 1) {
                    mBtn_next.setVisibility(View.GONE);
                    mBtn_save.setVisibility(View.VISIBLE);
                } else {
                    mBtn_next.setVisibility(View.VISIBLE);
                    mBtn_save.setVisibility(View.GONE);

                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Creates the adapter on the first call; later calls replace its list and refresh it. In both
     * cases the adapter is attached to the indicator again.
     */
    public void initViewPager(List<Cat> list) {

        if (mFragmentAdapter == null) {
            mFragmentAdapter = new CatSubjectFragmentAdapter(getSupportFragmentManager(), list, form_id,inflate);
        } else {
            mFragmentAdapter.setCatList(list);
            mFragmentAdapter.notifyDataSetChanged();
        }
        indicatorViewPager.setAdapter(mFragmentAdapter);
        // Keeps one page on each side of the current one alive.
        mVpFragment.setOffscreenPageLimit(1);
        // With a single category there is no page change to trigger the swap in onPageSelected, so
        // save is shown here directly.
        if (list.size() == 1) {
            mBtn_next.setVisibility(View.GONE);
            mBtn_save.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause for the analytics session of this screen.
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
