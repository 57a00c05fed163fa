/*
 * Loads the tags a member can choose and submits the chosen ones. onCreate takes the member from
 * the Intent's userId extra, or from the stored account when that extra is missing, and in both
 * cases starts getTagList, whose result fills the view. updateMemberTag sends the selection as one
 * string behind a non-cancelable loading dialog, and on success opens the main tab screen and
 * finishes. The stored account is patched from the response only while its is_update_tag is still
 * 0.
 */
package com.belvalin.aishare.presenter;

import com.belvalin.aishare.Config;
import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.modle.bean.Tag;
import com.belvalin.aishare.ui.activity.TabMainActivity;
import com.belvalin.aishare.ui.activity.person.CustomizedActivity;
import com.oblatec.core.net.ServiceResponse;
import com.oblatec.core.presenter.SuperPresenter;
import com.oblatec.core.utils.ToastUtils;
import com.oblatec.core.widget.loading.LoadingDialog;

import java.util.List;

public class CustomizePresenter extends SuperPresenter<CustomizedActivity> {

    Account account;

    int member_id = -1;

    /**
     * Lets the view read which member's tags are being edited.
     */
    public int getMember_id() {
        return member_id;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        member_id = getView().getIntent().getIntExtra("userId", -1);

        // Read unconditionally because updateMemberTag uses account.is_update_tag even when an
        // explicit userId was given.
        account = AccountModel.getInstance().getAccount();
        if (member_id == -1) {
            account = AccountModel.getInstance().getAccount();
            if (account != null)
                member_id = account.member_id;
            // Both branches end in getTagList; they differ only in where member_id comes from.
            getTagList();
        } else {
            getTagList();
        }
    }

    public void getTagList() {
        // The loading state is replaced by content, empty or error in the callbacks.
        getView().showLoading();
        ServiceResponse<BaseSingleResult<List<Tag>>> serviceResponse = new ServiceResponse<BaseSingleResult<List<Tag>>>() {
            @Override
            public void onNext(BaseSingleResult<List<Tag>> listBaseSingleResult) {
                super.onNext(listBaseSingleResult);
                if (listBaseSingleResult != null && listBaseSingleResult.resultCode == Config.CODE_RESULT_SUSSESS) {
                    List<Tag> dataList = listBaseSingleResult.data;
                    // Null data and an empty list both show the empty state rather than an error.
                    if (dataList != null && dataList.size() > 0) {
                        getView().initData(dataList);
                        getView().showContent();
                    } else {
                        getView().showEmpty();
                    }
                } else {
                    // A non-success result toasts the server's errorMsg and then shows the error
                    // state.
                    ToastUtils.showToast(getView(), listBaseSingleResult.errorMsg);
                    getView().showError();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showToast(getView(), getView().getString(R.string.toast_service_error));
                getView().showError();
            }
        };
        AccountModel.getInstance().getTagList(member_id, serviceResponse);
        putDisposable(serviceResponse);
    }


    /**
     * Held as a field so the callbacks of updateMemberTag can close the dialog once the request
     * ends.
     */
    private LoadingDialog showDialog = null;

    //更新用户标签
    public void updateMemberTag(String tags) {
        // The dialog text reads "Submitting...".
        showDialog = new LoadingDialog(getView(), "正在提交...", false);
        showDialog.showLoading();
        ServiceResponse<BaseSingleResult<Account>> serviceResponse = new ServiceResponse<BaseSingleResult<Account>>() {
            @Override
            public void onNext(BaseSingleResult<Account> listBaseSingleResult) {
                super.onNext(listBaseSingleResult);
                if (listBaseSingleResult.resultCode == Config.CODE_RESULT_SUSSESS) {
                    Account data = listBaseSingleResult.data;
                    if (data != null) {
                        // Only the first tag update copies is_update_tag, isVip and new_member
                        // into the stored account and persists it. Once is_update_tag is non-zero
                        // the stored account is left as is, yet navigation to TabMainActivity
                        // still happens.
                        if (account.is_update_tag == 0) {
                            account.is_update_tag = data.is_update_tag;
                            account.isVip = data.isVip;
                            account.new_member = data.new_member;
                            AccountModel.getInstance().saveAccount(account);
                        }
                        getView().startActivity(TabMainActivity.class);
                        getView().finish();
                    } else {
                        ToastUtils.showToast(getView(), getView().getString(R.string.toast_service_error));
                    }
                } else {
                    ToastUtils.showToast(getView(), getView().getString(R.string.toast_share_error));
                }
                // Closes the dialog after every onNext branch; onError closes it separately.
                showDialog.closeLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showDialog.closeLoading();
                ToastUtils.showToast(getView(), getView().getString(R.string.toast_service_error));
            }
        };
        AccountModel.getInstance().updateMemberTag(member_id, tags, serviceResponse);
        putDisposable(serviceResponse);
    }

}
