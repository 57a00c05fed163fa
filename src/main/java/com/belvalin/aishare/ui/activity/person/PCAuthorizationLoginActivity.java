/*
 * Confirms a desktop login that was started by scanning a code. onCreate reads the scanned url and
 * the account's mobile number from the intent, shows them, and disables the confirm button when
 * there is no url. Confirming sends both values through SystemModel.scanningLogin behind a loading
 * dialog. The outcome goes to showResult, which writes it both to the status line and to a toast.
 */
package com.belvalin.aishare.ui.activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvalin.aishare.Config;
import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.SystemModel;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.widget.SetTitlebar;
import com.oblatec.core.activity.SuperBarActivity;
import com.oblatec.core.net.ServiceResponse;
import com.oblatec.core.utils.StringUtil;
import com.oblatec.core.utils.ToastUtils;
import com.oblatec.core.widget.loading.LoadingDialog;

/**
 * 扫码登录电脑端：显示要授权的账号与扫描到的地址，确认后以该账号登录电脑端。
 * extras：scanning_url 扫描结果（登录地址），userMobile 当前账号手机号。
 */
public class PCAuthorizationLoginActivity extends SuperBarActivity implements SetTitlebar.ITitleCallback {

    String scanningUrl;
    String userMobile;
    TextView tvStatus;
    View btnConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_authorization_login);
        new SetTitlebar().updateTitlebar(this, headerBar, true, getString(R.string.pc_login_title), "", false, 0, null, this);
        // Either extra may be absent, leaving the field null. A null mobile number is still
        // formatted into the account label.
        scanningUrl = getIntent().getStringExtra("scanning_url");
        userMobile = getIntent().getStringExtra("userMobile");
        ((TextView) findViewById(R.id.tv_pc_login_account)).setText(getString(R.string.pc_login_account, userMobile));
        ((TextView) findViewById(R.id.tv_pc_login_url)).setText(scanningUrl);
        tvStatus = (TextView) findViewById(R.id.tv_pc_login_status);
        btnConfirm = findViewById(R.id.btn_pc_login_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLogin();
            }
        });
        findViewById(R.id.btn_pc_login_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 没有扫描结果时无法登录
        if (StringUtil.isEmpty(scanningUrl)) {
            // Because the button is disabled, confirmLogin cannot run with an empty url.
            tvStatus.setText(R.string.pc_login_invalid);
            btnConfirm.setEnabled(false);
        }
        // Moves from the initial loading page to the content page.
        showContent();
    }

    private void confirmLogin() {
        final LoadingDialog dialog = new LoadingDialog(this, getString(R.string.pc_login_logging), true);
        // The dialog is dismissed in both onNext and onError, so it is closed whether the call
        // succeeds or fails.
        dialog.showDialog();
        SystemModel.getInstance().scanningLogin(userMobile, scanningUrl, new ServiceResponse<BaseSingleResult<Account>>() {
            @Override
            public void onNext(BaseSingleResult<Account> result) {
                super.onNext(result);
                dialog.dismissDialog();
                // Only a resultCode equal to CODE_RESULT_SUSSESS counts as success. Disabling the
                // button then prevents sending the same login a second time; failures leave it
                // enabled so the user can retry.
                if (result.resultCode == Config.CODE_RESULT_SUSSESS) {
                    btnConfirm.setEnabled(false);
                    showResult(getString(R.string.pc_login_success));
                } else {
                    // With a null errorMsg only the failure text is shown. Otherwise it is joined
                    // with a full-width colon, for example failed text + "：" + "expired".
                    showResult(getString(R.string.pc_login_failed) + (result.errorMsg == null ? "" : "：" + result.errorMsg));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dialog.dismissDialog();
                // Network or parse errors give the failure text plus the generic service error
                // text.
                showResult(getString(R.string.pc_login_failed) + "：" + getString(R.string.toast_service_error));
            }
        });
    }

    /**
     * The status line keeps the last message after the toast disappears.
     */
    private void showResult(String msg) {
        tvStatus.setText(msg);
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    public void rightEvent() {

    }
}
