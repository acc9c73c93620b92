/*
 * A lazily created, process-wide singleton that stores app-level settings in one Preferences
 * instance, taken from SpfHelper. Most methods read or write a single fixed key, and each read
 * supplies its own default. Scalar flags, the channel and the car-owner pattern are stored
 * directly. The consult ids, chat times, native actions and H5 cache are stored as JSON strings
 * through Gson. Those are updated by read-modify-write: the whole value is decoded, one entry is
 * changed, and the whole value is re-encoded and put back under the same key.
 */
package com.lanvitor.jupiter.data.spf;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.jupiter.sdk.helper.Preferences;
import com.lanvitor.jupiter.helper.SpfHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 功能：存一些app本身比较重要的信息
 */
public class SpfApp {

  private static final String SPF_CHANNEL                    = "spm_channel";
  private static final String SPF_NAV                        = "nav_450";
  private static final String SPF_PREVIEW                    = "preview";
  private static final String SPF_SHOWED_CITYPICKER_WHEN_LOGIN = "need_showed_citypicker_when_login";
  private static final String SPF_HOTFIX_NEED_RESTART        = "hotfix_need_restart";
  private static final String SPF_FORCE_LOGIN                = "f_log";
  private static final String SPF_VIDEO                      = "s_video";
  private static final String SPF_CONSULT_POP                = "consult_pop";
  private static final String SPF_CURRENT_MODE               = "current_mode";
  private static final String SPF_OPEN_SWITCH_BUTTON         = "isOpenSwitchBtn";
  private static final String SPF_SHOWED_MSG_BANNER          = "showedMsgBanner";
  private static final String SPF_CAR_OWNER_PATTERN          = "carOwnerPattern";
  private static final String SPF_H5_READ_WRITE              = "h5WriteReadCache";
  private static final String SPF_DAILY_CHECK                = "dailyCheck";
  private static final String SPF_APP_ACTIVE_REPORTED        = "SPF_APP_ACTIVE_REPORTED";
  private static final String SPF_APP_MINE_GUIDE_VISIABLE    = "SPF_APP_MINE_GUIDE_VISIABLE";
  private static final String SPF_APP_DEEP_ACTIVE_REPORTED    = "SPF_APP_DEEP_ACTIVE_REPORTED";
  private static final String SPF_APP_SHOP_CHAT_TIME         = "SPF_APP_SHOP_CHAT_TIME";
  private static final String SPF_NATIVE_ACTION_MAP          = "SPF_NATIVE_ACTION_MAP";
  private static final String SPF_NEED_SHOW_PRIVACY_WINDOW   = "SPF_NEED_SHOW_PRIVACY_WINDOW";
  private static final String SPF_PERMISSION_LOCATION_ENABLE = "SPF_PERMISSION_LOCATION_ENABLE";
  private static final String SPF_PERMISSION_MOBILE_ENABLE   = "SPF_PERMISSION_MOBILE_ENABLE";
  private static final String SPF_PERMISSION_STORAGE_ENABLE  = "SPF_PERMISSION_STORAGE_ENABLE";

  /**
   * The field is volatile so that the double-checked locking in getInstance never hands another
   * thread a partly constructed instance. The lock is taken only while INSTANCE is still null.
   */
  private static volatile SpfApp INSTANCE;
  private                 Preferences mAppSpf;
  private                 Gson mGson;

  public static SpfApp getInstance() {
    if (INSTANCE == null) {
      synchronized (SpfApp.class) {
        if (INSTANCE == null) {
          INSTANCE = new SpfApp();
        }
      }
    }
    return INSTANCE;
  }

  /**
   * The store and the Gson are fetched once, on the first getInstance call, and every later call
   * reuses them. SpfHelper and the ServiceLocator must therefore be able to supply them by the
   * time of that first call.
   */
  private SpfApp() {
    mAppSpf = SpfHelper.getAppSpf();
    mGson = ServiceLocator.getInstance().get(Gson.class);
  }

  /**
   * Reads true whenever the key has never been written, and no method in this class writes it.
   */
  public boolean isMineGuideVisiable(){
    return mAppSpf.getBoolean(SPF_APP_MINE_GUIDE_VISIABLE, true);
  }

  /**
   * Both reported flags only ever move from false to true through these setters, so once set they
   * stay set for as long as the store keeps the key.
   */
  public void setAppActiveInfoReported() {
    mAppSpf.putBoolean(SPF_APP_ACTIVE_REPORTED, true);
  }

  public boolean isAppActiveInfoReported() {
    return mAppSpf.getBoolean(SPF_APP_ACTIVE_REPORTED, false);
  }

  public void setSpfAppDeepActiveReported() {
    mAppSpf.putBoolean(SPF_APP_DEEP_ACTIVE_REPORTED, true);
  }

