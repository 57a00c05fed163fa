/*
 * Signs a user in with a mobile number and a verification code. onCreate binds the views, attaches
 * a validator over both fields to the login button, and checks the server for a newer app version.
 * The send-code button starts a countdown and asks the server for a code. The login button
 * validates, calls AccountModel.login, saves the account, marks the first-run flag, then opens
 * either CustomizedActivity or TabMainActivity with the account flags. A version result goes
 * through initCheckVersion to initDialogView, whose update button opens a download dialog.
 */
package com.belvalin.aishare.ui.activity.person;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.aishare.Config;
import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.SystemModel;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.ApkInfo;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.ui.activity.TabMainActivity;
import com.belvalin.aishare.utils.APPSharedPreferences;
import com.belvalin.aishare.utils.StrUtils;
import com.belvalin.aishare.utils.validate.UserNameValidation;
import com.belvalin.aishare.utils.validate.ValCodeValidation;
import com.belvalin.aishare.widget.UploadDialog;
import com.oblatec.core.activity.SuperActivity;
import com.oblatec.core.net.ServiceResponse;
import com.oblatec.core.utils.ToastUtils;
import com.oblatec.core.utils.Utils;
import com.oblatec.core.validation.EditTextValidator;
import com.oblatec.core.validation.ValidationModel;
import com.oblatec.core.widget.dialog.ZYDownLoadDialog;
import com.oblatec.core.widget.loading.LoadingDialog;
import com.oblatec.core.widget.stateview.ICQStatedButton;
import com.oblatec.core.widget.stateview.ICQStatedFormButton;
import com.oblatec.core.widget.time.TimeButton;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录界面
 */
public class LoginActivity extends SuperActivity {

