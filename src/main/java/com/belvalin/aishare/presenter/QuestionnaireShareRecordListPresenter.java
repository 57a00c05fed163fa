/*
 * Shows the forwarding records of one member form as a summary header plus a paged list, and lets
 * the user send a reminder. onCreate reads userId and member_form_id from the intent and falls
 * back to the signed-in account for the member id. It then requests page one of the records and,
 * as a separate request, the header. getShareRecords moves pageNum before each request, and its
 * callback fills or extends the adapter and switches between the no-more and list views. A
 * successful reminder reloads the list from page one and then calls the view's showCheck.
 */
package com.belvalin.aishare.presenter;

import android.view.View;

import com.belvalin.aishare.Config;
import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.QuestionnaireModle;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.modle.bean.Record;
import com.belvalin.aishare.ui.activity.QuestionnaireShareRecordListActivity;
import com.oblatec.core.net.ServiceResponse;
import com.oblatec.core.presenter.SuperPresenter;
import com.oblatec.core.utils.ToastUtils;

import java.util.List;

public class QuestionnaireShareRecordListPresenter extends SuperPresenter<QuestionnaireShareRecordListActivity>{

    /**
     * 用户id
     */
    int member_id=-1;

    /**
     * 页码
     */
    int pageNum = 1;

    /**
     * 表单id
     */
    int member_form_id=1;

    /**
     * 记录状态
     */
    int status=0;

    /**
     * Set only when no userId extra is passed; its member_id then becomes the id for all requests.
     */
    Account account;

    @Override
    public void onCreate() {
        super.onCreate();
        member_id = getView().getIntent().getIntExtra("userId", -1);
        // A missing member_form_id extra gives -1, overriding the field's initial 1, and that
        // value is sent as-is to both the header and the list requests.
        member_form_id = getView().getIntent().getIntExtra("member_form_id", -1);
        if (member_id == -1) {
            account = AccountModel.getInstance().getAccount();
            if (account != null)
                member_id = account.member_id;
            getShareRecords(true);
        } else {
            getShareRecords(true);
        }
        // The header request is started right after the first list request and has its own
        // callback, so a header failure does not affect the list.
        getQuestionnaireTransmitTop();
    }

    /**
     * 下拉刷新
     */
    public void refreshData() {
        getShareRecords(true);
    }

    /**
     * 上拉加载更多数据
     */
    public void loadMore() {
        getShareRecords(false);
    }


    /**
     * 显示没有更多字样
     */
    private void showNoMore() {
        getView().getTv_nomore().setVisibility(View.VISIBLE);
        getView().getSmartRefreshLayout().setVisibility(View.GONE);
    }

    /**
     * 显示 数据布局
     */
    private void showDataLayout() {
        getView().getTv_nomore().setVisibility(View.GONE);
        getView().getSmartRefreshLayout().setVisibility(View.VISIBLE);
    }

