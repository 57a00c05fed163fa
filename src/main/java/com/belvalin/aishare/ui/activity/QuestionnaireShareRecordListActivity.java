/*
 * Lists questionnaire share records in a refreshable, pageable list under a header that
 * showHeadView fills with a form title, description and logo. Refresh, load-more and error retry
 * call the presenter's refreshData or loadMore. A row's remind button stores that row's
 * customer_mobile in the phone field and sends its record_id to questionnaireRemind; showCheck
 * offers phone or SMS reminders, and onItemClick acts on the stored number. The phone field is
 * therefore shared state that onViewClick must set before a reminder choice is made, and
 * imageAlertView links the sheet to both the click and back-key handlers.
 */
package com.belvalin.aishare.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.aishare.R;
import com.belvalin.aishare.adapter.QuestionnaireShareRecordAdapter;
import com.belvalin.aishare.modle.bean.Record;
import com.belvalin.aishare.presenter.QuestionnaireShareRecordListPresenter;
import com.belvalin.aishare.utils.ItemViewOnClick;
import com.belvalin.aishare.utils.StrUtils;
import com.belvalin.aishare.widget.SetTitlebar;
import com.oblatec.core.activity.SuperBarActivity;
import com.oblatec.core.presenter.RequirePresenter;
import com.oblatec.core.utils.imageload.ShowImageUtils;
import com.oblatec.core.widget.alert.AlertView;
import com.oblatec.core.widget.alert.OnDismissListener;
import com.oblatec.core.widget.alert.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 问卷分享记录
 */
@RequirePresenter(QuestionnaireShareRecordListPresenter.class)
public class QuestionnaireShareRecordListActivity extends SuperBarActivity<QuestionnaireShareRecordListPresenter> implements
        AppBarLayout.OnOffsetChangedListener, ItemViewOnClick, SetTitlebar.ITitleCallback, OnDismissListener, OnItemClickListener
{
    AppBarLayout mAppBarLayout;
    public QuestionnaireShareRecordAdapter questionnairesAdapter;
    List<Record> recordList = new ArrayList<Record>();
    TextView tv_nomore;
    SmartRefreshLayout refreshLayout;
    RefreshLayout xRefreshView;
    RecyclerView mRecyclerView;
    /**
     * Holds the most recent sheet from showCheck; it stays null until showCheck runs, and
     * onItemClick and onKeyDown both compare against or act on this one instance.
     */
    private AlertView imageAlertView;


    public TextView getTv_nomore() {
        return this.tv_nomore;
    }

    public SmartRefreshLayout getSmartRefreshLayout() {
        return refreshLayout;
    }

    public QuestionnaireShareRecordAdapter getAdapter() {
        return questionnairesAdapter;
    }

    public RefreshLayout getRefreshLayout() {
        return xRefreshView;
    }

    TextView tv_appliname,tv_content;
    ImageView iv_companylogo;
    /**
     * Number of the row whose remind button was last pressed; empty until then and overwritten by
     * each later press.
     */
    String phone="";


    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_questionnaires_sharerecords);
        new SetTitlebar().updateTitlebar(this, headerBar, true, "转发记录",
                "", false, 0, null, this);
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

    private void iniView() {
        tv_appliname= (TextView) findViewById(R.id.tv_appliname);
        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_companylogo = (ImageView) findViewById(R.id.iv_companylogo);
        tv_nomore = (TextView) findViewById(R.id.tv_nomore);
        tv_nomore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().refreshData();
            }
        });

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.xrefreshview);
        // Same view as refreshLayout, cast to the RefreshLayout interface that the refresh and
        // load-more listeners are set through.
        xRefreshView = (RefreshLayout) findViewById(R.id.xrefreshview);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_datas);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed as the ItemViewOnClick callback, so row button clicks arrive in
        // onViewClick.
        questionnairesAdapter = new QuestionnaireShareRecordAdapter(this, recordList, R.layout.item_questionnaire_sharerecord, this);
        questionnairesAdapter.addHeaderView(LayoutInflater.from(this).inflate(R.layout.layout_header_questionnaire_submit, null, false));
        //adapter设置点击事件
        questionnairesAdapter.setOnItemClickListener(new com.oblatec.core.superadapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int ViewType, int position) {

                // Tapping any record row just closes this screen.
                finish();

            }
        });

        // 设置刷新监听器
        xRefreshView.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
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

        mRecyclerView.setAdapter(questionnairesAdapter);
        //设置分割线
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mAppBarLayout.addOnOffsetChangedListener(this);
    }

    public void showHeadView(Record record){
        // Only an exact empty string is swapped for the placeholder; "".equals(...) is false for
        // null, so a null title or text is passed to setText unchanged.
        tv_appliname.setText("".equals(record.member_form_title) ?"无":record.member_form_title);
        tv_content.setText("".equals(record.institution_say)?"无":record.institution_say);
        ShowImageUtils.showImage(this, R.drawable.ic_load_img_default, R.drawable.ic_load_img_error,
                record.institution_logo, iv_companylogo);

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, final int verticalOffset) {

        // Same rule as the form list screen: refresh is enabled 200 ms after the bar fully
        // expands, and it is disabled at any other offset because the else-branch test is always
        // false there.
        if (verticalOffset == 0) {//滑动距离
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
        MobclickAgent.onPause(this);

    }

    @Override
    public void onClickErrorLoadData(View v) {
        super.onClickErrorLoadData(v);
        // Unlike the form list screen, tapping the error view here also reloads through the
        // presenter.
        getPresenter().refreshData();

    }

    /**
     * 按钮点击事件
     *
     * @param viewId
     * @param position
     */
    @Override
    public void onViewClick(int viewId, int position) {
        // Only the remind button is handled. The phone number is saved before the request, so a
        // reminder choice made later still targets this row's customer.
        switch (viewId) {
            case R.id.sbtn_remind:
                phone=getAdapter().getItem(position).customer_mobile;
                getPresenter().questionnaireRemind(getAdapter().getItem(position).record_id);

                break;
            default:
                break;
        }
    }


    /***
     * 选择提醒方式
     * **/

    public void showCheck() {

        // Each call replaces any earlier sheet in imageAlertView; its two option buttons reach
        // onItemClick as positions 0 and 1, in the order listed.
        imageAlertView = new AlertView("选择提醒", null, "取消", null,
                new String[]{"电话提醒", "短信提醒"}, this, AlertView.Style.ActionSheet, this);
        imageAlertView.show();

    }

    @Override
    public void onItemClick(Object o, int position) {
        // The identity check ties the callback to the current sheet, so clicks from any other
        // AlertView using this listener are ignored; positions other than 0 and 1 do nothing.
        if (o == imageAlertView) {
            if (position == 0) {//电话提醒

                // Both options use the phone saved by onViewClick, and the SMS text also inserts
                // that number into its greeting.
                StrUtils.jumpCallPhone(phone,this);
            } else if (position == 1) {//短信提醒
                StrUtils.sendMSG(phone,"尊敬的"+phone+"先生/女士，相关的业务问卷/表单已分享至您的微信，为了不影响您的业务进展，请您尽快填写提交，谢谢【示例应用】",this);
            }

        }

    }

    @Override
    public void onDismiss(Object o) {

    }


    //屏幕的实体键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the sheet is open, back only dismisses it; super is skipped so the activity stays
        // open, and the method returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && imageAlertView !=null && imageAlertView.isShowing()) {
            imageAlertView.dismiss();

        } else {
            return super.onKeyDown(keyCode, event);// 默认
        }

        return false;
    }
}
