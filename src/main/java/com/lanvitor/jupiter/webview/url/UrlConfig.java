/*
 * Singleton that returns web page URLs built from the "jptHtml" entry of the configured host map,
 * which is read again on every call.
 */
package com.lanvitor.jupiter.webview.url;

import com.lanvitor.android.sdk.config.SCConfig;

public class UrlConfig {
    private static volatile UrlConfig instance;

    private UrlConfig(){

    }

    public static UrlConfig getInstance(){
        if(instance == null){
            synchronized (UrlConfig.class){
                if(instance == null){
                    instance = new UrlConfig();
                }
            }
        }

        return instance;
    }

    public String getJptHtml(){
        return SCConfig.with().getHostMap().get("jptHtml");
    }

    /**
     * 我要卖车入口
     * @return url
     */
    public String getSellCarUrl(){
        // Appends the path to the base URL. If the entry is missing, Java string concatenation
        // produces "null/information/sell-car".
        return SCConfig.with().getHostMap().get("jptHtml") + "/information/sell-car";
    }
}
