/*
 * Drives a paged, searchable list of checked questionnaire forms for one member and lets the user
 * delete a form. onCreate takes the member id from the launching intent or, failing that, from the
 * signed-in account, then loads page one. refreshData and loadMore both go through getFormList,
 * which moves pageNum before each request. Its response callback fills or extends the adapter and
 * switches between the no-more view and the list view. keyword is read only when a request is
 * built, so setKeyword takes effect on the next refresh or load-more, and a successful delete
 * triggers a full refresh.
 */
package com.belvalin.aishare.presenter;

import android.view.View;

import com.belvalin.aishare.Config;
import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.QuestionnaireModle;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.modle.bean.Form;
import com.belvalin.aishare.ui.activity.QuestionnaireCheckedListActivity;
import com.oblatec.core.net.ServiceResponse;
import com.oblatec.core.presenter.SuperPresenter;
import com.oblatec.core.utils.ToastUtils;

import java.util.List;

public class QuestionnaireCheckedListPresenter extends SuperPresenter<QuestionnaireCheckedListActivity> {

    /**
     * 用户id
     */
    int member_id=-1;
    /**
     * 页码
     */
    int pageNum = 1;

    /**
     * 查找字符串
     */
    String keyword="";


    /**
     * Set only when the intent carries no userId; the member_id of this signed-in account is then
     * used for every request.
     */
    Account account;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // -1 means the intent has no userId extra, which sends control to the account fallback
        // below.
        member_id = getView().getIntent().getIntExtra("userId", -1);

        if (member_id == -1) {
            account = AccountModel.getInstance().getAccount();
            // With no signed-in account the id stays -1, and the first page is still requested
            // with it.
            if (account != null)
                member_id = account.member_id;
            getFormList(true);
        } else {
            getFormList(true);
        }

    }

    /**
     * 下拉刷新
     */
    public void refreshData() {
        getFormList(true);
    }

    /**
     * 上拉加载更多数据
     */
    public void loadMore() {
        getFormList(false);
    }

    /**
     * 显示没有更多字样
     */
    private void showNoMore() {
        getView().getLl_nomore().setVisibility(View.VISIBLE);
        getView().getSmartRefreshLayout().setVisibility(View.GONE);
    }

    /**
     * 显示 数据布局
     */
    private void showDataLayout() {
        getView().getLl_nomore().setVisibility(View.GONE);
        getView().getSmartRefreshLayout().setVisibility(View.VISIBLE);
    }


    /**
     * 获取已校验的表单列表
     *
     * @param isRefresh 是否为刷新
     */
    private void getFormList(final boolean isRefresh) {
        // pageNum is moved before the request is built, so the request carries the new value: a
        // refresh always sends 1, and a load-more after page 2 sends 3.
        if (isRefresh) {
            pageNum = 1;
        } else {
            ++pageNum;
        }
        // Callback for the page request; the captured isRefresh decides whether the response
        // replaces the rows or appends to them.
        ServiceResponse<BaseSingleResult<List<Form>>> m = new ServiceResponse<BaseSingleResult<List<Form>>>() {
            @Override
            public void onNext(BaseSingleResult<List<Form>> listQuestionnaireListInfoResult) {
                super.onNext(listQuestionnaireListInfoResult);
                // The adapter is cleared on every refresh response, so a null or empty page leaves
                // a blank list rather than stale rows.
                if (isRefresh) {
                    getView().getAdapter().clear();
                }
                if (listQuestionnaireListInfoResult != null) {
                    // A null data list on refresh switches to the no-more view; on load-more only
                    // a toast is shown and the rows already loaded stay.
                    if (listQuestionnaireListInfoResult.data == null) {
                        if (isRefresh) {
                            showNoMore();
                        } else {
                            ToastUtils.showToast(getView(), getView().getString(R.string.toast_nomore));
                        }
                    } else {
                        showDataLayout();
                        getView().showContent();
                        if (listQuestionnaireListInfoResult.data != null && listQuestionnaireListInfoResult.data.size() != 0) {
                            showDataLayout();

                            // This holds only below 20 items. A page of 7 passes false to
                            // setEnableLoadmore, and a full page of 20 or more passes true.
                            if (listQuestionnaireListInfoResult.data.size() <= Config.NEWSPAGESIZES && listQuestionnaireListInfoResult.data.size() != Config.NEWSPAGESIZES) {
                                getView().getRefreshLayout().setEnableLoadmore(false);
                            } else {
                                getView().getRefreshLayout().setEnableLoadmore(true);
                            }
                            // A refresh replaces all rows and scrolls back to the top, while a
                            // load-more appends the page after the rows already shown.
                            if (isRefresh) {
                                getView().getAdapter().replaceAll(listQuestionnaireListInfoResult.data);
                                getView().getRecyclerView().smoothScrollToPosition(0);
                            } else {
                                getView().getAdapter().addAll(listQuestionnaireListInfoResult.data);
                            }
                        } else {
                            if (isRefresh) {
                                showNoMore();
                            } else {
                                ToastUtils.showToast(getView(), getView().getString(R.string.toast_nomore));
                            }
                            // An empty page turns load-more off, so no further pages are requested
                            // until a refresh re-evaluates the page size.
                            getView().getRefreshLayout().setEnableLoadmore(false);
                        }
                    }
                }
                // Both finish calls run after every response that reaches onNext, whichever branch
                // was taken, so neither spinner keeps running.
                getView().getRefreshLayout().finishRefresh();
                getView().getRefreshLayout().finishLoadmore();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed load-more steps back, so the next one asks for the same page again.
                if (!isRefresh) pageNum--;
                // The list layout is made visible again after the error view is shown, so a pull
                // to refresh stays possible.
                getView().showError(); 
                showDataLayout();
                getView().getRefreshLayout().finishRefresh();
                getView().getRefreshLayout().finishLoadmore();
            }
        };
        // member_id, pageNum and keyword are read here, at request time, so earlier setKeyword
        // calls are applied now.
        QuestionnaireModle.getInstance().getQuestionnaireFormList(member_id, pageNum, keyword,m);
        putDisposable(m);
    }

    /**
     * 删除表单记录
     *
     * @param id 表单id
     */
    public void deleteRecord(int id) {

        ServiceResponse<BaseSingleResult<List<Object>>> m = new ServiceResponse<BaseSingleResult<List<Object>>>() {
            @Override
            public void onNext(BaseSingleResult<List<Object>> listBaseSingleResult) {

                super.onNext(listBaseSingleResult);
                // Only a success code reloads the list from page one; any other code toasts the
                // server message, which reads "null" when errorMsg is null because of the string
                // concatenation.
                if (listBaseSingleResult.resultCode == Config.CODE_RESULT_SUSSESS) {
                    getFormList(true);
                } else {
                    ToastUtils.showToast(getView(), "" + listBaseSingleResult.errorMsg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A transport failure shows a generic service-error toast and leaves the current
                // list untouched.
                ToastUtils.showToast(getView(), getView().getResources().getString(R.string.toast_service_error));
            }
        };
            QuestionnaireModle.getInstance().delQuestionnaireForm(member_id, id, m);
            putDisposable(m);

    }


}
