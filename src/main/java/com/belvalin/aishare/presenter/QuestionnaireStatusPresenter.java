/*
 * Backs a paged list of questionnaire feedback records inside a fragment. onCreate reads a member
 * id and a form status filter from the fragment arguments, falls back to the logged-in account's
 * member id, and loads the first page. refreshData and loadMore both go through getShareRecords,
 * which moves pageNum, requests that page for the status, fills or extends the adapter, and turns
 * load-more on or off by page size. deleteRecord removes one record on the server, then drops the
 * given adapter position. Each list response, success or error, ends by finishing both refresh and
 * load-more on the view's refresh layout.
 */
package com.belvalin.aishare.presenter;

import com.belvalin.aishare.Config;
import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.QuestionnaireModle;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.modle.bean.Record;
import com.belvalin.aishare.ui.fragment.QuestionnaireFeedBackFragment;
import com.oblatec.core.net.ServiceResponse;
import com.oblatec.core.presenter.SuperPresenter;
import com.oblatec.core.utils.ToastUtils;
import com.oblatec.core.widget.loading.LoadingDialog;

import java.util.List;

public class QuestionnaireStatusPresenter extends SuperPresenter<QuestionnaireFeedBackFragment> {
    Account account;
    int member_id=-1;
    int pageNum=1;
    String status="";
    public int getMember_id() {
        return member_id;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        member_id=getView().getArguments().getInt("userId",-1);
        // getString with a default gives "" when no form_status argument is present, so the status
        // sent is never null.
        status=getView().getArguments().getString("form_status","");

        if (member_id==-1){
            account=AccountModel.getInstance().getAccount();
            if (account != null)
                member_id=account.member_id;
            getShareRecords(true);
        }else{
            getShareRecords(true);
        }

    }
    public void refreshData(){
        getShareRecords(true);
    }
    public void loadMore(){
        getShareRecords(false);
    }
    /**
     * pageNum changes before the request is sent: refresh resets it to 1, load-more increments it,
     * and a failed load-more takes the step back.
     */
    private void getShareRecords(final boolean isRefresh){
        if(isRefresh){
            pageNum=1;
        }else {
            pageNum++;
        }
        ServiceResponse<BaseSingleResult<List<Record>> > subscriber=new ServiceResponse<BaseSingleResult<List<Record>> > (){
            @Override
            public void onNext(BaseSingleResult<List<Record>>  result) {
                super.onNext(result);
                // On refresh the adapter is cleared before the result is inspected, so a null
                // result leaves the list empty.
                if (isRefresh){
                    getView().getAdapter().clear();
                }
                if(result!=null){

                    // Null data means no rows. A refresh shows the empty state, while a load-more
                    // only toasts that there is no more.
                    if (result.data==null){
                        if(isRefresh) {
                            getView().showEmpty();
                        }else {
                            ToastUtils.showToast(getView().getContext(),getView().getString(R.string.toast_nomore));
                        }
                    }else {
                        getView().showContent();
                        List<Record> lists = result.data;
                        if (lists != null && lists.size() != 0) {
                            // The condition amounts to size < Config.NEWSPAGESIZES. A short page
                            // is taken as the last one and turns load-more off, while a full page
                            // keeps it on; for example, with a page size of 10, 7 rows disable it
                            // and 10 rows enable it.
                            if (lists.size() <= Config.NEWSPAGESIZES && lists.size() != Config.NEWSPAGESIZES) {
                                getView().getRefreshLayout().setEnableLoadmore(false);
                            } else {
                                getView().getRefreshLayout().setEnableLoadmore(true);
                            }
                            if (isRefresh) {
                                getView().getAdapter().replaceAll(result.data);
                                // A refresh replaces the whole list and scrolls back to the top; a
                                // load-more appends below the current rows.
                                getView().getRecyclerView().smoothScrollToPosition(0);
                            } else {
                                getView().getAdapter().addAll(result.data);
                            }
                        } else {
                            if (isRefresh) {
                                getView().showEmpty();
                            } else {
                                ToastUtils.showToast(getView().getContext(),getView().getString(R.string.toast_nomore));
                            }
                            // An empty list also disables load-more, whether it came from a
                            // refresh or a load-more.
                            getView().getRefreshLayout().setEnableLoadmore(false);
                        }
                    }
                }

                // Both finish calls run whichever branch was taken, so the refresh layout stops
                // its indicator after each response.
                getView().getRefreshLayout().finishRefresh();
                getView().getRefreshLayout().finishLoadmore();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed load-more steps back, so the next one asks for the same page again.
                if (!isRefresh) pageNum--;
                getView().showError();
                getView().getRefreshLayout().finishRefresh();
                getView().getRefreshLayout().finishLoadmore();
            }
        };
        QuestionnaireModle.getInstance().getQuestionnaireRecordList(member_id,pageNum,status,subscriber);
        putDisposable(subscriber);
    }
    /**
     * position must still be the deleted row's index in the adapter when the response arrives. The
     * row is removed only on a success code.
     */
    public void deleteRecord(int id,final int position) {
        // The dialog is closed in both onNext and onError.
        final LoadingDialog dialog=new LoadingDialog(getView().getActivity(),"正在删除...",true);
        dialog.showLoading();
        ServiceResponse<BaseSingleResult<List<Object>> > subscriber=new ServiceResponse<BaseSingleResult<List<Object>> > (){
            @Override
            public void onNext(BaseSingleResult<List<Object>>  result) {
                super.onNext(result);
                if(result.resultCode==Config.CODE_RESULT_SUSSESS){
                    ToastUtils.showToast(getView().getActivity(),getView().getString(R.string.toast_opt_success));
                    getView().getAdapter().remove(position);
                }else {
                    ToastUtils.showToast(getView().getActivity(),""+result.errorMsg);
                }
                dialog.closeLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showToast(getView().getActivity(), getView().getResources().getString(R.string.toast_service_error));
                dialog.closeLoading();
            }
        };
        // Sends the member_id resolved in onCreate together with the record's id.
        QuestionnaireModle.getInstance().delQuestionnaireFeedbackForm(member_id,id,subscriber);
        putDisposable(subscriber);
    }
}
