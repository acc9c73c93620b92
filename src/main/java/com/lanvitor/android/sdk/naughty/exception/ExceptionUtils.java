/*
 * Reports a React Native failure by uploading the locally loaded JS bundle as a multipart form.
 * The path the server returns is passed, with the exception, to RNManager. The exception is then
 * rethrown or logged, depending on the dev flag. uploadFile skips the upload when there is no
 * bundle path or the bundle is loaded over http, and calls throwException at once. The upload runs
 * through OkHttp's enqueue, so throwException from its callbacks runs on an OkHttp worker thread,
 * not the caller's. deleteBundle removes the current component's bundle directory and clears its
 * stored update state.
 */
package com.lanvitor.android.sdk.naughty.exception;

import android.app.Application;

import com.lanvitor.android.sdk.naughty.RNManager;
import com.lanvitor.android.sdk.naughty.core.UpdaterContext;
import com.lanvitor.android.sdk.naughty.util.RNUtils;

import io.bugtags.agent.instrumentation.okhttp3.OkHttp3Instrumentation;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ExceptionUtils {

    /**
     * Value sent in the "dir" form field alongside the bundle file.
     */
    private static final String PRE_PATH = "files/bundle_android/";
    /**
     * Raw binary content type used for the bundle part of the form.
     */
    private static final MediaType MEDIA_TYPE_DATA = MediaType.parse("application/octet-stream");

    /**
     * 上传本地 bundle 文件，上传成功后交给 RNManager 处理异常
     */
    public static void uploadFile(final Exception exception) {
        String file = RNManager.getInstance().getJSBundleFile();
        // A null path means there is no local bundle, and a path starting with "http" (which also
        // matches https) is a remote bundle with no local file; both go straight to throwException
        // without uploading.
        if (file == null || file.startsWith("http")) {
            throwException(exception);
            return;
        }
        try {
            RandomAccessFile f = new RandomAccessFile(file, "r");
            // The whole bundle is read into one array sized from the file length before the form
            // is built.
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            // The form has two parts: "file", which carries the bundle bytes and uses the local
            // path as its filename, and "dir", which carries PRE_PATH.
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addPart(
                            Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=\"" + file + "\""),
                            RequestBody.create(MEDIA_TYPE_DATA, bytes))
                    .addFormDataPart("dir", PRE_PATH)
                    .build();

            Request.Builder builder = new Request.Builder().url("https://upload.example/upload/aliyun").post(requestBody);
    // The request and the call are created through the OkHttp3Instrumentation wrappers instead of
    // builder.build() and client.newCall().
    Request request = OkHttp3Instrumentation.build(builder);
    OkHttpClient okHttpClient = new OkHttpClient();
    Call call = OkHttp3Instrumentation.newCall(okHttpClient, request);
    // enqueue returns at once; later, one of the two callbacks runs on an OkHttp worker thread,
    // and both paths end by calling throwException.
    call.enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            // On a network failure the local bundle is deleted and the exception is still raised
            // or logged.
            deleteBundle();
            throwException(exception);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
                String result = response.body().string();
                JSONObject object = new JSONObject(result);
                // Only success == 1 counts as an uploaded bundle; any other value skips
                // handleException and deleteBundle, and a missing key or non-JSON body is caught
                // and logged.
                int success = object.getInt("success");
                if (success == 1) {
                    String path = object.getString("path");
                    RNUtils.log("上传的 bundle 地址：" + path);
                    // handleException receives the original exception and the server path before
                    // the local bundle is deleted.
                    RNManager.getInstance().handleException(exception, path);
                    deleteBundle();
                }
            } catch (Exception e) {
                RNUtils.log(e.getMessage());
            }
            // Reached on every response, successful or not, so in dev mode the exception is
            // rethrown on the OkHttp thread after any handling above.
            throwException(exception);
        }
    });
        } catch (Exception e) {
            // If reading the file or building the request fails, the error is logged and the
            // exception is still raised or logged.
            RNUtils.log(e.getMessage());
            throwException(exception);
        }

    }

    /**
     * 抛出异常
     *
     * @param e e
     */
    public static void throwException(Exception e) {
        // In dev mode a checked exception is wrapped in RuntimeException so it can be thrown
        // without a throws clause, and a RuntimeException is rethrown as is; otherwise only the
        // message is logged and the method returns normally.
        if (RNManager.isDev()) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new RuntimeException(e);
            }
        } else {
            RNUtils.log("异常信息:" + e.getMessage());
        }
    }

    /**
     * Deletes the folder named after the current component inside the app directory from getDir
     * (mode 0 creates it if absent), then clears UpdaterContext's store for that same component.
     */
    public static void deleteBundle() {
        Application application = RNManager.getApplication();
        String component = RNManager.getInstance().getComponentName();
        File file = application.getDir("N3JSBundle", 0);
        //bundle目录
        String bundle = file.getAbsolutePath() + File.separator + component;
        //删除
        RNUtils.deleteDir(new File(bundle));
        //清除缓存
        UpdaterContext.clearStore(application, component);
    }
}
