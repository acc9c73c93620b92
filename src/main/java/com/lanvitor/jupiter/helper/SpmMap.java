package com.lanvitor.jupiter.helper;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SpmMap extends HashMap<String, String> {


    /**
     * Field initializers run before the constructor body, so both defaults are set before init
     * fills the table.
     */
    private String mDefaultSpm = "0.0.0.0";
    private String mDefaultChannal = "jiaxuan_c";

    public SpmMap(){
        init();
    }


    @Override
    public String put(String key, String value) {

        String spm = super.put(key,value);

        return spm;
    }

    /**根据渠道找到它的spm
     */
    public String getSpm(String channal){
                //从hash表中依据渠道名找到对应的spm
        String spm = get(channal);

        //没找见，返回默认值
        if(spm == null){
            spm = mDefaultSpm;
        }
        return spm;
    }


    /**找到spm的渠道名
     */
    public String getChannal(String spm){


        // A null spm returns the default channel without scanning.
        if(spm == null){
            return mDefaultChannal;
        }
        Set<Entry<String,String>> entries = entrySet();
        if(entries == null){
            //没有找到，返回默认渠道名
            return mDefaultChannal;
        }

        // Linear scan over all entries; the first entry whose value equals spm wins. If two
        // channels shared a value, HashMap iteration order would decide which one is returned.
        Iterator<Entry<String,String>> its = entries.iterator();
        Entry<String,String> entry = null;
        while(its.hasNext()){
            entry = its.next();

            //找到了
            if(TextUtils.equals(entry.getValue(),spm)){
                return entry.getKey();
            }

        }


        //没有找到，返回默认渠道名
        return mDefaultChannal;

    }

    private void init(){
        // Keys are channel names and values are spm strings; a repeated key here would replace the
        // earlier value.
        put ( "jiaxuan_c" , "306001.11.7.8.19.1.6781292" );
        put ( "vivo" , "301002.11.7.8.19.1.6781276" );
        put ( "oppo" , "301003.11.7.8.19.1.6781277" );
        put ( "xiaomi" , "301004.11.7.8.19.1.6781278" );
        put ( "_360" , "301005.11.7.8.19.1.6781279" );
        put ( "huawei" , "301006.11.7.8.19.1.6781280" );
        put ( "meizu" , "301007.11.7.8.19.1.6781281" );
        put ( "yingyongbao" , "301008.11.7.8.19.1.6781274" );
        put ( "baidu" , "301009.11.7.8.19.1.6781282" );
        put ( "sanxing" , "301010.11.7.8.19.1.6781283" );
        put ( "wandoujia" , "301012.11.7.8.19.1.6781291" );
        put ( "yingyongbaoa" , "301011.205366.257.4155.19.1.6781284" );
        put ( "toutiao" , "303001.205385.7.8.19.1.7629137" );
        put ( "guangdiantong" , "303002.205385.7.8.19.1.7629138" );
        put ( "gdt_tencent_news" , "303002.205398.1180.8.19.1.7750705" );
        put ( "gdt_tencent_video" , "303002.205398.705.8.19.1.7750706" );
        put ( "gdt_Feeds" , "303002.205398.1181.8.19.1.7750707" );
        put ( "gdt_search" , "303002.205398.1182.8.19.1.7750708" );
        put ( "gdt_mobQQ" , "303002.205398.1183.8.19.1.7750709" );
        put ( "gdt_wx_official_account" , "303002.205398.1184.8.19.1.7750710" );
        put ( "search_engine_sm" , "400029.205438.7.8.19.1.8620865" );
        put ( "toutiaoyouju" , "303001.205427.7.8.19.1.8620854" );
        put ( "baidu_app_1" , "400026.205428.7.8.19.1.8620855" );
        put ( "baidu_app_2" , "400026.205429.7.8.19.1.8620856" );
        put ( "baidu_app_3" , "400026.205430.7.8.19.1.8620857" );
        put ( "baidu_app_4" , "400026.205431.7.8.19.1.8620858" );
        put ( "baidu_app_5" , "400026.205432.7.8.19.1.8620859" );
        put ( "baidu_app_6" , "400026.205433.7.8.19.1.8620860" );
        put ( "baidu_app_7" , "400026.205434.7.8.19.1.8620861" );
        put ( "baidu_app_8" , "400026.205435.7.8.19.1.8620862" );
        put ( "baidu_app_9" , "400026.205436.7.8.19.1.8620863" );
        put ( "baidu_app_10" , "400026.205437.7.8.19.1.8620864" );
        put ( "uc_news_flow" , "400027.205439.7.8.19.1.8620867" );
        put ( "uc_news_flow_1" , "400027.205439.1603.39455.1132912.1.8861090" );
        put ( "uc_news_flow_2" , "400027.205439.1604.39456.1132912.1.8861091" );
        put ( "uc_news_flow_3" , "400027.205439.1604.39457.1132912.1.8861092" );
        put ( "youmeng_channal" , "400039.11.7.8.19.1.9553602" );
        put ( "gdt_kuaishou" , "303002.205543.7.8.19.1.9553704" );
    }
}
