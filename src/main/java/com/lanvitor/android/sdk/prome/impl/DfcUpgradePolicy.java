/*
 * Asks an upgrade server over HTTP whether a newer app version exists. The constructor builds the
 * request URL once from the global config: a base address chosen by server type, plus app and
 * device query parameters. checkUpgrade sends the request asynchronously, adding a token header
 * when one is available. It parses the wrapped response, maps it with DfcUpgradeUtil, and posts
 * exactly one listener call to the main thread.
 */
package com.lanvitor.android.sdk.prome.impl;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanvitor.android.sdk.prome.Prome;
import com.lanvitor.android.sdk.prome.check.CheckListener;
import com.lanvitor.android.sdk.prome.check.CheckPolicy;
import com.lanvitor.android.sdk.prome.model.StandResp;
import com.lanvitor.android.sdk.prome.model.UpgradeInfo;
import com.lanvitor.android.sdk.prome.utils.PlatformUtils;

import io.bugtags.agent.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Class DfcUpgradePolicy
 * 向DFC检查升级配置,默认实现<br/>
 */

public class DfcUpgradePolicy implements CheckPolicy {
    private static final String URL_DEBUG = "http://upgrade.dev.example/app/piebridge/version";
    private static final String URL_PREVIEW = "http://upgrade.prepub.example/app/piebridge/version";
    private static final String URL_RELEASE = "https://upgrade.example/app/piebridge/version";

    private static final String HOST_SUFFIX = "/app/piebridge/version";

    private HttpUrl requestUrl;
    private OkHttpClient client;
    /**
     * Main-thread handler; every listener call goes through it, so the CheckListener always runs
     * on the main thread.
     */
    private Handler handler;

    public DfcUpgradePolicy(OkHttpClient client) {
        this.client = client;
        handler = new Handler(Looper.getMainLooper());

        Map<String, String> deviceParams = new HashMap<>(2);
        deviceParams.put("platformVersion", String.valueOf(Build.VERSION.SDK_INT));
        deviceParams.put("device", Build.MODEL);

        String requestBaseURL;

        // Types 1 to 3 pick fixed addresses and 4 always uses the configured host. Any other value
        // uses the configured host only if one is set, otherwise the release address.
        switch (Prome.config.getServerType()) {
            case 1:
                requestBaseURL = URL_DEBUG;
                break;
            case 2:
                requestBaseURL = URL_PREVIEW;
                break;
            case 3:
                requestBaseURL = URL_RELEASE;
                break;
            case 4:
                requestBaseURL = Prome.config.getServerHost() + HOST_SUFFIX;
                break;
            default:
                if (TextUtils.isEmpty(Prome.config.getServerHost())) {
                    requestBaseURL = URL_RELEASE;
                } else {
                    requestBaseURL = Prome.config.getServerHost() + HOST_SUFFIX;
                }
                break;
        }

        String paramString = "";
        try {
            // The device map becomes a JSON object with platformVersion and device and is encoded
            // here; addEncodedQueryParameter below keeps it from being encoded a second time.
            paramString = URLEncoder.encode(new JSONObject(deviceParams).toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // can`t happened
        }

        // HttpUrl.parse returns null for a base it cannot parse, such as a configured host without
        // a scheme, and the chained newBuilder call would then throw.
        requestUrl = HttpUrl.parse(requestBaseURL)
                .newBuilder()
                .addQueryParameter("appCode", Prome.config.getAppCode())
                .addQueryParameter("subType", Prome.config.getSubType())
                .addQueryParameter("osType", "android")
                .addQueryParameter("version", PlatformUtils.getAppVersion())
                .addEncodedQueryParameter("params", paramString)
                .build();
    }

    @Override
    public void checkUpgrade(final CheckListener callback) {
        Request.Builder builder = new Request.Builder().url(requestUrl);
        // A getter that returns an empty token sends no header.
        if (Prome.config.getTokenGetter() != null && !TextUtils.isEmpty(Prome.config.getTokenGetter().getAppToken())) {
            builder.addHeader("token", Prome.config.getTokenGetter().getAppToken());
        }
        Request request = OkHttp3Instrumentation.build(builder);
        final Call call = OkHttp3Instrumentation.newCall(client, request);
        // enqueue runs this callback on the HTTP client's worker thread, which is why every
        // outcome is posted to the handler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.checkFailed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Success needs all of: HTTP 2xx, a body, a true success flag in the JSON, and
                // non-null data. Any miss falls through to the single checkFailed post at the end.
                if (response.isSuccessful() && response.body() != null) {
                    String result = response.body().string();
                    // The body has already been read fully into a string, so closing the response
                    // does not affect parsing.
                    response.close();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The JSONObject check skips the Gson parse when the flag is false; parse
                        // errors are caught and also end as checkFailed.
                        if (jsonObject.optBoolean("success")) {
                            StandResp standResp = new Gson()
                                    .fromJson(result, StandResp.class);
                            if (standResp.isSuccess() && standResp.getData() != null) {
                                final UpgradeInfo upgradeInfo = DfcUpgradeUtil.map(standResp.getData());

                                if (upgradeInfo.getUpgradeStrategy() != 0) { // 检查到更新
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.hasUpgrade(upgradeInfo);
                                        }
                                    });
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callback.noUpgrade();
                                        }
                                    });
                                }
                                // Returning here stops the failure post below from also firing, so
                                // the listener gets exactly one call.
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.checkFailed();
                    }
                });
            }
        });
    }
}
