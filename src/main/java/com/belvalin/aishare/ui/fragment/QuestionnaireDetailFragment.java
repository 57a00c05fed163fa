/*
 * Shows a questionnaire category's subjects under a header with the category name, and tracks
 * which subjects the user selects. onCreateViewLazy copies the passed Cat's subjects into
 * questionnaireList. iniView feeds that list to the adapter, registers refresh and load-more
 * handlers that reload from it, and then turns both gestures off. Each checkbox change updates the
 * row's SubjectList, redraws it and passes it to optDatas, which keeps subjectInfoMaps in line
 * with each item's isChecked and stores that map in keyCheckeds under the category id.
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
import com.belvalin.aishare.adapter.SubjectListAdatpter;
import com.belvalin.aishare.modle.bean.questions.Cat;
import com.belvalin.aishare.modle.bean.questions.SubjectList;
import com.belvalin.aishare.presenter.QuestionnaireDetailPresenter;
import com.oblatec.core.fragment.ICQLazyBarFragment;
import com.oblatec.core.presenter.RequirePresenter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RequirePresenter(QuestionnaireDetailPresenter.class)
public class QuestionnaireDetailFragment extends ICQLazyBarFragment<QuestionnaireDetailPresenter> implements BGAOnItemChildCheckedChangeListener {


    RefreshLayout xRefreshView;

    RecyclerView mRecyclerView;

    /**
     * List owned by this fragment and filled from cat.subject_list; the adapter and both reload
     * handlers all take their data from it.
     */
    List<SubjectList> questionnaireList = new ArrayList<>();
    private Cat cat;

    public SubjectListAdatpter questionnairesAdapter;

    public SubjectListAdatpter getAdapter() {
        return questionnairesAdapter;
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
    private int form_id = -1;
    //分类id
    private int catId = -1;
    //选中的项目
    Map<Integer, Map<Integer, SubjectList>> keyCheckeds = new HashMap<>();
    /**
     * Selected subjects keyed by subject_id; this same instance is what keyCheckeds holds under
     * catId, so later edits show through both.
     */
    Map<Integer, SubjectList> subjectInfoMaps = new HashMap<>();


    public QuestionnaireDetailFragment() {
        super(R.layout.view_common_xrecycleview, true);
        // The loading state is requested in the constructor; showContent at the end of iniView
        // replaces it once the list is set up.
        showLoading();

    }




    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing keys fall back to 0; a serializable "cat" must be present, because its
        // subject_list and category_name are read straight away.
        form_id = bundle.getInt("form_id", 0);
        catId = bundle.getInt("cat_id", 0);
        cat = (Cat) bundle.getSerializable("cat");
        // addAll copies references, so questionnaireList is a separate list holding the same
        // SubjectList objects the Cat holds, and ticking a row changes those shared objects.
        questionnaireList.addAll(cat.subject_list);
        iniView();
    }


    private void iniView() {
        xRefreshView = (RefreshLayout) findViewById(R.id.xrefreshview);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_datas);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //设置item
        questionnairesAdapter = new SubjectListAdatpter(mRecyclerView);
        questionnairesAdapter.setData(questionnaireList);
//头部
        TextView mTextHeaderView = (TextView) View.inflate(getActivity(), R.layout.layout_header_questionnaire, null);
        mTextHeaderView.setText(cat.category_name + "");
        questionnairesAdapter.addHeaderView(mTextHeaderView);

        // On refresh the adapter is emptied, refilled from questionnaireList, and the refresh
        // indicator is stopped.
        xRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                questionnairesAdapter.clear();
                questionnairesAdapter.setData(questionnaireList);
                xRefreshView.finishRefresh();
            }
        });
        xRefreshView.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more refills from the same list, stops the footer and marks the data as
                // finished, since every subject comes from the arguments.
                questionnairesAdapter.setData(questionnaireList);
                xRefreshView.finishLoadmore();
                xRefreshView.setLoadmoreFinished(true);
                showContent();
            }
        });
        // Both gestures are disabled right after their handlers are set, so those handlers run
        // only if the gestures are enabled again.
        xRefreshView.setEnableLoadmore(false);
        xRefreshView.setEnableRefresh(false);

        // The RecyclerView gets the wrapper adapter, so the category header shows as the first
        // row.
        mRecyclerView.setAdapter(questionnairesAdapter.getHeaderAndFooterAdapter());
        questionnairesAdapter.setOnItemChildCheckedChangeListener(this);
        showContent();

    }


    @Override
    public void onClickErrorLoadData(View v) {
        super.onClickErrorLoadData(v);
    }


    @Override
    public void onItemChildCheckedChanged(ViewGroup parent, CompoundButton childView, int position, boolean isChecked) {
        //选中
        int subId = questionnairesAdapter.getItem(position).subject_id;
        // Here cbx_ischecked sets only isChecked, while cbx_ismust sets isMust and writes
        // member_subject_status as 1 or 0.
        if (childView.getId() == R.id.cbx_ischecked) {
            questionnairesAdapter.getItem(position).isChecked = isChecked;
        } else if (childView.getId() == R.id.cbx_ismust) {
            questionnairesAdapter.getItem(position).isMust = isChecked;
            int yesOrNo = isChecked ? 1 : 0;
            questionnairesAdapter.getItem(position).member_subject_status = yesOrNo;
        }
        // Notifies through the wrapper method because the RecyclerView is bound to the
        // header-and-footer adapter.
        questionnairesAdapter.notifyItemChangedWrapper(position);
        // optDatas runs after either box and reads the item's current isChecked, not which box
        // changed.
        optDatas(questionnairesAdapter.getItem(position));
    }

    private void optDatas(SubjectList subjectInfo) {
        // Example: ticking subject 12 in category 5 gives keyCheckeds {5: {12: item}}; ticking
        // cbx_ismust on an unticked subject calls remove on a key that is absent, which changes
        // nothing.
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
        // This page name must match the one in onPause so the analytics start and end calls pair
        // up.
        MobclickAgent.onPageStart("CatSubjectActivity");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CatSubjectActivity");
    }
}
