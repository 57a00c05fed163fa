/*
 * Backs the business card fragment. It keeps the logged-in member's id, reloads that member's card
 * each time the fragment resumes, and fetches share content on request. requestCardInfo shows the
 * returned account and saves it through AccountModel, so the stored account follows the server
 * after every resume. shareCard fetches share data behind a loading dialog and either passes it to
 * sharePlatform or, for the VIP-open and VIP-out result codes, shows a VIP notice instead.
 */
package com.belvalin.aishare.presenter;

import com.belvalin.aishare.Config;
import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.modle.bean.Share;
import com.belvalin.aishare.ui.fragment.MainBusinessFragment;
import com.belvalin.aishare.utils.VipDialogUtils;
import com.oblatec.core.net.ServiceResponse;
import com.oblatec.core.presenter.SuperPresenter;
import com.oblatec.core.utils.ToastUtils;
import com.oblatec.core.widget.loading.LoadingDialog;

/**
 * 名片
 */

public class MainBusinessPresenter extends SuperPresenter<MainBusinessFragment> {
    private Account account;
    /**
     * Stays -1 until a stored account is found, and shareCard sends it as it stands.
     */
    private int userId = -1;

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so a newly saved account is picked up. With no stored account no
        // request is made and userId keeps its previous value.
        account = AccountModel.getInstance().getAccount();
        if (account != null) {
            userId = account.member_id;
            requestCardInfo(userId);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        account = AccountModel.getInstance().getAccount();
        if (account != null) {
            userId = account.member_id;
        }
    }

    /**
     * The parameter shadows the field; onResume passes the field's current value.
     */
    private void requestCardInfo(int userId) {
        ServiceResponse<BaseSingleResult<Account>> serviceResponse = new ServiceResponse<BaseSingleResult<Account>>() {

            @Override
            public void onNext(BaseSingleResult<Account> result) {
                super.onNext(result);
                if (result.resultCode == Config.CODE_RESULT_SUSSESS) {
                    // This local shadows the field, so the field is not updated here; only the
                    // copy saved in AccountModel changes.
                    Account account = result.data;
                    if (account != null) {
                        getView().showInfoCard(account);
                        // Saving after showing keeps the stored account in step with what the card
                        // displays.
                        AccountModel.getInstance().saveAccount(account);
                    } else {
                        ToastUtils.showToast(getView().getContext(), getView().getString(R.string.toast_cardinfo_error));
                    }
                } else
                    ToastUtils.showToast(getView().getContext(), getView().getString(R.string.toast_cardinfo_error));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showToast(getView().getContext(), getView().getString(R.string.toast_service_error));
            }
        };
        AccountModel.getInstance().getCardInfo(userId, serviceResponse);
        putDisposable(serviceResponse);
    }


    public void shareCard() {
        // Kept as a final local so each shareCard call closes its own dialog.
        final LoadingDialog showDialog = new LoadingDialog(getView().getActivity(), getView().getString(R.string.share_loading), false);
        showDialog.showLoading();
        ServiceResponse<BaseSingleResult<Share>> serviceResponse = new ServiceResponse<BaseSingleResult<Share>>() {

            @Override
            public void onNext(BaseSingleResult<Share> shareBaseSingleResult) {
                super.onNext(shareBaseSingleResult);
                // Success with data shares it. The VIP-open and VIP-out codes show the same notice
                // with different texts, and any other code, or success without data, toasts a
                // share error.
                if (shareBaseSingleResult.resultCode == Config.CODE_RESULT_SUSSESS) {
                    Share share = shareBaseSingleResult.data;
                    if (share != null) {
                        getView().sharePlatform(share);
                    } else {
                        ToastUtils.showToast(getView().getContext(), getView().getString(R.string.toast_share_error));
                    }
                } else if (shareBaseSingleResult.resultCode == Config.CODE_VIP_OPEN) {
                    VipDialogUtils vipDialogUtils = new VipDialogUtils();
                    vipDialogUtils.showVipNotice(getView().getActivity(), false, getView().getString(R.string.vip_open_content));
                } else if (shareBaseSingleResult.resultCode == Config.CODE_VIP_OUT) {
                    VipDialogUtils vipDialogUtils = new VipDialogUtils();
                    vipDialogUtils.showVipNotice(getView().getActivity(), false, getView().getString(R.string.vip_out_content));
                } else {
                    ToastUtils.showToast(getView().getContext(), getView().getString(R.string.toast_share_error));
                }
                // Closed after every onNext branch, and again in onError, so the dialog ends on
                // either outcome.
                showDialog.closeLoading();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showDialog.closeLoading();
                ToastUtils.showToast(getView().getContext(), getView().getString(R.string.toast_service_error));
            }
        };
        AccountModel.getInstance().shareCard(userId, serviceResponse);
        putDisposable(serviceResponse);
    }
}
