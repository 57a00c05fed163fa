/*
 * Shows a questionnaire's categories as swipeable tabs, one CatSubjectExistenceDetailFragment page
 * per category, and lets the user resubmit the chosen questions under a new name. onCreate reads
 * the intent extras and sets up the name dialog. initViewPager then builds or refreshes the
 * adapter from a category list, and the page listener swaps the next and save buttons so that save
 * shows on the last page. A save click gathers the selected subjects of every category into the
 * shared subjectList. Confirming the dialog hands that list and the typed name to the presenter,
 * which runs saveQuestionnaireForm.
 */
package com.belvalin.aishare.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.bean.questions.Cat;
import com.belvalin.aishare.modle.bean.questions.SubjectList;
import com.belvalin.aishare.presenter.CatSubjectExistencePresenter;
import com.belvalin.aishare.ui.fragment.CatSubjectExistenceDetailFragment;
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

/**
 * 题目详情
 */
@RequirePresenter(CatSubjectExistencePresenter.class)
public class CatSubjectExistenceDetailActivity extends SuperBarActivity<CatSubjectExistencePresenter> implements SetTitlebar.ITitleCallback {
    ICQStatedButton mBtn_next;
    ICQStatedButton mBtn_save;
    ViewPager mVpFragment;
    String title = "";//编辑表单标题

    //表单编号
    int form_id = -1;
    /**
     * Defaults to 0 here, but onCreate overwrites it with -1 when the intent has no member_form_id
     * extra. The value is passed to the adapter and into every page's arguments.
     */
    int member_form_id = 0;
    /**
     * onCreate replaces this with the raw form_title extra, so it becomes null when that extra is
     * absent.
     */
    String form_title = "编辑";
    CatSubjectExistenceFragmentAdapter mFragmentAdapter;
    CenterDialog shoDialog;//弹框

    /**
     * Rebuilt from scratch on each save click and read by the dialog's confirm handler, so the
     * presenter receives the selection gathered by the latest save click.
     */
    List<SubjectList> subjectList = new ArrayList<>();//选中的题目
    List<Cat> catList=new ArrayList<>();//类型集合

    // 模块化ViewPage
    private IndicatorViewPager indicatorViewPager;
    private LayoutInflater inflate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        form_id = getIntent().getIntExtra("form_id", -1);
        member_form_id = getIntent().getIntExtra("member_form_id", -1);
        title = getIntent().getStringExtra("form_title");
        // Example: the extra Survey gives the toolbar title 编辑Survey, and no extra gives plain 编辑.
        if (title == null) {
            title = "编辑";
        } else {
            title = "编辑" + title;
        }
        form_title = getIntent().getStringExtra("form_title");
        setContentView(R.layout.activity_cat_subject);
        new SetTitlebar().updateTitlebar(this, headerBar, true, title, "", false, 0, null, this);
        showContent();

