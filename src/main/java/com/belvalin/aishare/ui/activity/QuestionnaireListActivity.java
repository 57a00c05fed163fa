/*
 * Shows a pageable, refreshable list of questionnaire forms, filtered by industry and keyword, and
 * opens a chosen form for answering. The activity only binds views and forwards input. Industry
 * picks, searches, pull-to-refresh and load-more each set state on QuestionnaireListPresenter and
 * call its refreshData or loadMore, while the getters expose the list views, adapter and refresh
 * layout. Spinner positions are resolved through the presenter's industry list, so setSpinnerView
 * must be given that same list in the same order. An app-bar offset listener allows
 * pull-to-refresh only while the bar is fully expanded.
 */
package com.belvalin.aishare.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvalin.aishare.EventCode;
import com.belvalin.aishare.R;
import com.belvalin.aishare.adapter.QuestionnairesAdapter;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.modle.bean.Form;
import com.belvalin.aishare.modle.bean.Industry;
import com.belvalin.aishare.presenter.QuestionnaireListPresenter;
import com.belvalin.aishare.utils.LocalFileUtils;
import com.belvalin.aishare.widget.SetTitlebar;
import com.belvalin.aishare.widget.spinner.NiceSpinner;
import com.oblatec.core.activity.SuperBarActivity;
import com.oblatec.core.presenter.RequirePresenter;
import com.oblatec.core.superadapter.OnItemClickListener;
import com.oblatec.core.utils.RxBus;
import com.oblatec.core.utils.ToastUtils;
import com.oblatec.core.widget.object.StringUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@RequirePresenter(QuestionnaireListPresenter.class)
public class QuestionnaireListActivity extends SuperBarActivity<QuestionnaireListPresenter> implements AppBarLayout.OnOffsetChangedListener, SetTitlebar.ITitleCallback
{
    /**
     * Registered for offset changes in iniView and again in onResume, and removed in onPause.
     */
    AppBarLayout mAppBarLayout;
    public QuestionnairesAdapter questionnairesAdapter;
    /**
     * Backing list handed to the adapter when it is built; item clicks read the adapter's
     * getData() rather than this field.
     */
    List<Form> questionnaireList = new ArrayList<Form>();
    TextView tv_nomore,mtv_tocontact;
    /**
     * refreshLayout and xRefreshView are both bound to the same R.id.xrefreshview view, once under
     * its concrete type and once under the RefreshLayout interface that the refresh and load-more
     * listeners are set through.
     */
    SmartRefreshLayout refreshLayout;
    RefreshLayout xRefreshView;
    RecyclerView mRecyclerView;
    NiceSpinner niceSpinner;
    EditText mEditSearch;


    public TextView getTv_nomore() {
        return this.tv_nomore;
    }

    public SmartRefreshLayout getSmartRefreshLayout() {
        return refreshLayout;
    }

    public QuestionnairesAdapter getAdapter() {
        return questionnairesAdapter;
    }

