/*
 * Holds one process-wide instance that lazily builds a single OkHttpClient and three
 * RetrofitService proxies, one per base URL, all sharing that client and its interceptor. Every
 * getter is synchronized on the instance, so concurrent first calls build each object once. The
 * client is built on the first call to any service getter.
 */
package com.cyrevel.wisdom.structure.http;

import com.cyrevel.wisdom.config.RetrofitConfig;
import com.cyrevel.wisdom.structure.http.interceptor.MyRequestInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * RetrofitService on RetrofitConfig's URLs; every request goes through MyRequestInterceptor,
 * which adds the common signature (token).
 */
public class RetrofitRequest {
    /**
     * Created when the class loads; its fields are filled only on first use.
     */
    private static final RetrofitRequest RETROFIT_REQUEST = new RetrofitRequest();
    private OkHttpClient mClient;
    private RetrofitService mNormalRetrofit;
    private RetrofitService mUserRetrofit;
    private RetrofitService mPayRetrofit;

    public static RetrofitRequest getInstance() {
        return RETROFIT_REQUEST;
    }

    public synchronized OkHttpClient getClient() {
        if (mClient == null) {
            // The 15-second connect and 30-second read timeouts apply to all three services,
            // because they share this client.
            mClient = new OkHttpClient.Builder()
                    .addInterceptor(new MyRequestInterceptor())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return mClient;
    }

    /**
     * 绘本、圈子等业务接口
     */
    public synchronized RetrofitService getNormalRetrofit() {
        if (mNormalRetrofit == null) {
            mNormalRetrofit = create(RetrofitConfig.NORMAL_URL);
        }
        return mNormalRetrofit;
    }

    /**
     * 用户接口（登录、注册、用户信息）
     */
    public synchronized RetrofitService getUserRetrofit() {
        if (mUserRetrofit == null) {
            mUserRetrofit = create(RetrofitConfig.BASE_URL);
        }
        return mUserRetrofit;
    }

    /**
     * 支付接口（VIP 套餐）
     */
    public synchronized RetrofitService getPayRetrofit() {
        if (mPayRetrofit == null) {
            mPayRetrofit = create(RetrofitConfig.PAY_URL);
        }
        return mPayRetrofit;
    }

    /**
     * Called only from the synchronized getters; its getClient call takes the same lock again,
     * which Java allows because monitors are reentrant.
     */
    private RetrofitService create(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitService.class);
    }
}
