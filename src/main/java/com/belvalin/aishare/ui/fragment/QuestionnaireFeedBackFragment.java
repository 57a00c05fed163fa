/*
 * Shows a paged, pull-to-refresh list of questionnaire feedback records and lets the user open,
 * phone or delete each one. QuestionnaireStatusPresenter is attached through the annotation and
 * does the loading through refreshData and loadMore. It reaches this fragment's adapter, refresh
 * layout and list through the public getters. onViewCreated binds the views first and then creates
 * the adapter over recordStatusList. Whole-row taps and taps on buttons inside a row (through
 * ItemViewOnClick) open the detail screen, a call dialog or a delete confirmation. Page start and
 * end are reported to MobclickAgent in onResume and onPause.
 */
package com.belvalin.aishare.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belvalin.aishare.R;
import com.belvalin.aishare.adapter.QuestionnaireStatusAdapter;
import com.belvalin.aishare.modle.bean.Record;
import com.belvalin.aishare.presenter.QuestionnaireStatusPresenter;
import com.belvalin.aishare.ui.activity.QuestionnaireStatusDetailActivity;
import com.belvalin.aishare.utils.ItemViewOnClick;
import com.belvalin.aishare.utils.StrUtils;
import com.belvalin.aishare.widget.CenterDialog;
import com.oblatec.core.fragment.ICQLazyBarFragment;
import com.oblatec.core.presenter.RequirePresenter;
import com.oblatec.core.superadapter.OnItemClickListener;
import com.oblatec.core.utils.StringUtil;
import com.oblatec.core.utils.ToastUtils;
import com.oblatec.core.widget.recycleview.DividerItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

