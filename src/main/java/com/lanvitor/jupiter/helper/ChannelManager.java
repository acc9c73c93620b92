/*
 * Resolves the app's distribution channel and maps it to an spm code. getChannel2 prefers the
 * channel stored in SpfApp, then falls back to the UMENG_CHANNEL manifest meta-data and stores it,
 * and finally to "jiaxuan_c". initSpm passes that channel to a fresh SpmMap to get its spm.
 */
package com.lanvitor.jupiter.helper;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.lanvitor.jupiter.App;
import com.lanvitor.jupiter.data.spf.SpfApp;

public class ChannelManager {

    /**
     * volatile makes the double-checked lazy creation in getInstance publish a fully built
     * instance.
     */
    private static volatile ChannelManager instance;

    public static ChannelManager getInstance() {
        if (null == instance) {
            synchronized (ChannelManager.class) {
                if (null == instance) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置渠道
     */
    public void setChannel2(String channel) {
        SpfApp.getInstance().setChannel(channel);
    }

    /**
     * 获取渠道
     */
    public String getChannel2() {
        String channel = SpfApp.getInstance().getChannel();
        if (TextUtils.isEmpty(channel)) {
            try {
                ApplicationInfo appInfo = App.getInstance().getPackageManager()
                        .getApplicationInfo(App.getInstance().getPackageName(),
                                PackageManager.GET_META_DATA);
                channel = (String) appInfo.metaData.get("UMENG_CHANNEL");
                // Stored before the empty check, so an empty meta-data value is saved as is, and
                // the default is returned without being stored.
                SpfApp.getInstance().setChannel(channel);
                if (TextUtils.isEmpty(channel)) {channel = "jiaxuan_c";}
            } catch (Exception e) {
                // A missing package, missing metaData or non-string value all end here with the
                // default, which is not stored.
                channel = "jiaxuan_c";
            }
        }
        return channel;
    }

    public String findChannel(String spm) {
        // Reverse lookup from spm to channel name; gives "jiaxuan_c" when spm is null or unknown.
        String channel = new SpmMap().getChannal(spm);
        return channel;
    }

    /**
     * 根据渠道名获取 spm
     *
     * @return spm
     */
    public String initSpm() {


        //拿到渠道名
        String channal = getChannel2();

        //用渠道名找到渠道spm
        String spm = lookupSpm(channal);

        Log.e("SPM", "初始化成功--> " + channal + ":" + spm);

        return spm;
    }


    private String lookupSpm(String channal) {
        String spm = new SpmMap().getSpm(channal);
        return spm;
    }
}
