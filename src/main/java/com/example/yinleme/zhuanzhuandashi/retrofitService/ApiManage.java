/*
 * Builds the Retrofit client for ApiService once, on first use, and returns the same instance
 * afterward.
 */
package com.example.yinleme.zhuanzhuandashi.retrofitService;

import com.example.yinleme.zhuanzhuandashi.App;
import com.example.yinleme.zhuanzhuandashi.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManage {
    private static ApiService api;

    /** The API client for the server named by the api_base_url setting. */
    public static synchronized ApiService getApi() {
        // Synchronized, so concurrent first calls build one client; calls return RxJava
        // Observables and replies are parsed by Gson.
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(App.getApp().getString(R.string.api_base_url))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return api;
    }
}
