/*
 * Each method gets a service interface, composes the request Observable with SchedulersTransformer
 * and subscribes the caller's ServiceResponse, which receives the parsed BaseSingleResult. The
 * request starts at that subscribe, and nothing is returned.
 */
package com.belvalin.aishare.modle;

import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.ApkInfo;
import com.belvalin.aishare.modle.bean.BaseSingleResult;
import com.belvalin.aishare.modle.other.OtherRetrofitModel;
import com.oblatec.core.model.SuperModel;
import com.oblatec.core.net.SchedulersTransformer;
import com.oblatec.core.net.ServiceResponse;

public class SystemModel extends SuperModel {

    public static SystemModel getInstance() {
        return getInstance(SystemModel.class);
    }

    public void checkApkVersion(String version_code, int device_type, ServiceResponse<BaseSingleResult<ApkInfo>> result) {
        RetrofitModel.getServiceAPI().checkApkVersion(version_code, device_type).compose(new SchedulersTransformer()).subscribe(result);
    }

    public void scanningLogin(String memberMobile, String url, ServiceResponse<BaseSingleResult<Account>> result) {
        // Unlike checkApkVersion, this call takes its service from the caller-supplied url, so it
        // can reach a different host than RetrofitModel's.
        OtherRetrofitModel.getServiceAPI(url).scanningLogin(memberMobile).compose(new SchedulersTransformer()).subscribe(result);
    }

}
