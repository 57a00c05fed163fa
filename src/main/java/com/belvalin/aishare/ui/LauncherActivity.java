/*
 * Shows a full-screen splash, requests runtime permissions on devices newer than Lollipop, then
 * routes the user after a two-second delay. nextOpt starts the delay by posting a message to
 * mHandler. It runs once permissions are granted, or straight away on older devices; a denial
 * shows a dialog whose button asks again. When the message arrives, a first launch or a missing
 * cached account opens LoginActivity. Otherwise the cached account is re-checked with the server
 * through getCardInfo, which decides between TabMainActivity and LoginActivity. The intent field
 * is shared by these branches, and each one ends by finishing the splash.
 */
package com.belvalin.aishare.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belvalin.aishare.Config;
import com.belvalin.aishare.R;
import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.ui.activity.TabMainActivity;
import com.belvalin.aishare.ui.activity.person.LoginActivity;
import com.oblatec.core.activity.SuperActivity;
import com.oblatec.core.net.ServiceResponse;
import com.oblatec.core.permission.per.PermissionDispatcher;
import com.oblatec.core.permission.per.PermissionObserver;
import com.umeng.analytics.MobclickAgent;

public class LauncherActivity extends SuperActivity {

    ImageView iv_launcher;
    Intent intent;
    /**
     * Set from the first_pref preferences in nextOpt, which always runs before the delayed message
     * is posted, so the handler reads the stored value.
     */
    boolean isFirstIn = false;

    /**
     * Delay in milliseconds between nextOpt and the routing message.
     */
    private final int GO_HOME_TIME = 2000;
    /**
     * The what code of the one routing message; onDestroy also uses it to cancel a pending
     * message.
     */
    private final int MSG_GO_HOME = 2;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any Glide request bound to the splash image view before the activity goes away.
        Glide.clear(iv_launcher);
        // A splash left before its delay routes nowhere.
        mHandler.removeMessages(MSG_GO_HOME);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        useStatusPages(false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_launcher);
        iv_launcher=(ImageView)findViewById(R.id.iv_launcher);
        // LOLLIPOP is API 21 and the check is strictly greater, so API 22 and up go through
        // applyPermissions, while 21 and below start the timer at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            applyPermissions();

        }else {
            nextOpt();

        }

    }


    private void nextOpt() {
        SharedPreferences prefs = getSharedPreferences("first_pref", MODE_PRIVATE);
        // Defaults to true when the key has never been written, so a fresh install counts as a
        // first launch and goes to login.
        isFirstIn = prefs.getBoolean("isFirstIn", true);
        // Starts the splash delay; routing happens in mHandler after GO_HOME_TIME, unless
        // onDestroy removes the message first.
        mHandler.sendEmptyMessageDelayed(MSG_GO_HOME,GO_HOME_TIME);

    }

    private void applyPermissions() {
        // All are requested in one call, and the observer below reacts to the combined outcome.
        String[] permissions = new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CHANGE_WIFI_STATE};

        PermissionDispatcher.with(this).request(permissions).observe(new PermissionObserver() {
            @Override
            public void onGranted() {
                //权限允许的情况下执行
                nextOpt();
            }

            @Override
            public void onDenied(String[] deniedPermissions) {
                // Any denial, temporary or permanent, shows the same prompt instead of continuing,
                // so the splash waits until the request is granted.
                showDialog();
            }

            @Override
            public void onDeniedForever(String[] foreverDeniedPermissions) {
                //不再提示的权限选择否时执行
                showDialog();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * On confirm, the full permission request is repeated, so the prompt can come back each time
     * the user denies again.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("注意");
        builder.setMessage("请允许获取存储权限！");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyPermissions();
                
            }
        });
        builder.show();
    }
    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so handleMessage runs on the UI thread and can start activities directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
             
                case MSG_GO_HOME:
                    // Only returning users have their cached account checked; a first launch falls
                    // to the else branch and goes straight to login.
                    if (!isFirstIn){
                        intent = new Intent(LauncherActivity.this, LoginActivity.class);
                      final Account account=  AccountModel.getInstance().getAccount();
                        //判断登录缓存中有无数据，没有的话 进登录页
                        if (account==null){
                            intent = new Intent(LauncherActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                            return;
                        }
                        //有的话，请求账户信息：请求失败、无数据或 isLogout 不为 0 时清除缓存并进登录页，否则进主页

                        AccountModel.getInstance().getCardInfo(account.member_id, new ServiceResponse<BaseSingleResult<Account>>() {
                            @Override
                            public void onNext(BaseSingleResult<Account> baseListResult) {
                                super.onNext(baseListResult);
                                boolean isLogin=true;
                                // Any result code other than the success code clears the cache and
                                // routes to login.
                                if (baseListResult.resultCode==Config.CODE_RESULT_SUSSESS){
                                     Account myAccount=baseListResult.data;
                                    if (myAccount!=null){
                                        // Replaces the cached account with the server's copy
                                        // before deciding where to go.
                                        AccountModel.getInstance().saveAccount(myAccount);
                                       boolean new_member= myAccount.new_member==0;
                                       boolean isvip= myAccount.isVip==0;
                                       boolean isLogout=myAccount.isLogout==0;
                                       boolean is_update_tag=myAccount.is_update_tag==0;
                                        intent = new Intent(LauncherActivity.this, TabMainActivity.class);
                                        // Traced: a server isLogout of 0 makes this flag true and
                                        // isLogin false, so the TabMainActivity intent stands; a
                                        // value of 1 leaves isLogin true, so the cache is deleted
                                        // and the intent switches to LoginActivity.
                                        if (isLogout){
                                            isLogin=false;
                                        }
                                        if (isLogin){
                                            AccountModel.getInstance().deleteAccount();
                                            intent = new Intent(LauncherActivity.this, LoginActivity.class);
                                        }

                                    }else {
                                        AccountModel.getInstance().deleteAccount();
                                        intent = new Intent(LauncherActivity.this, LoginActivity.class);
                                    }

                                }else {
                                    AccountModel.getInstance().deleteAccount();
                                    intent = new Intent(LauncherActivity.this, LoginActivity.class);
                                }
                                startActivity(intent);
                                finish();

                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                AccountModel.getInstance().deleteAccount();
                                intent = new Intent(LauncherActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                     }else{
                        // This local variable shadows the intent field within the first-launch
                        // branch.
                        Intent intent = new Intent(LauncherActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };



    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