//问答反馈界面
@RequirePresenter(QuestionnaireStatusPresenter.class)
public class QuestionnaireFeedBackFragment extends ICQLazyBarFragment<QuestionnaireStatusPresenter> implements ItemViewOnClick {
    /**
     * Both view fields stay null until iniView runs from onViewCreated, so the getters return null
     * before then.
     */
    RefreshLayout xRefreshView;
    RecyclerView mRecyclerView;
    private QuestionnaireStatusAdapter statusAdapter;
    /**
     * Null until onViewCreated has run, so the presenter must not push results before the view
     * exists.
     */
    public QuestionnaireStatusAdapter getAdapter() {
        return statusAdapter;
    }
    public RefreshLayout getRefreshLayout() {
        return xRefreshView;
    }
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Starts empty and is handed to the adapter as its initial data source.
     */
    List<Record> recordStatusList=new ArrayList<>();
    public QuestionnaireFeedBackFragment() {
        super(R.layout.view_common_xrecycleview, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before setAdapter below, because mRecyclerView is only looked up inside
        // iniView.
        iniView();
        // Passing this as the ItemViewOnClick lets the adapter route button taps inside a row to
        // onViewClick.
        statusAdapter = new QuestionnaireStatusAdapter(getActivity(), recordStatusList, R.layout.item_questionnaire_feedback,this);
        mRecyclerView .setAdapter(statusAdapter);
        statusAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int viewType, int position) {
                // Both branches start QuestionnaireStatusDetailActivity with the same four extras:
                // the presenter's member id, the record title, the record id and the status
                // string. The detail screen therefore receives the status to decide its own mode.
                if (getAdapter().getItem(position).status.equals("待提交")){
                    Intent intent=new Intent(getContext(), QuestionnaireStatusDetailActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt("userId",getPresenter().getMember_id());
                    bundle.putString("top_title",getAdapter().getItem(position).member_form_title);
                    bundle.putInt("record_id",getAdapter().getItem(position).record_id);
                    bundle.putString("form_status_str",getAdapter().getItem(position).status);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(getContext(), QuestionnaireStatusDetailActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt("userId",getPresenter().getMember_id());
                    bundle.putString("top_title",getAdapter().getItem(position).member_form_title);
                    bundle.putInt("record_id",getAdapter().getItem(position).record_id);
                    bundle.putString("form_status_str",getAdapter().getItem(position).status);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Retrying from the error view reloads from the first page, the same as a pull-down refresh.
     */
    @Override
    public void onClickErrorLoadData(View v) {
        super.onClickErrorLoadData(v);
        getPresenter().refreshData();
    }
    private void iniView() {
        xRefreshView = (RefreshLayout) findViewById(R.id.xrefreshview);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_datas);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells RecyclerView that content changes do not change its own size, so it can skip
        // re-measuring itself when items change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The divider spacing is given as 20 dp and converted to pixels for the current screen
        // density.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                getContext(), StrUtils.dip2px(getContext(), 20), true, getResources().getColor(R.color.divider), false, true, false));
        // A pull-down reloads from the start through the presenter, and a pull-up asks the
        // presenter for the next page.
        xRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getPresenter().refreshData();
            }
        });
        xRefreshView.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getPresenter().loadMore();
            }
        });
    }
    //申请状态的的点击事件
    @Override
    public void onViewClick(int id, int position) {
        // id is the id of the child view the adapter reported as tapped, and position is that
        // row's adapter position.
        switch (id){
            case R.id.sbtn_look: //查看
                // Both branches open the same detail screen with the same extras as a whole-row
                // tap.
                if (getAdapter().getItem(position).status.equals("待提交")){
                    Intent intent=new Intent(getContext(), QuestionnaireStatusDetailActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt("userId",getPresenter().getMember_id());
                    bundle.putString("top_title",getAdapter().getItem(position).member_form_title);
                    bundle.putInt("record_id",getAdapter().getItem(position).record_id);
                    bundle.putString("form_status_str",getAdapter().getItem(position).status);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(getContext(), QuestionnaireStatusDetailActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt("userId",getPresenter().getMember_id());
                    bundle.putString("top_title",getAdapter().getItem(position).member_form_title);
                    bundle.putInt("record_id",getAdapter().getItem(position).record_id);
                    bundle.putString("form_status_str",getAdapter().getItem(position).status);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.iv_callphone:  //打电话
                // The dialog is kept in the field showCallDialog so the listener below can dismiss
                // it.
                showCallDialog = new CenterDialog(getActivity(), R.layout.layout_dialog_confirm, new int[]{R.id.dialog_cancel, R.id.dialog_sure}).setContent("确定拨打？").setTitle("温馨提示");
                showCallDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
                showCallDialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
                    @Override
                    public void OnCenterItemClick(CenterDialog dialog, View view) {
                        switch (view.getId()){
                            case R.id.dialog_sure:
                                // The number is read when the user confirms, from whatever item is
                                // at that position at that moment.
                                String phone=getAdapter().getItem(position).customer_mobile;
                                // An empty or missing number shows a toast instead of starting a
                                // call.
                                if (StringUtil.isNotEmpty(phone)){
                                    StrUtils.callPhone(phone,getActivity());
                                }else {
                                    ToastUtils.showToast(getActivity(), "对不起，电话为空！");
                                }
                                break;
                        }
                        // Only dialog_sure has a case, so cancel reaches this line too and simply
                        // closes the dialog.
                        showCallDialog.dismiss();
                    }
                });
                showCallDialog.show();
                break;
            case R.id.sbtn_delete: //删除
                // The delete confirmation is a local variable that the listener captures to
                // dismiss it.
                CenterDialog delDialog = new CenterDialog(getActivity(), R.layout.layout_dialog_confirm, new int[]{R.id.dialog_cancel, R.id.dialog_sure}).setContent("删除已生成的反馈将不可恢复，删除请谨慎，确认删除？").setTitle("温馨提示");
                delDialog.show();
                delDialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {

                    @Override
                    public void OnCenterItemClick(CenterDialog dialog, View view) {
                        switch (view.getId()) {
                            case R.id.dialog_cancel:
                                delDialog.dismiss();
                                break;
                            case R.id.dialog_sure:
                                // record_id is read as a boxed Integer. A null or zero id is not
                                // sent for deletion; instead the list is reloaded and the user is
                                // told.
                                Integer recordId=getAdapter().getItem(position).record_id;
                                if(recordId==null||recordId==0){
                                    getPresenter().refreshData();
                                    ToastUtils.showToast(getActivity(), "对不起，该条信息出现异常！正在重新获取！");
                                }else {
                                    // The position is passed along with the id so the presenter
                                    // can remove the matching row afterwards.
                                    getPresenter().deleteRecord(getAdapter().getItem(position).record_id,position);
                                }
                                delDialog.dismiss();
                                break;
                        }
                        // Runs after every button, so the dialog closes whichever one was pressed.
                        delDialog.dismiss();
                    }
                });
                break;
        }
    }
    /**
     * Holds the most recently created call dialog; each tap on the phone icon replaces it.
     */
    CenterDialog  showCallDialog;


    @Override
    public void onResume() {
        super.onResume();
        //友盟
        MobclickAgent.onPageStart("QuestionnaireFeedBackListActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟
        MobclickAgent.onPageEnd("QuestionnaireFeedBackListActivity");
    }
}