  public boolean isSpfAppDeepActiveReported() {
    return mAppSpf.getBoolean(SPF_APP_DEEP_ACTIVE_REPORTED, false);
  }

  public void setShowedCityPicker(boolean state){
    mAppSpf.putBoolean(SPF_SHOWED_CITYPICKER_WHEN_LOGIN, state);
  }

  public boolean showedCityPicker(){
    return mAppSpf.getBoolean(SPF_SHOWED_CITYPICKER_WHEN_LOGIN, false);
  }

  public void setPreview(boolean flag) {
    mAppSpf.putBoolean(SPF_PREVIEW, flag);
  }

  public boolean isPreview() {
    return mAppSpf.getBoolean(SPF_PREVIEW, false);
  }

  public void setNeedHotfixRestart(boolean flag) {
    mAppSpf.putBoolean(SPF_HOTFIX_NEED_RESTART, flag);
  }

  public boolean isHotfixNeedRestart() {
    return mAppSpf.getBoolean(SPF_HOTFIX_NEED_RESTART, false);
  }

  /**
   * Reads true until setShowNav is called, and that call stores false. The method name describes
   * the action taken, not the value it stores.
   */
  public boolean isNeedShowNav() {
    return mAppSpf.getBoolean(SPF_NAV, true);
  }

  public void setShowNav() {
    mAppSpf.putBoolean(SPF_NAV, false);
  }

  public String getChannel() {
    return mAppSpf.getString(SPF_CHANNEL, "");
  }

  public void setChannel(String channel) {
    mAppSpf.putString(SPF_CHANNEL, channel);
  }

  public void setIsForceLogin(boolean flag) {
    mAppSpf.putBoolean(SPF_FORCE_LOGIN, flag);
  }

  /**
   * Defaults to true, so login is forced until setIsForceLogin(false) is stored.
   */
  public boolean isForceLogin() {
    return mAppSpf.getBoolean(SPF_FORCE_LOGIN, true);
  }

  public boolean isShowVideoView() {
    return mAppSpf.getBoolean(SPF_VIDEO, true);
  }

  public void hideVideoView() {
    mAppSpf.putBoolean(SPF_VIDEO, false);
  }

  /**
   * Adds the id to the decoded set and rewrites the whole set as JSON. Adding an id that is
   * already present leaves the set unchanged.
   */
  public void putDontPopConsult(String id) {
    HashSet<String> set = getDontShowConsultIds();
    set.add(id);
    mAppSpf.putString(SPF_CONSULT_POP, mGson.toJson(set));
  }

  /**
   * Returns true exactly when the id was previously recorded by putDontPopConsult. For example,
   * after putDontPopConsult("7"), isShowConsultPop("7") is true.
   */
  public boolean isShowConsultPop(String id) {
    HashSet<String> set = getDontShowConsultIds();
    return set.contains(id);
  }

  /**
   * An empty stored string makes Gson return null, which becomes an empty set. Malformed JSON is
   * caught and also gives an empty set, so the next putDontPopConsult overwrites the unreadable
   * value with a set holding only the new id.
   */
  @NonNull
  private HashSet<String> getDontShowConsultIds() {
    HashSet<String> set;
    try {
      String json = mAppSpf.getString(SPF_CONSULT_POP, "");
      set = mGson.fromJson(json, new TypeToken<HashSet<String>>() {}.getType());
      if (set == null) {
        set = new HashSet<>();
      }
    } catch (Exception e) {
      set = new HashSet<>();
    }
    return set;
  }

  /**
   * Defaults to true, so shop mode is assumed until setIsShopMode(false) is stored.
   */
  public boolean isShopMode() {
    return mAppSpf.getBoolean(SPF_CURRENT_MODE, true);
  }

  public void setIsShopMode(boolean isShopMode) {
    mAppSpf.putBoolean(SPF_CURRENT_MODE, isShopMode);
  }

  public boolean isOpenSwitchBtn() {
    return mAppSpf.getBoolean(SPF_OPEN_SWITCH_BUTTON, false);
  }

  public void setIsOpenSwitchBtn(boolean value) {
    mAppSpf.putBoolean(SPF_OPEN_SWITCH_BUTTON, value);
  }

  public boolean isShowedMsgBanner(){
    return mAppSpf.getBoolean(SPF_SHOWED_MSG_BANNER, false);
  }

  public void setMsgBanner(boolean value){
    mAppSpf.putBoolean(SPF_SHOWED_MSG_BANNER, value);
  }

  /**
   * Returns 2 when no pattern has been stored.
   */
  public int carOwnerPattern() {
    return mAppSpf.getInt(SPF_CAR_OWNER_PATTERN, 2);
  }

  public void setCarOwnerPattern(int value) {
    mAppSpf.putInt(SPF_CAR_OWNER_PATTERN, value);
  }