        // Built once here and reused by every save click. It shows cancel and confirm buttons and
        // a text field for the questionnaire name.
        shoDialog = new CenterDialog(this, R.layout.layout_dialog_confirm,
                new int[]{R.id.dialog_cancel, R.id.dialog_sure},
                new String[]{"取消", "确定"}, new boolean[]{true, true},
                false, true, "请输入问卷名称").setContent("").setTitle("请输入问卷名称");
        // A ColorDrawable created with no color is transparent, so only the dialog layout's own
        // background shows.
        shoDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        shoDialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(CenterDialog dialog, View view) {
                // Cancel only reaches the dismiss call below. Confirm with a typed name hands it
                // to the presenter and then dismisses.
                switch (view.getId()) {
                    case R.id.dialog_cancel:
                        break;
                    case R.id.dialog_sure:
                        // This local title shadows the activity's toolbar title field, so only the
                        // dialog's text is sent.
                        String title = shoDialog.getEditText();
                        if (title.length() == 0) {
                            // 名称为空时保持弹框显示
                            ToastUtils.showToast(CatSubjectExistenceDetailActivity.this, "对不起，名称不能为空！");
                            return;
                        }
                        // The name and the question list must be set on the presenter before
                        // saveQuestionnaireForm, because that call takes no arguments.
                        getPresenter().setTitle(title);
                        getPresenter().setMember_form_subject(subjectList);
                        getPresenter().saveQuestionnaireForm();
                        break;
                }
                shoDialog.dismiss();
            }
        });
        initView();
    }

    /**
     * Binds the buttons and the pager and attaches the tab indicator with a 5-wide primary-colored
     * bar and 16-size tab text. It wires the next, save and page-change listeners. No adapter is
     * set until initViewPager runs.
     */
    private void initView() {
        mBtn_next = (ICQStatedButton) findViewById(R.id.sbtn_next);
        mBtn_save = (ICQStatedButton) findViewById(R.id.sbtn_save);
        mVpFragment = (ViewPager) findViewById(R.id.vp_fragments);
        mBtn_save.setText("重新提交");

        Indicator indicator = (Indicator) findViewById(R.id.fragment_indicator);
        indicator.setScrollBar(new ColorBar(this, getResources().getColor(R.color.colorPrimary), 5));

        // 颜色渐变
        int selectedColor = getResources().getColor(R.color.text_bg_columns_checked);
        int unSelectedColor = getResources().getColor(R.color.text_bg_columns_text_default);
        indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectedColor, unSelectedColor).setSize(
                16.0F, 16.0F));
        // Links the tabs to the pager. It receives its adapter later, in initViewPager.
        indicatorViewPager = new IndicatorViewPager(indicator, mVpFragment);

        // Kept for the adapter, which inflates each tab view with it.
        inflate = LayoutInflater.from(this);


        mBtn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });

        mBtn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so that repeated save clicks don't add the same question twice.
                subjectList.clear();
                // Reads the adapter's list rather than the activity's catList field, so it sees
                // the list that initViewPager last supplied. Example: category A with
                // subject_selected values [1,0] and category B with [0,2] give subjectList = A's
                // first and B's second subject, in that order.
                List<Cat> catList=mFragmentAdapter.getCatList();
                for (int i = 0; i < catList.size(); i++) {
                    for (int j = 0; j < catList.get(i).subject_list.size(); j++) {
                        if (catList.get(i).subject_list.get(j).subject_selected != 0) {
                            subjectList.add(catList.get(i).subject_list.get(j));
                        }
                    }
                }
                if (subjectList.size() == 0) {
                    ToastUtils.showToast(CatSubjectExistenceDetailActivity.this, "您没选任何题目！");
                } else {
                    shoDialog.show();
                }
            }
        });

        mVpFragment.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: with 3 categories, page index 2 shows save and hides next, while
                // indices 0 and 1 show next and hide save.
                if (position == mVpFragment.getAdapter().getCount() - 1) {
                    mBtn_next.setVisibility(View.GONE);
                    mBtn_save.setVisibility(View.VISIBLE);
                } else {
                    mBtn_next.setVisibility(View.VISIBLE);
                    mBtn_save.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //下一步
    public void next() {
        // Moves one page forward with animation unless the current page is the last. Example:
        // count 3 and current 1 moves to page 2; current 2 leaves the pager where it is. The
        // button swap then comes from onPageSelected.
        int index = mFragmentAdapter.getCount();
        int currentItem = mVpFragment.getCurrentItem();
        int nextItem = currentItem + 1;
        boolean sign = currentItem >= index - 1;
        if (sign) {
            if (currentItem == index - 1) {
                sign = true;
            } else {
                sign = false;
            }
        }
        if (!sign) {
            mVpFragment.setCurrentItem(nextItem, true);
        }
    }

    //初始化
    public void initViewPager(List<Cat> catList) {
        // The first call creates the adapter. Later calls swap its list and notify it, so the same
        // adapter and fragment manager are kept.
        if (mFragmentAdapter == null) {
            mFragmentAdapter = new CatSubjectExistenceFragmentAdapter(getSupportFragmentManager(), catList, member_form_id, inflate);
        } else {
            mFragmentAdapter.setCatList(catList);
            mFragmentAdapter.notifyDataSetChanged();
        }
        // Setting the adapter again on each call rebuilds the indicator's tabs from the current
        // list.
        indicatorViewPager.setAdapter(mFragmentAdapter);
        // Keeps one page on each side of the visible one alive, so neighbouring category fragments
        // keep their state while the user swipes.
        mVpFragment.setOffscreenPageLimit(1);
        // onPageSelected runs only on a page change, so with a lone category the pager would
        // otherwise keep showing next instead of save.
        if (catList.size()==1) {
            mBtn_next.setVisibility(View.GONE);
            mBtn_save.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    public void rightEvent() {

    }

    /**
     * Supplies one tab label and one detail fragment per Cat, by position. getCount follows the
     * list, so setCatList must be followed by notifyDataSetChanged.
     */
    public class CatSubjectExistenceFragmentAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private LayoutInflater inflate;
        private List<Cat> catList;
        private int member_form_id;

        public void setCatList(List<Cat> catList) {
            this.catList = catList;
        }

        public List<Cat> getCatList() {
            return catList;
        }

        public CatSubjectExistenceFragmentAdapter(FragmentManager fragmentManager, List<Cat> catList, int member_form_id, LayoutInflater inflate) {
            super(fragmentManager);
            this.catList = catList;
            this.inflate = inflate;
            this.member_form_id = member_form_id;
        }

        @Override
        public int getCount() {
            return this.catList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                // A recycled tab view is reused. The root of the tab_top layout has to be a
                // TextView for the cast below.
                convertView = inflate.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(catList.get(position).category_name);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Each page gets a new fragment whose arguments carry the whole Cat (stored as a
            // Serializable), member_form_id and the category_id.
            Bundle bundle = new Bundle();
            bundle.putSerializable("cat", catList.get(position));
            bundle.putInt("member_form_id", member_form_id);
            bundle.putInt("cat_id", catList.get(position).category_id);
            Fragment fragment = new CatSubjectExistenceDetailFragment();
            fragment.setArguments(bundle);
            return fragment;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