    public RefreshLayout getRefreshLayout() {
        return xRefreshView;
    }



    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaires);

        // The title text comes from the top_title extra; iniView must run after setContentView
        // because every view it looks up lives in that layout.
        new SetTitlebar().updateTitlebar(this, headerBar, true, getIntent().getStringExtra("top_title") + "",
                "", false, 0, null, this);
        iniView();

        // The spinner position is used directly as an index into the presenter's industry list, so
        // the spinner's data must be that list unchanged; the chosen industry_id then drives a
        // fresh load.
        niceSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getPresenter().setIndustry_id(getPresenter().getIndustryDatas().get(position).industry_id);
                getPresenter().refreshData();
            }
        });
    }


    //设置下拉列表
    public void setSpinnerView(List<Industry> industries) {

        // Selecting index 0 only changes what the spinner shows; the explicit refreshData call
        // loads the list for the presenter's current filter, which this method does not change.
        niceSpinner.attachDataSource(industries);
        niceSpinner.setSelectedIndex(0);
        getPresenter().refreshData();
    }


    @Override
    public void back(View view) {

        finish();
    }

    @Override
    public void rightEvent() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs only when the activity is destroyed without finishing, such as on a configuration
        // change. From API 17 the activity already counts as destroyed here and Glide refuses it;
        // Glide ends the activity's requests itself there.
        if (Util.isOnMainThread() && !isFinishing() && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Glide.with(this).pauseRequests();
        }
    }


    private void iniView() {
        mtv_tocontact= (TextView) findViewById(R.id.tv_tocontact);
        // setFlags replaces every paint flag with the underline flag alone, which drops
        // anti-aliasing, so it is switched back on right after; swapping these two lines would
        // leave the text without anti-aliasing.
        mtv_tocontact.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );//下划线
        mtv_tocontact.getPaint().setAntiAlias(true);//抗锯齿
        niceSpinner = (NiceSpinner) findViewById(R.id.nsp_industry);
        mEditSearch= (EditText) findViewById(R.id.edt_search);
        tv_nomore = (TextView) findViewById(R.id.tv_nomore);
        // Tapping tv_nomore searches with the trimmed keyword even when it is empty and passes
        // that empty keyword to the presenter, unlike the keyboard path below, which refuses it.
        tv_nomore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //搜索
                String keyword=mEditSearch.getText().toString().trim();
                getPresenter().setKeyword(keyword);
                getPresenter().refreshData();
            }
        });

        //输入框监听回车搜索
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // IME_NULL covers the Enter key of a hardware keyboard. The method returns true
                // only when a search actually starts; with an empty keyword it shows a toast and
                // returns false, so the editor's default handling still runs.
                boolean sucess = false;
                if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_NULL) {//搜索键或回车
                    //搜索
                    String keyword=mEditSearch.getText().toString().trim();
                    if(StringUtils.isEmpty(keyword)){
                        ToastUtils.show(QuestionnaireListActivity.this, "请输入搜索关键字");
                    }else{
                        getPresenter().setKeyword(keyword);
                        getPresenter().refreshData();
                        sucess=true;
                    }
                }
                return sucess;
            }


        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.xrefreshview);
        xRefreshView = (RefreshLayout) findViewById(R.id.xrefreshview);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_datas);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        questionnairesAdapter = new QuestionnairesAdapter(this, questionnaireList,R.layout.item_questionnaire_list);
        //adapter设置点击事件
        questionnairesAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(View itemView, int ViewType, int position) {

                //进入答题
                Intent i = new Intent(QuestionnaireListActivity.this, CatSubjectActivity.class);
                // The form is read from the adapter's own data at the clicked position rather than
                // from questionnaireList, so it matches the row on screen; CatSubjectActivity
                // receives form_title and form_id as extras.
                Bundle bundle = new Bundle();
                bundle.putString("form_title", questionnairesAdapter.getData().get(position).form_title);
                bundle.putInt("form_id",questionnairesAdapter.getData().get(position).form_id);
                i.putExtras(bundle);
                startActivity(i);
            }
        });

        // 设置刷新监听器
        xRefreshView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Both gestures only delegate: pull-down calls refreshData here, and pull-up calls
                // loadMore in the listener below.
                getPresenter().refreshData();
            }
        });
        // 设置加载更多监听器
        xRefreshView.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getPresenter().loadMore();
            }
        });

        mtv_tocontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转联系客服
                Intent intent = new Intent(QuestionnaireListActivity.this, TabMainActivity.class);
                startActivity(intent);
                // The bus carries EventCode.notice_jump_my; TabMainActivity switches to the my tab
                // on it.
                RxBus.getInstance().post(EventCode.notice_jump_my);
            }
        });

        mRecyclerView.setAdapter(questionnairesAdapter);
        //设置分割线
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mAppBarLayout.addOnOffsetChangedListener(this);

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, final int verticalOffset) {

        // An offset of 0 means the app bar is fully expanded, and refresh is turned back on 200 ms
        // later. For any other offset the test in the else branch is false, so refresh is off
        // while the bar is even partly collapsed; for example, an offset of -40 disables it at
        // once.
        if (verticalOffset == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (xRefreshView != null) {
                        xRefreshView.setEnableRefresh(true);
                    }
                }
            }, 200);
        } else {
            if (xRefreshView != null) {
                xRefreshView.setEnableRefresh(verticalOffset == 0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers the listener that onPause removes, so offsets are tracked only while the
        // screen is in the foreground.
        mAppBarLayout.addOnOffsetChangedListener(this);
        /**
         * 友盟统计
         */
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Remove the listener, since it's no longer needed.
        mAppBarLayout.removeOnOffsetChangedListener(this);
        // Pairs with MobclickAgent.onResume so the analytics library can time each visible period
        // of this screen.
        MobclickAgent.onPause(this);

    }

    @Override
    public void onClickErrorLoadData(View v) {
        // Only the base handling runs here; this screen triggers no reload from its error view.
        super.onClickErrorLoadData(v);

    }

    private void readLocalData() {
        String jsonStr = null;
        Context context=this;
        if (context != null) {
            jsonStr = LocalFileUtils.getStringFormAsset(context, "formdata.json");

           BaseSingleResult<List<Form>> result = new Gson().fromJson(jsonStr, new TypeToken<BaseSingleResult<List<Form>>>() {
            }.getType());

            List<Form> datas=result.data;
            questionnaireList=datas;



        }

    }

}
