/*
 * Lists the forms the user has already picked and lets them search, pull to refresh, load more,
 * open, share or delete each one, or jump to the screen where forms are picked. The activity
 * builds the views and routes events: search keywords, refresh, load-more, error reloads and
 * confirmed deletes all go to the presenter. The public getters expose the adapter, list and
 * refresh views to other code. iniView must run after setContentView. The app bar offset listener
 * it installs is removed in onPause and added again in onResume. A row tap and the view-record
 * button open the same detail screen with the same extras.
 */
package com.belvalin.aishare.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvalin.aishare.Config;
import com.belvalin.aishare.ModularConfig;
import com.belvalin.aishare.R;
import com.belvalin.aishare.adapter.QuestionnaireCheckedAdapter;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.modle.bean.Form;
import com.belvalin.aishare.presenter.QuestionnaireCheckedListPresenter;
import com.belvalin.aishare.utils.ItemViewOnClick;
import com.belvalin.aishare.utils.LocalFileUtils;
import com.belvalin.aishare.utils.StrUtils;
import com.belvalin.aishare.widget.CenterDialog;
import com.belvalin.aishare.widget.SetTitlebar;
import com.oblatec.core.activity.SuperBarActivity;
import com.oblatec.core.presenter.RequirePresenter;
import com.oblatec.core.superadapter.OnItemClickListener;
import com.oblatec.core.utils.ToastUtils;
import com.oblatec.core.widget.object.StringUtils;
import com.oblatec.core.widget.recycleview.DividerItemDecoration;
import com.oblatec.core.widget.stateview.ICQStatedButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs this activity with QuestionnaireCheckedListPresenter, the type getPresenter() returns,
 * while the three interfaces feed app bar offsets, row button clicks and title bar actions into
 * this class.
 */