    @Bind(R.id.et_login_username)
    EditText etLoginUsername;
    @Bind(R.id.et_login_code)
    EditText edt_code;
    @Bind(R.id.tv_login_misspassword)
    TextView tvLoginMisspassword;
    @Bind(R.id.sbtn_login_tologin)
    ICQStatedFormButton sbtnLoginTologin;
    @Bind(R.id.ibtn_weibo)
    ImageButton ibtnWeibo;
    @Bind(R.id.ibtn_qq)
    ImageButton ibtnQq;
    @Bind(R.id.ibtn_wechat)
    ImageButton ibtnWechat;
    @Bind(R.id.sbtn_sendcode)
    ICQStatedButton sbtnSendcode;
    /**
     * Built in onCreate over the two text fields and tied to the login button; validate() gates
     * the login request.
     */
    private EditTextValidator editTextSValidator;
    /**
     * Stays -1 until a successful login sets it from member_id.
     */
    private int userId = -1;
    /**
     * Replaced with a new TimeButton on each send-code click.
     */
    TimeButton timeButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        ButterKnife.bind(this);
        // bindWatchers attaches the text watchers, so validation follows typing as well as the
        // explicit validate() call.
        editTextSValidator = new EditTextValidator(this).setView(sbtnLoginTologin)
                .addModel(new ValidationModel(etLoginUsername, new UserNameValidation()))
                .addModel(new ValidationModel(edt_code, new ValCodeValidation()))
                .bindWatchers();
        showContent();
        String versionName = StrUtils.getVersionName(this);
        // The version check runs each time the screen is created, using the installed version
        // name.
        checkApkVersion(versionName, 0);
    }

    /**
     * Writes isFirstIn as false in the "first_pref" file; commit writes before returning, so the
     * flag is stored before the screen is left.
     */
    private void setGuided() {
        SharedPreferences preferences = getSharedPreferences("first_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        //存入数据
        editor.putBoolean("isFirstIn", false);
        editor.commit();
    }

    /**
     * Only the login and send-code ids have cases; the other four bound ids reach the switch and
     * do nothing.
     */
    @OnClick({R.id.sbtn_sendcode, R.id.sbtn_login_tologin, R.id.ibtn_weibo, R.id.ibtn_qq, R.id.ibtn_wechat, R.id.tv_login_misspassword})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sbtn_login_tologin:
                String mobNo = etLoginUsername.getText().toString();
                int code = Integer.valueOf(edt_code.getText().toString());
                // The network call is made only when both fields pass their validators.
                if (editTextSValidator.validate()) {
                    final LoadingDialog dialog = new LoadingDialog(this, "正在登录中...", true);
                    dialog.showDialog();
                    AccountModel.getInstance().login(mobNo, code, new ServiceResponse<BaseSingleResult<Account>>() {
                        @Override
                        public void onNext(BaseSingleResult<Account> accountBaseSingleResult) {
                            // The account is saved and the first-run flag cleared before either
                            // navigation branch runs.
                            if (accountBaseSingleResult.resultCode == Config.CODE_RESULT_SUSSESS) {
                                Account accountBean = accountBaseSingleResult.data;
                                AccountModel.getInstance().saveAccount(accountBean);
                                userId = accountBean.member_id;
                                setGuided();

                                // Any nonzero value counts as true; for example new_member 2 gives
                                // isFirstLogin true and isVip 0 gives isMember false.
                                boolean isFirstLogin = accountBean.new_member == 0 ? false : true;
                                boolean isMember = accountBean.isVip == 0 ? false : true;
                                // With is_update_tag 0 the user goes to CustomizedActivity and the
                                // dialog is dismissed here, because the early return skips the
                                // dismiss below.
                                if (accountBean.is_update_tag == 0) {
                                    startActivity(new Intent(LoginActivity.this, CustomizedActivity.class));
                                    LoginActivity.this.finish();
                                    dialog.dismissDialog();
                                    return;
                                }
                                Intent mainTabActivity = new Intent(LoginActivity.this, TabMainActivity.class);
                                Bundle bundle = new Bundle();
                                // The extras carry the VIP flag, the new-member flag and the
                                // member id under these keys.
                                bundle.putBoolean("user_isvip", isMember);
                                bundle.putBoolean("user_isnewmember", isFirstLogin);
                                bundle.putInt("userId", userId);
                                mainTabActivity.putExtras(bundle);
                                startActivity(mainTabActivity);
                                LoginActivity.this.finish();
                            } else {
                                // Appending "" turns a null errorMsg into the text "null" instead
                                // of passing null to the toast.
                                Utils.showToast(accountBaseSingleResult.errorMsg + "");

                            }
                            dialog.dismissDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request closes the dialog and shows the generic service
                            // error string.
                            dialog.dismissDialog();
                            Utils.showToast(getResources().getString(R.string.toast_service_error));
                        }
                    });
                }

                break;
            case R.id.sbtn_sendcode:
                String mobileNo = etLoginUsername.getText().toString();
                // Only an empty field is rejected here; any non-empty text starts the countdown
                // and the request.
                if (TextUtils.isEmpty(mobileNo)) {
                    Utils.showToast("手机号格式不正确！");
                    etLoginUsername.setFocusable(true);
                } else {
                    timeButton = new TimeButton(sbtnSendcode, "获取校验码", "重新发送", 60, 1);
                    timeButton.setOnFinishListener(new TimeButton.OnFinishListener() {
                        @Override
                        public void finish() {

                        }
                    });
                    // The countdown starts before the request is sent, so it runs whether or not
                    // the code is delivered.
                    timeButton.startTimer();
                    final LoadingDialog dialog = new LoadingDialog(this, "正在发送中...", true);
                    dialog.showDialog();
                    AccountModel.getInstance().getVerifyCode(etLoginUsername.getText().toString(), new ServiceResponse<BaseSingleResult<Object>>() {
                        @Override
                        public void onNext(BaseSingleResult<Object> verifyCodeBean) {
                            if (verifyCodeBean.resultCode == Config.CODE_RESULT_SUSSESS) {
                                Utils.showToast("发送成功,请注意查收！");
                            } else {
                                Utils.showToast(verifyCodeBean.errorMsg);
                            }
                            dialog.dismissDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showToast(LoginActivity.this, "服务器出错，请稍后访问！");
                            // The base error handling runs after the toast, and the dialog is
                            // closed last.
                            super.onError(e);
                            dialog.dismissDialog();
                        }
                    });
                }

                break;

        }
    }

    /**
     * 检查apk版本
     */
    public void checkApkVersion(String currentVersion, int device_type) {
        // Only a success result with non-null data reaches initCheckVersion; errors go to the base
        // handler with no message shown.
        SystemModel.getInstance().checkApkVersion(currentVersion, device_type,
                new ServiceResponse<BaseSingleResult<ApkInfo>>() {
                    @Override
                    public void onNext(BaseSingleResult<ApkInfo> apkInfoBaseSingleResult) {
                        super.onNext(apkInfoBaseSingleResult);
                        if (apkInfoBaseSingleResult.resultCode == Config.CODE_RESULT_SUSSESS) {
                            ApkInfo upgradeBean = apkInfoBaseSingleResult.data;
                            if (upgradeBean != null) {
                                initCheckVersion(upgradeBean);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }
                });
    }

    /***
     * 更新版本
     */
    public void initCheckVersion(ApkInfo upgradeBean) {
        // A null result shows nothing.
        if (upgradeBean == null) {
            return;
        }
        Boolean isIgnore = APPSharedPreferences.getIsIgnore(LoginActivity.this.getApplicationContext());
        if (upgradeBean != null) {
            if (upgradeBean == null) {
                initDialogView(upgradeBean.upgrade_title, upgradeBean.version_code, upgradeBean.upgrade_content, upgradeBean.download_url, upgradeBean.upgrade_size, false);
            } else {
                // With the stored ignore flag set, the dialog appears only when the server version
                // differs, ignoring case, from the installed one; for example installed "1.2.0"
                // and server "1.2.0" show nothing. With the flag unset the dialog is always shown.
                if (isIgnore) {
                    if (!upgradeBean.version_code.equalsIgnoreCase(StrUtils.getVersionName(this))) {
                        initDialogView(upgradeBean.upgrade_title, upgradeBean.version_code, upgradeBean.upgrade_content, upgradeBean.download_url, upgradeBean.upgrade_size, false);
                    } else {
                    }
                } else {
                    initDialogView(upgradeBean.upgrade_title, upgradeBean.version_code, upgradeBean.upgrade_content, upgradeBean.download_url, upgradeBean.upgrade_size, false);
                }
            }
        }
    }

    /**
     * 版本更新提示
     *
     * @param version_name 版本号
     * @param conntents    描述
     */
    public void initDialogView(String title, String version_name, final String conntents, final String path, long
            fileSize, boolean isungore) {
        // The byte count is formatted once for the size line of the dialog.
        final String fileSize1 = Utils.formatFileSize(fileSize);
        // isungore goes straight to the builder; every call in this class passes false.
        UploadDialog.Builder builder = new UploadDialog.Builder(this, isungore);
        builder.setMessage(conntents + "");

        builder.setVersion("发现新版本：" + version_name);

        builder.setApkSize("新版本大小：" + fileSize1);

        // The update action closes this dialog and opens a download dialog for the server's
        // download path.
        builder.setOkUpload("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ZYDownLoadDialog zyDownLoadDialog = new ZYDownLoadDialog(LoginActivity.this, path, true);
                zyDownLoadDialog.show();
            }
        });
        // Closing only dismisses the dialog; nothing is stored, so the prompt can return on the
        // next check.
        builder.setClose(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the reference is dropped when the screen is destroyed.
        if (timeButton != null) {
            timeButton = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics session for this screen; onPause ends it.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
