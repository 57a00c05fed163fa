/*
 * Backs the questionnaire details screen. onCreate reads the member id, member-form id, form id
 * and a title from the launching intent, then loads the form's category list and hands it to the
 * view. shareCard asks the server for share data for the same member and member form, and passes a
 * usable result to the view's sharePlatform. Both requests send the member_id and member_form_id
 * fields set in onCreate, so onCreate must run before shareCard. Each subscriber is handed to the
 * base presenter through putDisposable once its request has started.
 */
package com.belvalin.aishare.presenter;

import com.belvalin.aishare.Config;
import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.QuestionnaireModle;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.modle.bean.Share;
import com.belvalin.aishare.modle.bean.questions.Cat;
import com.belvalin.aishare.ui.activity.QuestionnaireShowDetailsActivity;
import com.belvalin.aishare.utils.VipDialogUtils;
import com.oblatec.core.net.ServiceResponse;
import com.oblatec.core.presenter.SuperPresenter;
import com.oblatec.core.utils.ToastUtils;
import com.oblatec.core.widget.loading.LoadingDialog;

import java.util.List;

public class QuestionnaireShowDetailsPresenter extends SuperPresenter<QuestionnaireShowDetailsActivity> {
    Account account;
    /**
     * -1 marks a member id that the intent did not supply; onCreate then falls back to the
     * logged-in account.
     */
    int member_id=-1;
    int member_form_id=-1;
    String form_title="详情";
    int form_id=-1;
    public String getForm_title() {
        return form_title;
    }

    public int getMember_id() {
        return member_id;
    }

    public int getMember_form_id() {
        return member_form_id;
    }

    public int getForm_id() {
        return form_id;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        member_id=getView().getIntent().getIntExtra("userId",-1);
        member_form_id=getView().getIntent().getIntExtra("member_form_id",-1);
        // form_id is only stored for getForm_id; neither request in this class sends it.
        form_id=getView().getIntent().getIntExtra("form_id",-1);
        // getStringExtra returns null when the intent has no form_title extra, so in that case the
        // field's default text is replaced by null.
        form_title=getView().getIntent().getStringExtra("form_title");

        account = AccountModel.getInstance().getAccount();
        // Without a userId extra, the logged-in account's member_id is used. If no account is
        // logged in, member_id stays -1 and the load is still sent with it. Both branches end in
        // the same load.
        if (member_id==-1) {

            account = AccountModel.getInstance().getAccount();
            if (account != null)
                member_id = account.member_id;
            getQuestionnaireFormInfoByUid();

        }else{
            getQuestionnaireFormInfoByUid();
        }


    }

    /**
     * 获取问卷详情
     */
    public void getQuestionnaireFormInfoByUid() {
        ServiceResponse<BaseSingleResult<List<Cat>> > subscriber=new ServiceResponse<BaseSingleResult<List<Cat>> >(){
            @Override
            public void onNext(BaseSingleResult<List<Cat>>  result) {
                super.onNext(result);
                // The view leaves the loading state for content only when the result code is
                // success and the list is non-null; an empty list still counts as content. Any
                // other code, or null data, shows the error state.
                if (result.resultCode==Config.CODE_RESULT_SUSSESS) {
                    List<Cat> data=result.data;
                    if(data!=null){
                        getView().showContent();
                        getView().setDatas(data);
                    }else {
                        getView().showError();
                    }
                }else {
                    getView().showError();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getView().showError();
            }
        };
        // Uses member_id and member_form_id exactly as onCreate left them; the subscriber is
        // registered after the call is made.
        QuestionnaireModle.getInstance().getQuestionnaireFormInfoByUid(member_id, member_form_id, subscriber);
        putDisposable(subscriber);
    }

    /**
     * 分享
     * @param customer_name
     */
    public void shareCard(String customer_name, String customer_mobile){
        // A local, so overlapping shares each close their own dialog.
        final LoadingDialog shareDialog=new LoadingDialog(getView(), getView().getString(R.string.share_loading), true);
        // The dialog is shown before the request starts. It is closed at the end of onNext for
        // every result code, or in onError.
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
                    // The two VIP codes show a VIP notice instead of the share-error toast, and
                    // leave the dialog text unchanged before it closes.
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

                shareDialog.closeLoading();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A transport failure shows the service-error toast rather than the share-error
                // one, then closes the dialog.
                ToastUtils.showToast(getView(),getView().getString(R.string.toast_service_error));
                shareDialog.setLoadingText(String.format(getView().getString(R.string.toast_share_error)));
                shareDialog.closeLoading();
            }
        };
        QuestionnaireModle.getInstance().shareForm(member_id,member_form_id, customer_name, customer_mobile, subscriber);
        putDisposable(subscriber);

    }

}