  /**
   * Decodes the cache into an untyped Map, puts the entry and re-encodes the map. Because the map
   * is untyped, Gson reads stored numbers back as Double, so writing 3 and reading it later gives
   * 3.0. If decoding throws, objectMap stays null and Gson writes null as the cache value. After
   * that, readH5Cache returns null for every key.
   */
  public void writeH5Cache(String key, Object val){
    String json = mAppSpf.getString(SPF_H5_READ_WRITE,"");
    Gson gson = ServiceLocator.getInstance().get(Gson.class);
    Map<String, Object> objectMap = null;
    try{
      objectMap = gson.fromJson(json, Map.class);
      if(objectMap == null){
        objectMap = new HashMap<>();
      }
      objectMap.put(key, val);
    }catch (Exception e){
      e.printStackTrace();
    }
    mAppSpf.putString(SPF_H5_READ_WRITE, gson.toJson(objectMap));
  }

  /**
   * Returns null when the cache is empty, cannot be parsed or lacks the key. Each call decodes the
   * whole stored map again.
   */
  public Object readH5Cache(String key){
    String json = mAppSpf.getString(SPF_H5_READ_WRITE,"");
    Gson gson = ServiceLocator.getInstance().get(Gson.class);
    Map<String, Object> objectMap = null;
    try{
      objectMap = gson.fromJson(json, Map.class);
    }catch (Exception e){
      e.printStackTrace();
    }
    return objectMap == null ? null : objectMap.get(key);
  }

  public String getDailyCheck() {
    return mAppSpf.getString(SPF_DAILY_CHECK, "");
  }

  public void putDailyCheck(String dailyCheck) {
    mAppSpf.putString(SPF_DAILY_CHECK, dailyCheck);
  }

  /**
   * The null check covers a stored JSON null, because getLastChatTime already turns a missing key
   * into an empty map. A later time for the same appointmentId replaces the earlier one.
   */
  public void putChatTime(String appointmentId,long timeInMillis) {
    HashMap<String, Long> map = getLastChatTime();
    if (map == null) {
      map = new HashMap<>();
    }
    map.put(appointmentId, timeInMillis);
    mAppSpf.putString(SPF_APP_SHOP_CHAT_TIME, mGson.toJson(map));
  }

  /**
   * A missing key reads as "{}", which gives an empty map. Malformed stored JSON is not caught
   * here, so the parse exception reaches the caller and putChatTime.
   */
  public HashMap<String, Long> getLastChatTime() {
    return mGson.fromJson(mAppSpf.getString(SPF_APP_SHOP_CHAT_TIME, "{}"),
        new TypeToken<HashMap<String, Long>>() {
        }.getType());
  }


  /**
   * Works like getLastChatTime: a missing key gives an empty map, and parse errors are not caught.
   */
  public HashMap<String, String> getNativeActionMap() {
    return mGson.fromJson(mAppSpf.getString(SPF_NATIVE_ACTION_MAP, "{}"),
        new TypeToken<HashMap<String, String>>() {
        }.getType());
  }

  public void putNativeAction(String action, String activity) {
    HashMap<String, String> map = getNativeActionMap();
    if (map == null) {
      map = new HashMap<>();
    }
    map.put(action, activity);
    mAppSpf.putString(SPF_NATIVE_ACTION_MAP, mGson.toJson(map));
  }

  /**
   * Defaults to true, so the privacy window counts as needed until setShowPrivacyWindow(false) is
   * stored.
   */
  public boolean needShowPrivacyWindow(){
    return mAppSpf.getBoolean(SPF_NEED_SHOW_PRIVACY_WINDOW, true);
  }
  public void setShowPrivacyWindow(boolean flag){
    mAppSpf.putBoolean(SPF_NEED_SHOW_PRIVACY_WINDOW, flag);
  }

  /**
   * Each of the three permission flags defaults to true when its key has never been written.
   */
  public boolean isPermissionLocationEnable(){
    return mAppSpf.getBoolean(SPF_PERMISSION_LOCATION_ENABLE, true);
  }
  public void setPermissionLocationEnable(boolean flag){
    mAppSpf.putBoolean(SPF_PERMISSION_LOCATION_ENABLE, flag);
  }

  public boolean isPermissionMobileEnable(){
    return mAppSpf.getBoolean(SPF_PERMISSION_MOBILE_ENABLE, true);
  }
  public void setPermissionMobileEnable(boolean flag){
    mAppSpf.putBoolean(SPF_PERMISSION_MOBILE_ENABLE, flag);
  }

  public boolean isPermissionStorageEnable(){
    return mAppSpf.getBoolean(SPF_PERMISSION_STORAGE_ENABLE, true);
  }
  public void setPermissionStorageEnable(boolean flag){
    mAppSpf.putBoolean(SPF_PERMISSION_STORAGE_ENABLE, flag);
  }
}
