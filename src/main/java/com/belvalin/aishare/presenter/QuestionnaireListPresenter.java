/*
 * Backs a questionnaire form list that can be filtered by industry and keyword and paged by
 * pull-to-refresh and load-more. onCreate settles member_id from the intent or the signed-in
 * account and then loads only the industry list. That list fills mIndustryList and the view's
 * spinner, with a "全部" entry of id 0 put at the front on success. Forms are fetched through
 * refreshData and loadMore; getFormList moves pageNum before each request and sends the current
 * member_id, pageNum, industry_id and keyword. setKeyword and setIndustry_id only store values, so
 * a new filter applies from the next request.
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
import com.belvalin.aishare.modle.bean.Industry;
import com.belvalin.aishare.ui.activity.QuestionnaireListActivity;
import com.oblatec.core.net.ServiceResponse;
import com.oblatec.core.presenter.SuperPresenter;
import com.oblatec.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuestionnaireListPresenter  extends SuperPresenter<QuestionnaireListActivity>{

    /**
     * 用户id
     */
    int member_id=-1;

    /**
     * 是否初始化好行业了
     */
    boolean initIndustries=false;
    /**
     * 页码
     */
    int pageNum = 1;

    /**
     * 查找字符串
     */
    String keyword="";

    /**
     *  行业筛选
     */
    int industry_id=0;

    Account account;

    /**
     * Entries shown in the industry spinner; getIndustryDatas returns this same list object, so
     * callers see later clears and additions.
     */
    List<Industry> mIndustryList = new ArrayList<>();

    public List<Industry> getIndustryDatas() {
        return mIndustryList;
    }



    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setIndustry_id(int industry_id) {
        this.industry_id = industry_id;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // -1 means no userId extra was passed, so the signed-in account's member_id is used
        // instead.
        member_id = getView().getIntent().getIntExtra("userId", -1);
        if (member_id == -1) {
            account = AccountModel.getInstance().getAccount();
            if (account != null)
                member_id = account.member_id;
            // No form page is requested here; the only request is for the industry filter list.
            getIndustryList();
        } else {
            getIndustryList();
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
     * 获取行业列表
     */
    private void getIndustryList() {
        // Clearing first keeps a repeated call from duplicating spinner entries, since every
        // outcome below appends to mIndustryList.
        getView().showLoading();
        mIndustryList.clear();
        ServiceResponse<BaseSingleResult<List<Industry>>> m = new ServiceResponse<BaseSingleResult<List<Industry>>>() {
            @Override
            public void onNext(BaseSingleResult<List<Industry>> industryBaseSingleResult) {
                super.onNext(industryBaseSingleResult);
                if (industryBaseSingleResult.resultCode == Config.CODE_RESULT_SUSSESS) {
                    List<Industry> data=industryBaseSingleResult.data;
                    if (data != null) {
                        // The "全部" entry has id 0, the same value as the default industry_id, so
                        // the spinner's first choice matches the filter the first request sends.
                        data.add(0, new Industry(0, "全部"));
                    } else {
                        // A success code with null data leaves the spinner with no entries and
                        // shows an error toast.
                        data =new ArrayList<Industry>();
                        ToastUtils.showToast(getView(), getView().getString(R.string.toast_getindustry_error));
                    }
                    mIndustryList.addAll(data);
                    getView().setSpinnerView(data);
                } else {
                    // A failure code still gives the spinner the single id-0 entry, and the
                    // server's message is toasted.
                    List<Industry> data2 = Arrays.asList(new Industry(0, "全部"));
                    mIndustryList.addAll(data2);
                    getView().setSpinnerView(data2);
                    ToastUtils.showToast(getView(), industryBaseSingleResult.errorMsg);
                }
                // Set after any industry response that reaches onNext; the onError path below
                // leaves it unchanged.
                initIndustries=true;
                getView().showContent();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On a transport error the spinner gets only the id-0 entry and the content view
                // is shown without a toast.
                List<Industry> data = Arrays.asList(new Industry(0, "全部"));
                mIndustryList.addAll(data);
                getView().setSpinnerView(data);
                getView().showContent();
            }
        };
        QuestionnaireModle.getInstance().getIndustryList(member_id, m);
        putDisposable(m);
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
     * 获取表单列表
     *
     * @param isRefresh 是否为刷新
     */
    private void getFormList(final boolean isRefresh) {
        // pageNum moves before the request: a refresh always sends page 1, and a load-more after
        // page 4 sends 5.
        if (isRefresh) {
            pageNum = 1;
        } else {
            ++pageNum;
        }

        ServiceResponse<BaseSingleResult<List<Form>>> m = new ServiceResponse<BaseSingleResult<List<Form>>>() {
            @Override
            public void onNext(BaseSingleResult<List<Form>> listQuestionnaireListInfoResult) {
                super.onNext(listQuestionnaireListInfoResult);
                // Clearing on every refresh response means a null or empty first page leaves no
                // stale rows behind.
                if (isRefresh) {
                    getView().getAdapter().clear();
                }
                if (listQuestionnaireListInfoResult != null) {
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

                            // This holds only below 20 items: 7 rows pass false to
                            // setEnableLoadmore, and 20 or more pass true.
                            if (listQuestionnaireListInfoResult.data.size() <= Config.NEWSPAGESIZES && listQuestionnaireListInfoResult.data.size() != Config.NEWSPAGESIZES) {
                                getView().getRefreshLayout().setEnableLoadmore(false);
                            } else {
                                getView().getRefreshLayout().setEnableLoadmore(true);
                            }

                            // A refresh replaces the rows and scrolls to the top; a load-more
                            // appends after the rows already shown.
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
                                ToastUtils.showToast(getView(), getView().getString(R.string.toast_nomore) );
                            }
                            // An empty page stops further load-more requests until a refresh turns
                            // it back on.
                            getView().getRefreshLayout().setEnableLoadmore(false);
                        }
                    }
                }
                getView().getRefreshLayout().finishRefresh();
                getView().getRefreshLayout().finishLoadmore();
                // Form-list responses also set initIndustries, in onNext and in onError alike.
                initIndustries=true;
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed load-more steps back, so the next one asks for the same page again.
                if (!isRefresh) pageNum--;
                // The error view is shown, yet the list layout is made visible again so the user
                // can still pull to refresh.
                getView().showError();
                showDataLayout();
                getView().getRefreshLayout().finishRefresh();
                getView().getRefreshLayout().finishLoadmore();
                initIndustries=true;
            }
        };

        // industry_id and keyword are read here, so spinner or search changes made since the last
        // request are applied now.
        QuestionnaireModle.getInstance().getFormList(member_id, pageNum, industry_id, keyword,m);

        putDisposable(m);
    }
}
