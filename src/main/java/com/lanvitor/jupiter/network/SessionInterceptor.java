/*
 * Watches responses from a few follow and compare endpoints and restarts the app to login when
 * their JSON body carries code 10001. The response is passed on unchanged either way.
 */
package com.lanvitor.jupiter.network;

import android.content.Context;
import android.text.TextUtils;

import com.bugtags.library.Bugtags;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvitor.jupiter.App;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

public final class SessionInterceptor implements Interceptor {

    private Context context;

    public SessionInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        Response response = chain.proceed(request);
        String path = url.uri().getPath();
        if (isSessionPath(path)) {
            BufferedSource bufferedSource = response.body().source();
            bufferedSource.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = bufferedSource.buffer();
            Charset charset = Charset.forName("utf-8");
            // Reading a clone of the fully buffered body leaves the original bytes unread, so the
            // caller can still consume the response.
            String bodyStr = buffer.clone().readString(charset);
            if (!TextUtils.isEmpty(bodyStr)) {
                try {
                    JsonObject bodyJson = new JsonParser().parse(bodyStr).getAsJsonObject();
                    // A body that is not a JSON object or has no code field throws here; the catch
                    // sends it to Bugtags, and the response is still returned.
                    if (bodyJson != null && TextUtils.equals(bodyJson.get("code").getAsString(), "10001")) {
                        App.restartToLogin();
                    }
                } catch (Exception e) {
                    Bugtags.sendException(e);
                }
            }
        }
        return response;
    }

    private boolean isSessionPath(String path) {
        String[] filterPaths = new String[]{"/v1/followApi/followCar.json", //我的关注
                "/v1/followApi/followShop.json",
                "/v1/contrastApi/addContrastCar.json"//加入对比

        };
        for (String p : filterPaths) {
            // contains is used rather than equals, so any path that includes one of these strings
            // matches.
            if (path.contains(p)) {
                return true;
            }
        }
        return false;
    }

}
