/*
 * Provides a lazily created singleton that builds two Retrofit services for login. LoginApi comes
 * from the shared Rx Retrofit on the aolai host. CaptchaApi uses its own Retrofit on the sso host,
 * with a derived copy of the shared OkHttpClient that adds X-Patchouli-Timestamp and
 * X-Patchouli-Token headers. Both header values live in one AuthHeaders object. getCaptchaApi
 * overwrites it on each call and the interceptor reads it as each request is built, so every
 * request carries the latest values passed in.
 */
package com.lanvitor.jupiter.login.api;

import com.lanvitor.android.sdk.config.SCConfig;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.network.RetrofitManager;
import com.lanvitor.network.adapter.factory.CallAdapterFactory;

import io.bugtags.agent.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * description : 登录接口的api封装
 */

public class LoginApiManager {

    /**
     * The field is volatile so the double-checked lock in getInstance does not publish a partly
     * built manager.
     */
    private static volatile LoginApiManager instance;

    private LoginApi loginService;
    private CaptchaApi captchaApi;
    private Retrofit retrofit;

    /**
     * The interceptor reads this on every request, and getCaptchaApi writes it.
     */
    private AuthHeaders authHeaders = new AuthHeaders();

    private LoginApiManager() {
        loginService = RetrofitManager.getRxRetrofit(SCConfig.with().getHostMap().get("aolai"))
                .create(LoginApi.class);

        // newBuilder keeps the shared client's settings and interceptors and adds this one,
        // leaving the shared client unchanged.
        OkHttpClient okHttpClient = ServiceLocator.getInstance().get(OkHttpClient.class).newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        // addHeader appends, so a header of the same name already on the request
                        // stays alongside the new one.
                        Request.Builder requestBuilder = original.newBuilder()
                                .addHeader("X-Patchouli-Timestamp", authHeaders.timestamp)
                                .addHeader("X-Patchouli-Token", authHeaders.token);
                        // The request is built through the Bugtags OkHttp3Instrumentation helper
                        // instead of calling build directly.
                        Request request = OkHttp3Instrumentation.build(requestBuilder);
                        return chain.proceed(request);
                    }
                })
                .build();

        // This uses the plain Gson converter and the network module's CallAdapterFactory, not the
        // RetrofitManager setup.
        retrofit = new Retrofit.Builder()
                .baseUrl(SCConfig.with().getHostMap().get("sso"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }

    public static LoginApiManager getInstance() {
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // threads that both saw null from building two managers.
        if (instance == null) {
            synchronized (LoginApiManager.class) {
                if (instance == null) {
                    instance = new LoginApiManager();
                }
            }
        }
        return instance;
    }

    public CaptchaApi getCaptchaApi(String timestamp, String token) {
        authHeaders.timestamp = timestamp;
        authHeaders.token = token;

        // The service is created on the first call, and later calls only update the header values.
        if (captchaApi == null) {
            captchaApi = retrofit.create(CaptchaApi.class);
        }
        return captchaApi;
    }

    public LoginApi getLoginService() {
        return loginService;
    }

    private static final class AuthHeaders {
        private String timestamp = "";
        private String token = "";
    }
}
