/*
 * Builds a Retrofit client for a caller-given base URL and returns an OtherServiceAPI proxy for
 * it. Each getServiceAPI call builds a fresh OkHttp client and Retrofit instance and overwrites
 * both static fields, so nothing is reused between calls.
 */
package com.belvalin.aishare.modle.other;

import com.oblatec.core.net.HeadersInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class OtherRetrofitModel {

    private static OtherServiceAPI mServiceAPI;
    private static Retrofit mRetrofit;

    public static OtherServiceAPI getServiceAPI(String baseurl) {

        mServiceAPI = getRetrofit(baseurl).create(OtherServiceAPI.class);
        return mServiceAPI;
    }

    /**
     * The client adds the shared header interceptor, a 10 s connect timeout, 20 s read and write
     * timeouts, and retry on connection failure.
     */
    private static Retrofit getRetrofit(String baseurl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new HeadersInterceptor());
        builder.
                connectTimeout(10L, TimeUnit.SECONDS).
                readTimeout(20L, TimeUnit.SECONDS).
                writeTimeout(20L, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        // baseurl must end with a slash or Retrofit's builder throws IllegalArgumentException; the
        // relative "./" path in OtherServiceAPI then resolves to that base itself. Calls come back
        // as RxJava 2 Observables, and Gson converts the bodies.
        mRetrofit = new Retrofit.Builder().baseUrl(baseurl).
                addCallAdapterFactory(RxJava2CallAdapterFactory.create()).
                addConverterFactory(GsonConverterFactory.create()).client(builder.build()).build();
        return mRetrofit;
    }
}
