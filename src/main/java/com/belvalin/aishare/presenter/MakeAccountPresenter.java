/*
 * Runs the VIP purchase flow. onCreate resolves the member from the Intent's userId extra or the
 * stored account, shows loading and calls getVipList, whose result the view renders. The view
 * reports the chosen package through setParams. toPay asks the server for payment parameters for
 * userId, vip_id and vip_number and hands pay_params to the view's own toPay. getCardInfo reloads
 * and saves the member card and updates the header. It then finishes the screen at once for a
 * member who was already VIP, or shows a welcome dialog whose confirm button finishes it.
 */
package com.belvalin.aishare.presenter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.belvalin.aishare.Config;
import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.modle.bean.PayInfo;
import com.belvalin.aishare.modle.bean.VIP;
import com.belvalin.aishare.ui.activity.person.MakeAccountActivity;
import com.belvalin.aishare.widget.CenterDialog;
import com.oblatec.core.net.ServiceResponse;
import com.oblatec.core.presenter.SuperPresenter;
import com.oblatec.core.utils.ToastUtils;

public class MakeAccountPresenter extends SuperPresenter<MakeAccountActivity> {

    /**
     * -1 until onCreate resolves it from the Intent or the stored account.
     */
    int userId = -1;

    public int getUserId() {
        return userId;
    }

    Account account;

    /**
     * vip_id and vip_number stay -1 until setParams runs, and toPay sends whatever they hold at
     * that moment.
     */
    int vip_id = -1;

    int vip_number = -1;

    public int getVip_id() {
        return vip_id;
    }

    public int getVip_number() {
        return vip_number;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // An explicit userId extra only changes which member is queried; getCardInfo still judges
        // VIP state from the stored account read just below.
        userId = getView().getIntent().getIntExtra("userId", -1);

        // This account is the snapshot from before payment that getCardInfo reads isVip from.
        // Nothing here refreshes it.
        account = AccountModel.getInstance().getAccount();

        if (userId == -1)
            userId = account.member_id;
        // Both callbacks of getVipList call showContent, so the loading state ends whether or not
        // the list arrived; failures are reported only by toast.
        getView().showLoading();
        getVipList();
    }

    public void getVipList() {
        ServiceResponse<BaseSingleResult<Account>> serviceResponse =
                new ServiceResponse<BaseSingleResult<Account>>() {
                    @Override
                    public void onNext(BaseSingleResult<Account> accountBaseSingleResult) {
                        super.onNext(accountBaseSingleResult);
                        if (accountBaseSingleResult.resultCode == Config.CODE_RESULT_SUSSESS) {
                            // This local shadows the field; the response account is handed to the
                            // view and not stored.
                            Account account = accountBaseSingleResult.data;
                            if (account != null) {
                                getView().setView(account);
                            } else {
                                ToastUtils.showToast(getView(), getView().getString(R.string.toast_get_error));
                            }
                        } else {
                            ToastUtils.showToast(getView(), getView().getString(R.string.toast_vipinfo_error));
                        }
                        getView().showContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().showContent();
                        ToastUtils.showToast(getView(), getView().getString(R.string.toast_service_error));
                    }
                };
        AccountModel.getInstance().getVipList(userId, serviceResponse);
        putDisposable(serviceResponse);
    }

    boolean isFirstIn = false;

    /**
     * 设置参数
     */
    public void setParams(VIP vip) {
        // For example, a VIP entry with vip_id 3 and mCount 12 makes toPay send (userId, 3, 12).
        this.vip_id = vip.vip_id;
        this.vip_number = vip.mCount;
    }

    CenterDialog showDialog;

    public void toPay() {
        ServiceResponse<BaseSingleResult<PayInfo>> serviceResponse = new ServiceResponse<BaseSingleResult<PayInfo>>() {
            @Override
            public void onNext(BaseSingleResult<PayInfo> infoBaseSingleResult) {
                super.onNext(infoBaseSingleResult);
                // Success without data toasts the server's errorMsg, whereas a non-success code
                // toasts the generic pay-info error text.
                if (infoBaseSingleResult.resultCode == Config.CODE_RESULT_SUSSESS) {
                    PayInfo info = infoBaseSingleResult.data;
                    if (info != null) {
                        getView().toPay(info.pay_params);
                    } else {
                        ToastUtils.showToast(getView(), infoBaseSingleResult.errorMsg);
                    }
                } else {
                    ToastUtils.showToast(getView(), getView().getString(R.string.toast_payinfo_error));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showToast(getView(), getView().getString(R.string.toast_service_error));
            }
        };
        // The response's pay_params go straight to the view, which carries out the payment itself.
        AccountModel.getInstance().getPayInfo(userId, vip_id, vip_number, serviceResponse);
        putDisposable(serviceResponse);
    }


    public void getCardInfo() {
        ServiceResponse<BaseSingleResult<Account>> serviceResponse = new ServiceResponse<BaseSingleResult<Account>>() {

            @Override
            public void onNext(BaseSingleResult<Account> result) {
                super.onNext(result);
                if (result.resultCode == Config.CODE_RESULT_SUSSESS) {
                    Account account_f = result.data;
                    if (account_f != null) {
                        // Saved before deciding what to show, so the stored account matches the
                        // server even if the user cancels the dialog.
                        AccountModel.getInstance().saveAccount(account_f);

                        getView().setHeaderView(account_f);

                        boolean disableChose = account_f.is_update_tag != 0;

                        // VIP state from before this refresh: an existing VIP just leaves
                        boolean isVip = (account.isVip == 0 ? false : true);

                        // For example, a stored isVip of 2 finishes at once, while a stored isVip
                        // of 0 shows the welcome dialog even when account_f now reports VIP.
                        if (isVip) {
                            getView().finish();
                        } else {
                            // Two buttons labelled Cancel and OK; only OK finishes the activity.
                            showDialog = new CenterDialog(getView(), R.layout.layout_dialog_confirm,
                                    new int[]{R.id.dialog_cancel, R.id.dialog_sure},
                                    new String[]{"取消", "确定"},
                                    new boolean[]{false, true}, false, false, null).setTitle("欢迎成为ai分享VIP");

                            // new ColorDrawable() is transparent, so the dialog window's default
                            // background does not show behind the layout.
                            showDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
                            showDialog.setOnCenterItemClickListener(new CenterDialog.OnCenterItemClickListener() {
                                @Override
                                public void OnCenterItemClick(CenterDialog dialog, View view) {
                                    switch (view.getId()) {
                                        case R.id.dialog_sure:
                                            getView().finish();
                                            break;
                                    }

                                    // Runs on any click, so Cancel dismisses the dialog but leaves
                                    // the user on this screen.
                                    showDialog.dismiss();
                                }
                            });
                            showDialog.show();
                        }


                    }
                }
            }
        };
        // Only success with data reaches the code above; other result codes and null data produce
        // no feedback from onNext.
        AccountModel.getInstance().getCardInfo(userId, serviceResponse);
        putDisposable(serviceResponse);
    }
}
