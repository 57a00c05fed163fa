/*
 * Retrofit interface with one form-encoded POST that sends the member's mobile number to the base
 * URL itself and emits the wrapped Account reply.
 */
package com.belvalin.aishare.modle.other;

import com.belvalin.aishare.modle.bean.Account;
import com.belvalin.aishare.modle.bean.BaseSingleResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface OtherServiceAPI {
    //扫描登录
    @FormUrlEncoded
    @POST("./")
    Observable<BaseSingleResult<Account>> scanningLogin(@Field("member_mobile") String memberMobile);
}
