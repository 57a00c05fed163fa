/*
 * Shows one questionnaire category's subjects in a list under a header with the category name, and
 * records which subjects the user ticks. onCreateViewLazy reads the arguments bundle, then iniView
 * builds the list from the passed Cat and registers this fragment as the checkbox listener. Each
 * checkbox change updates that row's SubjectList, redraws the row, and then optDatas copies the
 * item's checked state into subjectInfoMaps, which keyCheckeds holds under the current category
 * id.
 */
package com.belvalin.aishare.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.bingoogolapple.baseadapter.BGAOnItemChildCheckedChangeListener;

import com.belvalin.aishare.R;
import com.belvalin.aishare.adapter.SubjectListExistenceAdatpter;
import com.belvalin.aishare.modle.bean.questions.Cat;
import com.belvalin.aishare.modle.bean.questions.SubjectList;
import com.belvalin.aishare.presenter.CatSubjectExistenceDetailPresenter;
import com.oblatec.core.fragment.ICQLazyBarFragment;
import com.oblatec.core.presenter.RequirePresenter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

@RequirePresenter(CatSubjectExistenceDetailPresenter.class)
public class CatSubjectExistenceDetailFragment extends ICQLazyBarFragment<CatSubjectExistenceDetailPresenter> implements BGAOnItemChildCheckedChangeListener {


    RefreshLayout xRefreshView;

    RecyclerView mRecyclerView;

    /**
     * Category taken from the arguments; its subject_list is handed to the adapter directly and
     * category_name fills the header.
     */
    private Cat cat;

    public SubjectListExistenceAdatpter subjectListExistenceAdatpter;

    public SubjectListExistenceAdatpter getAdapter() {
        return subjectListExistenceAdatpter;
    }

    public RefreshLayout getRefreshLayout() {
        return xRefreshView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }


    /**
     * 从上个界面传来的数据
     */
    //表头id
    private int member_form_id = -1;
    //分类id
    private int catId = -1;
    //选中的项目
    Map<Integer, Map<Integer, SubjectList>> keyCheckeds = new HashMap<>();
    /**
     * Ticked subjects of this category keyed by subject_id; keyCheckeds stores this same map
     * instance, so later puts and removes show through it as well.
     */
    Map<Integer, SubjectList> subjectInfoMaps = new HashMap<>();


    public CatSubjectExistenceDetailFragment() {
        super(R.layout.view_common_xrecycleview, true);

    }


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The bundle must carry a serializable "cat", because iniView reads its fields; a missing
        // int key falls back to 0, which replaces the -1 initial values.
        Bundle bundle = getArguments();
        //表头id
        member_form_id = bundle.getInt("member_form_id", 0);
        //分类id
        catId = bundle.getInt("cat_id", 0);
        //传递的数据
        cat = (Cat) bundle.getSerializable("cat");
        // iniView reads cat, so it has to run after the bundle has been read.
        iniView();
        showContent();
    }


    private void iniView() {
        xRefreshView = (RefreshLayout) findViewById(R.id.xrefreshview);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_datas);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        //设置item
        subjectListExistenceAdatpter = new SubjectListExistenceAdatpter(mRecyclerView);
        subjectListExistenceAdatpter.setData(cat.subject_list);
//头部
        TextView mTextHeaderView = (TextView) View.inflate(getActivity(), R.layout.layout_header_questionnaire, null);
        mTextHeaderView.setText(cat.category_name + "");
        subjectListExistenceAdatpter.addHeaderView(mTextHeaderView);

        // Pull-to-refresh and load-more are both off; the list comes only from the arguments.
        xRefreshView.setEnableLoadmore(false);
        xRefreshView.setEnableRefresh(false);

        // The RecyclerView is bound to the wrapper adapter that adds the header row, not to the
        // item adapter itself.
        mRecyclerView.setAdapter(subjectListExistenceAdatpter.getHeaderAndFooterAdapter());
        subjectListExistenceAdatpter.setOnItemChildCheckedChangeListener(this);
    }


    @Override
    public void onClickErrorLoadData(View v) {
        super.onClickErrorLoadData(v);
    }


    @Override
    public void onItemChildCheckedChanged(ViewGroup parent, CompoundButton childView, int position, boolean isChecked) {
        //选中
        int yesOrNo = isChecked ? 1 : 0;
        int subId = subjectListExistenceAdatpter.getItem(position).subject_id;
        // A row has two boxes: cbx_ischecked selects the subject (isChecked, subject_selected) and
        // cbx_ismust marks it as required (isMust, member_subject_status); any other id changes no
        // field but still triggers the redraw and optDatas.
        if (childView.getId() == R.id.cbx_ischecked) {
            subjectListExistenceAdatpter.getItem(position).isChecked = isChecked;
            subjectListExistenceAdatpter.getItem(position).subject_selected = yesOrNo;
        } else if (childView.getId() == R.id.cbx_ismust) {
            subjectListExistenceAdatpter.getItem(position).isMust = isChecked;
            subjectListExistenceAdatpter.getItem(position).member_subject_status = yesOrNo;
        }
        // Notifies through the wrapper method because the RecyclerView is bound to the
        // header-and-footer adapter.
        subjectListExistenceAdatpter.notifyItemChangedWrapper(position);

        // optDatas runs after either box and uses the item's current isChecked, so toggling
        // cbx_ismust on an unselected item leaves the maps unchanged.
        optDatas(subjectListExistenceAdatpter.getItem(position));
    }

    private void optDatas(SubjectList subjectInfo) {
        // Example: ticking subject 7 in category 3 gives subjectInfoMaps {7: item} and keyCheckeds
        // {3: that map}; unticking it removes 7, and keyCheckeds still holds the now-empty map
        // under 3.
        if (subjectInfo.isChecked) {
            subjectInfoMaps.put(subjectInfo.subject_id, subjectInfo);
        } else {
            subjectInfoMaps.remove(subjectInfo.subject_id);
        }
        keyCheckeds.put(catId, subjectInfoMaps);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause under the same page name, so
        // renaming one without the other breaks the analytics pairing.
        MobclickAgent.onPageStart("CatSubjectExistenceDetailActivity");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CatSubjectExistenceDetailActivity");
    }
}