@RequirePresenter(QuestionnaireCheckedListPresenter.class)
public class QuestionnaireCheckedListActivity extends SuperBarActivity<QuestionnaireCheckedListPresenter>
        implements AppBarLayout.OnOffsetChangedListener,ItemViewOnClick,SetTitlebar.ITitleCallback{

    AppBarLayout mAppBarLayout;
    EditText mEditSearch;

    RecyclerView mRecyclerView;
    /**
     * refreshLayout and xRefreshView are both found from R.id.xrefreshview, so they are one view
     * seen through two types; the refresh and load-more listeners are set on xRefreshView.
     */
    SmartRefreshLayout refreshLayout;
    RefreshLayout xRefreshView;
    LinearLayout ll_nomore;

    /**
     * These getters return null until iniView has run inside onCreate.
     */
    public LinearLayout getLl_nomore() {
        return ll_nomore;
    }

    public  SmartRefreshLayout getSmartRefreshLayout() {
        return refreshLayout;
    }

    public QuestionnaireCheckedAdapter getAdapter() {
        return questionnairesAdapter;
    }

    public RefreshLayout getRefreshLayout() {
        return xRefreshView;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public QuestionnaireCheckedAdapter questionnairesAdapter;
    /**
     * Starts empty and is the list handed to the adapter when it is built in iniView.
     */
    List<Form> questionnaireList = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire_checkeds);
        // The title comes from the top_title extra, or a fixed default when that extra is absent;
        // this activity is passed as the callback, so back() and rightEvent() receive the title
        // bar clicks.
        new SetTitlebar().updateTitlebar(this, headerBar, true, getIntent().getStringExtra("top_title")==null?"已选列表":getIntent().getStringExtra("top_title"), "", false, 0, null, this);
        // iniView needs the layout set above, because every view it binds comes from findViewById.
        iniView();
         showContent();

    }

    @Override
    public void back(View view) {
        finish();
    }


    @Override
    public void rightEvent() {

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        QuestionnaireCheckedListActivity.this.finish();
    }
    private  void iniView(){
        mEditSearch = (EditText) findViewById(R.id.edt_search);
        mEditSearch = (EditText) findViewById(R.id.edt_search);
        ll_nomore = (LinearLayout) findViewById(R.id.ll_nomore);
        final ICQStatedButton stateButton= (ICQStatedButton) findViewById(R.id.sbtn_notice_tocheck);
        // The button text follows the same pattern: the tochecknotice extra, or a fixed default.
        stateButton.setText(getIntent().getStringExtra("tochecknotice")==null?"现在就去选题":getIntent().getStringExtra("tochecknotice"));
        stateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch opens the form list with a module-specific top_title and finishes
                // this screen, so pressing back does not return here; any other Config.ModularType
                // makes the click do nothing.
                if(Config.ModularType== ModularConfig.Business){
                    Bundle bundle=new Bundle();
                    bundle.putString("top_title","业务表");
                    Intent intent=new Intent(QuestionnaireCheckedListActivity.this,QuestionnaireListActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }else if(Config.ModularType==ModularConfig.Questionnaire){
                    Bundle bundle=new Bundle();
                    bundle.putString("top_title","问卷库");
                    Intent intent=new Intent(QuestionnaireCheckedListActivity.this,QuestionnaireListActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            }
        });

        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // IME_ACTION_SEARCH is the soft keyboard's search action, and IME_NULL is reported
                // for the Enter key.
                if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_NULL) {
                    String key = mEditSearch.getText().toString().trim();
                    // A blank or whitespace-only query only shows a toast and returns false,
                    // leaving the event unconsumed; a non-empty one is stored on the presenter
                    // before the refresh is requested.
                    if (StringUtils.isEmpty(key)) {
                        ToastUtils.showToast(QuestionnaireCheckedListActivity.this, "请输入搜索关键字");
                    } else {
                        getPresenter().setKeyword(key);
                        getPresenter().refreshData();
                        return true;
                    }
                }
                return false;
            }
        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.xrefreshview);
        xRefreshView = (RefreshLayout) findViewById(R.id.xrefreshview);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_datas);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        questionnairesAdapter = new QuestionnaireCheckedAdapter(this, questionnaireList, R.layout.item_questionnaire_checked,this);
        // Tapping a row opens the detail screen, with the extras read from the adapter's current
        // data at the tapped position and member_id sent under the key userId.
        questionnairesAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int viewType, int position) {
                Intent intent=new Intent(QuestionnaireCheckedListActivity.this,QuestionnaireShowDetailsActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("form_title",questionnairesAdapter.getData().get(position).member_form_title);
                bundle.putInt("member_form_id",questionnairesAdapter.getData().get(position).member_form_id);
                bundle.putInt("userId",questionnairesAdapter.getData().get(position).member_id);
                bundle.putInt("form_id",questionnairesAdapter.getData().get(position).form_id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Pull-to-refresh and load-more only delegate to the presenter; nothing in this class ends
        // the refresh or load-more animation.
        xRefreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getPresenter().refreshData();
            }
        });
        xRefreshView.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout)  {
                getPresenter().loadMore();

            }
        });

        mRecyclerView.setAdapter(questionnairesAdapter);
        // The divider spacing is 20dp converted to pixels for the current screen density.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                StrUtils.dip2px(this, 20f), true, getResources().getColor(R.color.divider), false, true, false));
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mAppBarLayout.addOnOffsetChangedListener(this);
    }
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Pull-to-refresh is allowed only while the app bar offset is 0, that is, fully expanded.
        // Re-enabling waits 200 ms on a new Handler, while any non-zero offset disables it at
        // once, since i == 0 is always false in the else branch.
        if (i == 0)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (xRefreshView != null)
                        xRefreshView.setEnableRefresh(true);
                }
            }, 200);
        else if (xRefreshView != null) xRefreshView.setEnableRefresh(i == 0);
    }


    @Override
    public void onClickErrorLoadData(View v) {
        super.onClickErrorLoadData(v);
        // After the base class handles the click on the error view, the data is requested again
        // through refreshData.
        getPresenter().refreshData();
    }

    /**
     * Parses the bundled formdata.json asset as a BaseSingleResult wrapping a List<Form> and
     * replaces questionnaireList with its data field; the anonymous TypeToken subclass keeps the
     * generic type that Gson needs at runtime.
     */
    private void readLocalData() {
        if (this != null) {
            String json = LocalFileUtils.getStringFormAsset(this, "formdata.json");

            questionnaireList = new Gson().<BaseSingleResult<List<Form>>>fromJson(json, new TypeToken<BaseSingleResult<List<Form>>>() {
            }.getType()).data;

        }
    }
    @Override
    public void onViewClick(int childViewId, final int position) {
        // childViewId is the id of the button tapped inside the row at position; the adapter was
        // given this activity as its ItemViewOnClick.
        switch (childViewId){
            case R.id.sbtn_lookrecord:
                Intent intent=new Intent(this,QuestionnaireShowDetailsActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("form_title",questionnairesAdapter.getData().get(position).member_form_title);
                bundle.putInt("member_form_id",questionnairesAdapter.getData().get(position).member_form_id);
                bundle.putInt("userId",questionnairesAdapter.getData().get(position).member_id);
                bundle.putInt("form_id",questionnairesAdapter.getData().get(position).form_id);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.sbtn_deleterecord:

                // The confirm dialog reports clicks on both buttons, but only dialog_sure deletes,
                // and the dialog is dismissed after either click.
                final CenterDialog delDialog = new CenterDialog(this, R.layout.layout_dialog_confirm,
                        new int[] {R.id.dialog_cancel,R.id.dialog_sure});
                delDialog.setContent("删除已生成的题目将不可恢复，删除请谨慎，确认删除？")
                        .setTitle("温馨提示");
                delDialog.show();
                delDialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
                    @Override
                    public void OnCenterItemClick(CenterDialog dialog, View view) {
                        switch (view.getId()){
                            case R.id.dialog_sure:
                                // The record id is read when the user confirms, using the position
                                // captured when the delete button was tapped.
                                getPresenter().deleteRecord(getAdapter().getItem(position).member_form_id);
                                break;
                        }
                        delDialog.dismiss();
                    }
                });
                break;
            case R.id.sbtn_sharerecord:
                // The share record list receives only member_form_id and userId, without the form
                // title or form_id.
                Intent shareintent=new Intent(this,QuestionnaireShareRecordListActivity.class);
                Bundle sharebundle=new Bundle();
                sharebundle.putInt("member_form_id",questionnairesAdapter.getData().get(position).member_form_id);
                sharebundle.putInt("userId",questionnairesAdapter.getData().get(position).member_id);
                shareintent.putExtras(sharebundle);
                startActivity(shareintent);

                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Util.isOnMainThread()) {
            // isFinishing() is false during onDestroy when the system destroys the activity
            // without the user leaving it, for example on a configuration change. From API 17 the
            // activity already counts as destroyed here and Glide refuses it; Glide ends the
            // activity's requests itself there.
            if (!isFinishing() && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Glide.with(this).pauseRequests();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The offset listener is added here and removed in onPause, so app bar changes are handled
        // only while the screen is in the foreground; the Umeng session calls follow the same
        // resume and pause pairing.
        mAppBarLayout.addOnOffsetChangedListener(this);
        /**
         * 友盟
         */
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        mAppBarLayout.removeOnOffsetChangedListener(this);
        /**
         * 友盟
         */
        MobclickAgent.onPause(this);
    }
}
