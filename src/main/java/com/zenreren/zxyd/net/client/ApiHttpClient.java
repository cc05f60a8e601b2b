/*
 * Builds the HTTP stack once: an OkHttp client with 15 s connect and read timeouts, wrapped by
 * Retrofit with Gson conversion and RxJava 2 Observables.
 */
package com.zenreren.zxyd.net.client;

import com.zenreren.zxyd.net.AppUrl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit service. init() is called once from MyApplication.onCreate.
 */
public class ApiHttpClient {

    private static final ApiHttpClient instance = new ApiHttpClient();

    private ApiService apiService;

    private ApiHttpClient() {
    }

    /**
     * Created eagerly, so every caller shares the same instance.
     */
    public static ApiHttpClient getInstance() {
        return instance;
    }

    public void init() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppUrl.APP_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Returns null until init() has run; a second init() replaces the service with a fresh one.
     */
    public ApiService getApiService() {
        return apiService;
    }
}
