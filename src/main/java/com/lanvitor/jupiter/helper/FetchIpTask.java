/*
 * Fetches the device's public IP address on a background thread. doInBackground makes an HTTP
 * request through Bugtags' instrumented connection and reads the whole body when the status is
 * 200. It then cuts out the first JSON object and returns its cip value; every other outcome
 * returns null.
 */
package com.lanvitor.jupiter.helper;

import android.os.AsyncTask;

import com.bugtags.library.Bugtags;

import io.bugtags.agent.instrumentation.HttpInstrumentation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class FetchIpTask extends AsyncTask<Void,Void,String> {

    @Override
    protected String doInBackground(Void... params) {
        URL url;
        InputStream urlStream = null;
        HttpURLConnection conn = null;
        try {
            url = new URL("https://pv.sohu.com/cityjson?ie=utf-8");
            URLConnection connection = HttpInstrumentation.openConnection(url.openConnection());
            // Both connecting and reading time out after 10 seconds.
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            conn = (HttpURLConnection) connection;
            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {
                urlStream = conn.getInputStream();
                BufferedReader bis = new BufferedReader(new InputStreamReader(urlStream, "utf-8"));
                String temp;
                StringBuilder builder = new StringBuilder();
                while ((temp = bis.readLine()) != null) {
                    builder.append(temp + "\n");
                }
                // Takes the text from the first { through the first }, so the body must hold one
                // flat JSON object. With no braces, indexOf gives -1, substring throws, and the
                // method returns null.
                String iptxt = builder.substring(builder.indexOf("{"), builder.indexOf("}") + 1);
                String ip = null;
                if (iptxt != null) {
                    JSONObject j = new JSONObject(iptxt);
                    // optString returns an empty string, not null, when cip is absent.
                    ip = j.optString("cip");
                }

                return ip;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early return, so the stream and connection are
            // released; cleanup failures go to Bugtags.
            try {
                if (urlStream != null) {
                    urlStream.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (Exception e) {
                Bugtags.sendException(e);
                e.printStackTrace();
            }
        }
        return null;
    }
}