    /**
     * 获取问卷转发的头部数据
     */
    private void getQuestionnaireTransmitTop() {

        ServiceResponse<BaseSingleResult<Record>> m = new ServiceResponse<BaseSingleResult<Record>>() {
            @Override
            public void onNext(BaseSingleResult<Record> recordObjectBaseSingleResult) {
                super.onNext(recordObjectBaseSingleResult);
                // Only a success code updates the header; otherwise the server message is toasted,
                // reading "null" when errorMsg is null.
                if (recordObjectBaseSingleResult.resultCode == Config.CODE_RESULT_SUSSESS) {
                    getView().showHeadView(recordObjectBaseSingleResult.data);
                } else {
                    ToastUtils.showToast(getView(), "" + recordObjectBaseSingleResult.errorMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A transport failure shows a generic service-error toast and leaves the header as
                // it is.
                ToastUtils.showToast(getView(), getView().getResources().getString(R.string.toast_service_error));
            }
        };
        QuestionnaireModle.getInstance().getQuestionnaireTransmitTop(member_id,member_form_id, m);

        putDisposable(m);
    }


    /**
     * 获取个人分享记录列表
     *
     * @param isRefresh 是否为刷新
     */
    private void getShareRecords( final boolean isRefresh) {
        // pageNum moves before the request: a refresh always sends page 1, and a load-more after
        // page 2 sends 3.
        if (isRefresh) {
            pageNum = 1;
        } else {
            ++pageNum;
        }
        ServiceResponse<BaseSingleResult<List<Record>>> m = new ServiceResponse<BaseSingleResult<List<Record>>>() {
            @Override
            public void onNext(BaseSingleResult<List<Record>> listRecordResult) {
                super.onNext(listRecordResult);
                // Clearing on every refresh response means a null or empty first page shows no
                // stale rows.
                if (isRefresh) {
                    getView().getAdapter().clear();
                }
                if (listRecordResult != null) {
                    if (listRecordResult.data == null) {
                        if (isRefresh) {
                            showNoMore();
                        } else {
                            ToastUtils.showToast(getView(), getView().getString(R.string.toast_nomore));
                        }
                    } else {
                        showDataLayout();
                        getView().showContent();
                        // result is the same list as listRecordResult.data and is already known to
                        // be non-null in this branch.
                        List<Record> result = listRecordResult.data;


                        if (result != null && result.size() != 0) {
                            showDataLayout();

                            // This holds only below 20 records: 7 pass false to
                            // setEnableLoadmore, and 20 or more pass true.
                            if (result.size() <= Config.NEWSPAGESIZES && result.size() != Config.NEWSPAGESIZES) {
                                getView().getRefreshLayout().setEnableLoadmore(false);
                            } else {
                                getView().getRefreshLayout().setEnableLoadmore(true);
                            }

                            // A refresh replaces the rows and scrolls back to the top, while a
                            // load-more appends after the rows already shown.
                            if (isRefresh) {
                                getView().getAdapter().replaceAll(listRecordResult.data);
                                getView().getRecyclerView().smoothScrollToPosition(0);
                            } else {
                                getView().getAdapter().addAll(listRecordResult.data);
                            }
                        } else {
                            if (isRefresh) {
                                showNoMore();
                            } else {
                                ToastUtils.showToast(getView(), getView().getString(R.string.toast_nomore));
                            }
                            // An empty page turns load-more off until a refresh enables it again.
                            getView().getRefreshLayout().setEnableLoadmore(false);
                        }
                    }
                }
                getView().getRefreshLayout().finishRefresh();
                getView().getRefreshLayout().finishLoadmore();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed load-more steps back, so the next one asks for the same page again.
                if (!isRefresh) pageNum--;
                // The error view is shown, but the list layout is made visible again so a pull to
                // refresh stays possible.
                getView().showError();
                showDataLayout();
                getView().getRefreshLayout().finishRefresh();
                getView().getRefreshLayout().finishLoadmore();
            }
        };
        // status keeps its initial 0, since nothing in this class assigns it, so every page
        // request sends the same status.
        QuestionnaireModle.getInstance().getTransmitList(member_id,member_form_id, status, pageNum,m);
        putDisposable(m);

    }



    /**
     * 调问卷提醒接口
     * @param intValue
     */
    public void questionnaireRemind(int intValue) {
        ServiceResponse<BaseSingleResult<List<Object>>> m = new ServiceResponse<BaseSingleResult<List<Object>>>() {
            @Override
            public void onNext(BaseSingleResult<List<Object>> listBaseSingleResult) {
                super.onNext(listBaseSingleResult);
                    // On success the list is reloaded from page one and then the view's showCheck
                    // is called; any other code toasts the server message.
                    if (listBaseSingleResult.resultCode == Config.CODE_RESULT_SUSSESS) {
                        getShareRecords(true);
                        getView().showCheck();
                    } else {
                        ToastUtils.showToast(getView(), "" + listBaseSingleResult.errorMsg);
                    }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A transport failure shows a generic service-error toast and does not reload the
                // list.
                ToastUtils.showToast(getView(), getView().getResources().getString(R.string.toast_service_error));
            }
        };
        // intValue is passed through unchanged alongside member_id.
        QuestionnaireModle.getInstance().questionnaireRemind(member_id,intValue,m);
        putDisposable(m);
    }
}
