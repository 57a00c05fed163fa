/*
 * Backs the main tab screen: it gates navigation behind login and, on creation, asks the server
 * whether a newer app build exists. checkLogin sends users who are not logged in to LoginActivity
 * with a prompt toast, and otherwise opens the requested activity. checkApkVersion passes update
 * info to the view only when the reply has the success code and non-null data.
 */
package com.belvalin.aishare.presenter;

import com.belvalin.aishare.Config;
import com.belvalin.aishare.modle.AccountModel;
import com.belvalin.aishare.modle.SystemModel;
import com.belvalin.aishare.modle.bean.ApkInfo;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.ui.activity.TabMainActivity;
import com.belvalin.aishare.ui.activity.person.LoginActivity;
import com.belvalin.aishare.utils.StrUtils;
import com.oblatec.core.net.ServiceResponse;
import com.oblatec.core.presenter.SuperPresenter;
import com.oblatec.core.utils.Utils;

public class TabMainPresenter extends SuperPresenter<TabMainActivity>{


    /**
     * 先判断用户是否已经登录
     * 未登录，直接跳到登录页面
     * 已登录，进入目标页面targetClass
     */
    public void checkLogin(Class targetClass) {
        if(!AccountModel.getInstance().isLogin()) {
            Utils.showToast("请先登录");
            getView().startActivity(LoginActivity.class);
        } else {
            getView().startActivity(targetClass);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Sends the version name as version_code, with device_type 0.
        checkApkVersion(StrUtils.getVersionName(getView()),0);
    }

    /**
     * apk版本检查更新
     * @param version_code
     * @param device_type
     */
    public void checkApkVersion(String version_code,int device_type) {
        ServiceResponse<BaseSingleResult<ApkInfo>> subscriber=new ServiceResponse<BaseSingleResult<ApkInfo>>(){
            @Override
            public void onNext(BaseSingleResult<ApkInfo> result) {
                super.onNext(result);
                // Any other code, or null data, is ignored, so the view is told nothing unless an
                // ApkInfo arrives.
                if(result.resultCode==Config.CODE_RESULT_SUSSESS){
                    ApkInfo data=result.data;
                    if (data!=null){
                        getView().initCheckVersion(data);
                    }

                }

            }

            @Override
            public void onError(Throwable e) {
                // Errors are not shown to the user; only the base handler runs.
                super.onError(e);
            }
        };
        SystemModel.getInstance().checkApkVersion(version_code,device_type,subscriber);
        putDisposable(subscriber);
    }
}
