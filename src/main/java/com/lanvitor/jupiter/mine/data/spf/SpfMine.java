/*
 * Caches settings and small state for the personal center in two preference files. BillInfo holds
 * the bill JSON and one sync flag, while App holds the prompt flags, switches and URLs. A lazily
 * created singleton owns both, and each getter supplies its own default, so a key never written
 * reads as that default. The bill is also kept in memory after the first read or write.
 */
package com.lanvitor.jupiter.mine.data.spf;

import com.google.gson.Gson;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.jupiter.mine.data.vo.BillVO;
import com.lanvitor.jupiter.sdk.helper.PreferenceCache;
import com.lanvitor.jupiter.sdk.helper.Preferences;

/**
 * 个人中心缓存
 */
public class SpfMine {
    private static final String SPF_FILE_BILLINFO = "BillInfo";
    private static final String SPF_BILL = "bill";
    private static final String SPF_PREVIEW = "preview";
    private static final String SPF_SYNC = "synctmall";
    private static final String SPF_QUESTION = "questionUrl";
    private static final String SPF_INTRODUCTION = "introductionUrl";
    private static final String SPF_SHOP_MODE = "shopMode";
    private static final String SPF_CAR_OWNER_MODE = "carOwnerMode";
    private static final String SPF_PRIVACY_AGREEMENT = "privacyAgreement";
    private static final String SPF_ZIP = "data_zip";
    private static final String SPF_MEMBER_ONLINE = "memberOnline";

    // 消息推送开关
    private static final String SPF_PUSH_STATUS = "pushStatus";
    // 浏览轨迹开关
    private static final String SPF_CAR_TRACE = "carTrace";

    private static final String SPF_MINE_FEEDBACK_GUIDE = "SPF_MINE_FEEDBACK_GUIDE";

    /**
     * Created once by getInstance through double-checked locking.
     */
    private static volatile SpfMine INSTANCE;

    /**
     * In-memory copy of the bill; once set, getBill returns it without touching the file.
     */
    private BillVO mBillVO;

    private Preferences mBillSpf;
    private Preferences mAppSpf;

    private SpfMine() {
        mBillSpf = PreferenceCache.getInstance(SPF_FILE_BILLINFO);
        mAppSpf = PreferenceCache.getInstance("App");
    }

    public static SpfMine getInstance() {
        if (INSTANCE == null) {
            synchronized (SpfMine.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SpfMine();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Empties only the BillInfo file; flags and URLs in the App file stay.
     */
    public void clear(){
        mBillSpf.clear();
    }

    /**
     * Reads true until clearFeedbackGuide has run once, so the guide shows on first use.
     */
    public boolean showFeedbackGuide() {
        return mAppSpf.getBoolean(SPF_MINE_FEEDBACK_GUIDE, true);
    }

    public void clearFeedbackGuide() {
        mAppSpf.putBoolean(SPF_MINE_FEEDBACK_GUIDE, false);
    }

    public void putBill(BillVO billVO) {
        mBillVO = billVO;
        // The cached copy is replaced before the JSON is written, and Gson is fetched from the
        // ServiceLocator on each call.
        String json = ServiceLocator.getInstance().get(Gson.class).toJson(billVO);
        mBillSpf.putString(SPF_BILL, json);
    }

    /**
     * The first call parses the stored JSON; if that gives null, an empty BillVO is cached, so the
     * result is never null.
     */
    public BillVO getBill() {
        if (mBillVO == null) {
            String json = mBillSpf.getString(SPF_BILL, "");
            mBillVO = ServiceLocator.getInstance().get(Gson.class).fromJson(json, BillVO.class);
            if (mBillVO == null) {
                mBillVO = new BillVO();
            }
        }
        return mBillVO;
    }

    public void setPreview(boolean preview) {
        mAppSpf.putBoolean(SPF_PREVIEW, preview);
    }

    public boolean isPreview() {
        return mAppSpf.getBoolean(SPF_PREVIEW, false);
    }

    /**
     * Defaults to true, unlike the preview flag, which defaults to false.
     */
    public boolean isOpenZip() {
        return mAppSpf.getBoolean(SPF_ZIP, true);
    }

    public void setOpenZip(boolean isZip) {
        mAppSpf.putBoolean(SPF_ZIP, isZip);
    }

    public void setTmallShow(boolean isShow) {
        mBillSpf.putBoolean(SPF_SYNC, isShow);
    }

    /**
     * Stored in the BillInfo file, so clear resets it to its false default.
     */
    public boolean isShowTmall() {
        return mBillSpf.getBoolean(SPF_SYNC, false);
    }

    /**
     * Any key is accepted and shares the App file with the named keys above, so a caller-chosen
     * key equal to one of them reads or overwrites that setting.
     */
    public String getRemoteUrl(String key, String def) {
        return mAppSpf.getString(key, def);
    }

    public void setRemoteUrl(String key,String value){
        mAppSpf.putString(key, value);
    }

    public void setIntroductionUrl(String url) {
        mAppSpf.putString(SPF_INTRODUCTION, url);
    }

    public String getIntroductionUrl() {
        return mAppSpf.getString(SPF_INTRODUCTION,"");
    }

    public void setQuestionUrl(String url) {
        mAppSpf.putString(SPF_QUESTION, url);
    }

    public String getQuestionUrl() {
        return mAppSpf.getString(SPF_QUESTION,"");
    }

    /**
     * Car owner mode and shop mode each have their own flag, both true until
     * setDontShowSwitchModeBubble is called for that mode.
     */
    public boolean isShowSwitchModeBubble(boolean isCarOwner) {
        if (isCarOwner) {
            return mAppSpf.getBoolean(SPF_CAR_OWNER_MODE, true);
        } else {
            return mAppSpf.getBoolean(SPF_SHOP_MODE, true);
        }
    }

    public void setDontShowSwitchModeBubble(boolean isCarOwner) {
        if (isCarOwner) {
            mAppSpf.putBoolean(SPF_CAR_OWNER_MODE, false);
        } else {
            mAppSpf.putBoolean(SPF_SHOP_MODE, false);
        }
    }

    public boolean isShowPrivacyAgreement() {
        return mAppSpf.getBoolean(SPF_PRIVACY_AGREEMENT, true);
    }

    public void setShowPrivacyAgreement(boolean isShow) {
        mAppSpf.putBoolean(SPF_PRIVACY_AGREEMENT, isShow);
    }

    public boolean isShowMemberOnlinePop() {
        return mAppSpf.getBoolean(SPF_MEMBER_ONLINE, true);
    }

    public void hideMemberOnlinePop() {
        mAppSpf.putBoolean(SPF_MEMBER_ONLINE, false);
    }

    public void setPushStatus(boolean isOpen) {
        mAppSpf.putBoolean(SPF_PUSH_STATUS, isOpen);
    }

    /**
     * Push counts as on until setPushStatus stores otherwise.
     */
    public boolean isPushOpen() {
        return mAppSpf.getBoolean(SPF_PUSH_STATUS, true);
    }

    /**
     * An unset trace reads as an empty string.
     */
    public String getCarTrace() {
        return mAppSpf.getString(SPF_CAR_TRACE, "");
    }

    public void setCarTrace(String carTrace) {
        mAppSpf.putString(SPF_CAR_TRACE, carTrace);
    }

}
