/*
 * Lazily builds one Retrofit instance and one ServiceAPI proxy, both held in static fields, which
 * every model reaches through getServiceAPI. The two getter pairs share these fields, so whichever
 * runs first fixes the base URL and client, and later calls to either reuse them. The client adds
 * a HeadersInterceptor, a Gson converter and an RxJava 2 call adapter, so ServiceAPI methods can
 * return the Observables that the models compose and subscribe.
 */
package com.belvalin.aishare.modle;

import com.oblatec.core.net.HeadersInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitModel {

    private static Retrofit mRetrofit;
    private static ServiceAPI mServiceAPI;

    /**
     * Created on the first call and reused after that.
     */
    public static ServiceAPI getServiceAPI() {
        if (mServiceAPI == null) {
            mServiceAPI = getRetrofit().create(ServiceAPI.class);
        }
        return mServiceAPI;
    }

    private static Retrofit getRetrofit() {
        if (mRetrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new HeadersInterceptor());
            // A connection may take up to 10 seconds, and reads and writes up to 20 each.
            // retryOnConnectionFailure lets OkHttp retry after a connection problem.
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.writeTimeout(20, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);
            mRetrofit = new Retrofit.Builder()
                    .baseUrl("https://app.route.example/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(builder.build())
                    .build();
        }
        return mRetrofit;
    }


    /**
     * endPoint takes effect only when no service exists yet. Once either getter has built one, the
     * argument has no effect and the earlier base URL stays.
     */
    public static ServiceAPI getServiceAPI(String endPoint) {
        if (mServiceAPI == null) {
            mServiceAPI = getRetrofit(endPoint).create(ServiceAPI.class);
        }
        return mServiceAPI;
    }

    private static Retrofit getRetrofit(String endPoint) {
        if (mRetrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new HeadersInterceptor());
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            builder.writeTimeout(20, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);
            // Retrofit rejects, with IllegalArgumentException, a base URL whose path does not end
            // in "/", so endPoint must end with one.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(endPoint)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(builder.build())
                    .build();
        }
        return mRetrofit;
    }
}
