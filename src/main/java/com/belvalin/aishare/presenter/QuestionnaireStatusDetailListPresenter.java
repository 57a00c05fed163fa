/*
 * Backs the questionnaire record detail screen. onCreate reads the member id, record id and a
 * status string from the launching intent, falls back to the logged-in account when no member id
 * was passed, and loads that record into the view. shareForm requests share data for a member form
 * chosen by the caller, shows a loading dialog meanwhile, and forwards a successful result to the
 * view's sharePlatform. Both requests send the member_id set in onCreate.
 */
package com.belvalin.aishare.presenter;

import com.belvalin.aishare.Config;
import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.QuestionnaireModle;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.modle.bean.Record;
import com.belvalin.aishare.modle.bean.Share;
import com.belvalin.aishare.ui.activity.QuestionnaireStatusDetailActivity;
import com.belvalin.aishare.utils.VipDialogUtils;
import com.oblatec.core.net.ServiceResponse;
import com.oblatec.core.presenter.SuperPresenter;
import com.oblatec.core.utils.ToastUtils;
import com.oblatec.core.widget.loading.LoadingDialog;

public class QuestionnaireStatusDetailListPresenter extends SuperPresenter<QuestionnaireStatusDetailActivity> {
    Account account;
    int member_id=-1;
    int record_id=1;
    String status="";

    @Override
    public void onCreate() {
        super.onCreate();
        member_id=getView().getIntent().getIntExtra("userId",-1);
        // getIntExtra yields -1 when no record_id extra is present, so the field's initial value
        // of 1 is always replaced here.
        record_id = getView().getIntent().getIntExtra("record_id", -1);
        status=getView().getIntent().getStringExtra("form_status_str");
        account = AccountModel.getInstance().getAccount();
        // Same fallback as the detail presenter: with no userId extra the logged-in account's
        // member_id is used, and without an account the request goes out with -1.
        if (member_id==-1) {
            account = AccountModel.getInstance().getAccount();
            if (account != null)
                member_id = account.member_id;
            getQuestionnaireRecordInfo();
        }else{
            getQuestionnaireRecordInfo();
        }

    }

    /**
     * 获取问卷详情
     */
    public void getQuestionnaireRecordInfo() {
        // The loading state is shown first. onNext switches to content whatever the result code,
        // and only onError switches to the error state.
        getView().showLoading();
        ServiceResponse<BaseSingleResult<Record> > subscriber=new ServiceResponse<BaseSingleResult<Record> >(){
            @Override
            public void onNext(BaseSingleResult<Record>  result) {
                super.onNext(result);
                if (result.resultCode==Config.CODE_RESULT_SUSSESS) {
                    // showView receives result.data as it arrives, including when it is null.
                    getView().showView(result.data);


                }else {
                    // String concatenation turns a null errorMsg into the text "null".
                    ToastUtils.showToast(getView(),""+result.errorMsg);
                }
                getView().showContent();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().showError();
                ToastUtils.showToast(getView(),getView().getResources().getString(R.string.toast_service_error));
            }
        };
        QuestionnaireModle.getInstance().getQuestionnaireRecordInfo(member_id, record_id, subscriber);
        putDisposable(subscriber);
    }


    /**
     * 分享
     * @param member_form_id
     * @param customer_name
     */
    public void shareForm(int member_form_id,String customer_name,String customer_mobile){
        // The member form id comes from the caller, not from intent state as in shareCard. The
        // dialog object is captured by the subscriber below.
        LoadingDialog shareDialog=new LoadingDialog(getView(),getView().getString(R.string.share_loading),true);
        shareDialog.showLoading();
        ServiceResponse<BaseSingleResult<Share> > subscriber=new ServiceResponse<BaseSingleResult<Share> >(){
            @Override
            public void onNext( BaseSingleResult<Share>  result) {
                super.onNext(result);
                if (result.resultCode==Config.CODE_RESULT_SUSSESS) {
                    Share data=result.data;
                    if (data!=null){
                        shareDialog.setLoadingText(String.format(getView().getString(R.string.toast_share_success)));
                        getView().sharePlatform(data);

                    }else {
                        shareDialog.setLoadingText(String.format(getView().getString(R.string.toast_share_error)));
                        ToastUtils.showToast(getView(),getView().getString(R.string.toast_share_error));
                    }

                }else {
                    // The VIP codes show a VIP notice instead of the share-error toast and leave
                    // the dialog text as it was.
                    if (result.resultCode==Config.CODE_VIP_OPEN) {
                        new VipDialogUtils().showVipNotice(getView(),false,getView().getString(R.string.vip_open_content));
                    }else if(result.resultCode==Config.CODE_VIP_OUT){

                        new VipDialogUtils().showVipNotice(getView(),false,getView().getString(R.string.vip_out_content));
                        //限制
                    }else {
                        shareDialog.setLoadingText(String.format(getView().getString(R.string.toast_share_error)));
                        ToastUtils.showToast(getView(),getView().getString(R.string.toast_share_error));
                    }

            }
            // Reached after every onNext branch, so the dialog closes whatever the result code.
            shareDialog.closeLoading();
        }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showToast(getView(),getView().getString(R.string.toast_service_error));
                shareDialog.setLoadingText(String.format(getView().getString(R.string.toast_share_error)));
                shareDialog.closeLoading();
            }
        };
        // Sends the member_id resolved in onCreate together with the caller's member form and
        // customer details.
        QuestionnaireModle.getInstance().shareForm(member_id,member_form_id, customer_name, customer_mobile, subscriber);
        putDisposable(subscriber);
    }

}
