/*
 * Settings screen that shows the installed version name and logs out. Logout first calls
 * AccountModel.loginOut behind a loading dialog. Whether the server answers or fails, toLogin then
 * deletes the local account and opens the login screen in a cleared task.
 */
package com.belvalin.aishare.ui.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.utils.StrUtils;
import com.belvalin.aishare.widget.SetTitlebar;
import com.oblatec.core.activity.SuperBarActivity;
import com.oblatec.core.net.ServiceResponse;
import com.oblatec.core.widget.loading.LoadingDialog;

/**
 * 设置：显示版本，退出登录
 */
public class SettingActivity extends SuperBarActivity implements SetTitlebar.ITitleCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        new SetTitlebar().updateTitlebar(this, headerBar, true, getString(R.string.setting_title), "", false, 0, null, this);
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.setting_version, StrUtils.getVersionName(this)));
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOut();
            }
        });
        showContent();
    }

    /**
     * 通知服务器退出；请求失败时同样在本地退出
     */
    private void loginOut() {
        // The dialog is closed in both callbacks before moving to the login screen.
        final LoadingDialog dialog = new LoadingDialog(this, getString(R.string.setting_logging_out), true);
        dialog.showDialog();
        AccountModel.getInstance().loginOut(new ServiceResponse<BaseSingleResult<Boolean>>() {
            @Override
            public void onNext(BaseSingleResult<Boolean> result) {
                super.onNext(result);
                dialog.dismissDialog();
                // The result is not checked: any server answer ends in a local logout.
                toLogin();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dialog.dismissDialog();
                toLogin();
            }
        });
    }

    /**
     * 清除本地账户，清空任务栈后打开登录页
     */
    private void toLogin() {
        // The account is removed before the login screen starts, so that screen sees no logged-in
        // account.
        AccountModel.getInstance().deleteAccount();
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity of the old task, so Back from
        // the login screen cannot return to logged-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void back(View v) {
        finish();
    }

    @Override
    public void rightEvent() {

    }
}
