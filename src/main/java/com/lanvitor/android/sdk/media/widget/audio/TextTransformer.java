/*
 * Sends a blocking multipart POST that asks a server to turn an audio file, given by its URL, into
 * text, and returns the text read from the JSON reply. The HTTP client and the JSON parser are
 * created lazily as process-wide singletons and shared by every call. syncAudioToText blocks the
 * calling thread until the reply arrives, so it must not run on the Android main thread.
 */
package com.lanvitor.android.sdk.media.widget.audio;

import com.google.gson.Gson;
import com.lanvitor.android.sdk.media.audio.model.AudioText;
import com.lanvitor.android.sdk.sdkbase.Sdk;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 类描述：语音转文字
 */
public class TextTransformer {
    private static final String USER_AGENT = "User-Agent";
    private static final String VERSION = "version";
    private static final String APPNAME = "appname";
    private static final String TOKEN = "TT";
    private static final String TOKEN_2 = "_security_token";
    private static final String STD = "Lanvitor-Std-Response";

    private static volatile OkHttpClient okHttpClientInstance;
    private static volatile Gson gsonInstance;

    public static String syncAudioToText(String url, String token, String fileUrl, String format, int rate) {
        // The form fields are the audio format and sample rate as given, a fixed role type, and
        // the host app name sent as code; a rate of 16000 is sent as the string "16000".
        RequestBody body = new MultipartBody.Builder()
                .addFormDataPart("format", format)
                .addFormDataPart("rate", String.valueOf(rate))
                .addFormDataPart("roleType", "application")
                .addFormDataPart("code", Sdk.getHostInfo().getAppName())
                .addFormDataPart("fileUrl", fileUrl)
                .build();
        // The same token is sent under both token headers, along with the STD header set to "1"
        // and an Android user agent.
        Request request = new Request.Builder()
                .header(STD, "1")
                .header(USER_AGENT, "Android")
                .header(TOKEN, token)
                .header(TOKEN_2, token)
                .url(url)
                .post(body).build();

        Call task = okHttpClientInstance().newCall(request);

        try {
            // execute blocks until the reply arrives; a network failure throws IOException, which
            // is caught below so the method returns null.
            Response response = task.execute();
            String responseStr = response.body().string();
            AudioText audioTxt = gsonInstance().fromJson(responseStr, AudioText.class);
            // The result is null when the body parses to null, as an empty reply does, or when it
            // has no data section; Gson syntax errors are unchecked and reach the caller.
            if (audioTxt != null && audioTxt.getData() != null) {
                return audioTxt.getData().getMediumtext();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Gson gsonInstance() {
        // Double-checked locking: the volatile field makes the instance built inside the lock
        // visible to other threads, so only one Gson is ever created.
        if (gsonInstance == null) {
            synchronized (TextTransformer.class) {
                if (gsonInstance == null) {
                    gsonInstance = new Gson();
                }
            }
        }
        return gsonInstance;
    }

    public static OkHttpClient okHttpClientInstance() {
        // Uses the same double-checked pattern, so every request shares one client and its
        // connection pool.
        if (okHttpClientInstance == null) {
            synchronized (TextTransformer.class) {
                if (okHttpClientInstance == null) {
                    okHttpClientInstance = new OkHttpClient();
                }
            }
        }
        return okHttpClientInstance;
    }
}
