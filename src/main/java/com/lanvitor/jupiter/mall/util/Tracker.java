/*
 * Sends analytics events by executing router requests. The single-argument and HashMap trackEvent
 * overloads send the identifier as typeId, plus an optional extMap, to the trackerReceiver target.
 * The Map overload sends name and attributes to another target. trackCarDetail and
 * trackClueGenerated build their extra maps from arguments and from AppSessionManager state, the
 * current spm and the logged-in user's phone, then call trackEvent with a constant from EventName.
 */
package com.lanvitor.jupiter.mall.util;

import android.text.TextUtils;

import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.jupiter.baselib.utils.JptHashMap;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据追踪打点
 */
public final class Tracker {

    /**
     * Each value is the literal identifier handed to trackEvent; changing a string changes the
     * identifier that is sent.
     */
    public static final class EventName {
        public static final String CALL = "JX_CALL";

        public static final String CHAT = "JX_CHAT";

        public static final String COMPARE_VIEW = "JX_COMPARE";

        public static final String RESERVATION_SAVE = "JX_RESERVATION_SAVE";

        public static final String FIND_CAR_SAVE_VIEW = "JX_FIND_CAR_SAVE";

        public static final String COMPARE_LIST = "JX_COMPARE_LIST";

        public static final String FIND_CAR_VIEW = "JX_FIND_CAR";

        public static final String RESERVATION = "JX_RESERVATION";

        public static final String SHOP_DETAIL_MAP = "JX_SHOP_DETAIL_MAP";

        public static final String SHOP_DETAIL_CAR_ATTENTION = "JX_SHOP_DETAIL_CAR_ATTENTION";

        public static final String SHOP_DETAIL_CAR_COMPARE = "JX_SHOP_DETAIL_CAR_COMPARE";

        // 找车 提交
        public static final String FIND_CAR_SAVE = "JX_FIND_CAR_SAVE";

        // 找车
        public static final String FIND_CAR = "JX_FIND_CAR";

        public static final String SHOP_DETAIL_CAR_DETAIL = "JX_SHOP_DETAIL_CAR_DETAIL";

        public static final String SHOP_DETAIL_SORT_AGE = "JX_SHOP_DETAIL_SORT_AGE";

        public static final String SHOP_DETAIL_SORT_MILEAGE = "JX_SHOP_DETAIL_SORT_MILEAGE";

        public static final String SHOP_DETAIL_SORT_PRICE = "JX_SHOP_DETAIL_SORT_PRICE";

        public static final String SHOP_DETAIL_SORT_NEW = "JX_SHOP_DETAIL_SORT_NEW";

        public static final String SHOP_DETAIL_DRIVE_COUNTRY = "JX_SHOP_DETAIL_DRIVE_COUNTRY";

        public static final String SHOP_DETAIL_DRIVE_FORM = "JX_SHOP_DETAIL_DRIVE_FORM";

        public static final String SHOP_DETAIL_SEATS = "JX_SHOP_DETAIL_SEATS";

        public static final String SHOP_DETAIL_FUEL = "JX_SHOP_DETAIL_FUEL";

        public static final String SHOP_DETAIL_COLOR = "JX_SHOP_DETAIL_COLOR";

        public static final String SHOP_DETAIL_EMISSION_STANDARDS = "JX_SHOP_DETAIL_EMISSION_STANDARDS";

        public static final String SHOP_DETAIL_DISPLACEMENT = "JX_SHOP_DETAIL_DISPLACEMENT";

        public static final String SHOP_DETAIL_GEARBOX = "JX_SHOP_DETAIL_GEARBOX";

        public static final String SHOP_DETAIL_AGE = "JX_SHOP_DETAIL_AGE";

        public static final String SHOP_DETAIL_CALL = "JX_SHOP_DETAIL_CALL";

        public static final String SHOP_DETAIL_ATTENTION = "JX_SHOP_DETAIL_ATTENTION";

        public static final String SHOP_DETAIL_BODY_FORM = "JX_SHOP_DETAIL_BODY_FORM";

        public static final String SHOP_DETAIL_PRICE = "JX_SHOP_DETAIL_PRICE";

        public static final String SHOP_DETAIL_BRAND = "JX_SHOP_DETAIL_BRAND";

        // 重置
        public static final String SHOP_DETAIL_RESET = "JX_SHOP_DETAIL_RESET";

        public static final String SHOP_DETAIL_DELETE_LABEL = "JX_SHOP_DETAIL_DELETE_LABEL";


        public static final String SHOP_DETAIL_SEARCH = "JX_SHOP_DETAIL_SEARCH";

        public static final String SHOP_DETAIL_CHAT = "JX_SHOP_DETAIL_CHAT";
        public static final String SHOP_DETAIL_PIC = "JX_SHOP_DETAIL_PIC";
        public static final String SHOP_DETAIL_VIDEO = "JX_SHOP_DETAIL_VIDEO";

        public static final String SELL = "JX_SELL";

        /**
         * The BUY_LIST_ body form, price, brand, reset, delete label and search values pair with
         * the SHOP_DETAIL_ ones above, each with a distinct string.
         */
        public static final String BUY_LIST_BODY_FORM = "JX_BUY_LIST_BODY_FORM";

        public static final String BUY_LIST_PRICE = "JX_BUY_LIST_PRICE";

        public static final String BUY_LIST_BRAND = "JX_BUY_LIST_BRAND";

        public static final String BUY_LIST_RESET = "JX_BUY_LIST_RESET";

        public static final String BUY_LIST_DELETE_LABEL = "JX_BUY_LIST_DELETE_LABEL";

        public static final String BUY_LIST_SEARCH = "JX_BUY_LIST_SEARCH";

        public static final String BUY_LIST_SWITCH_CITY = "JX_BUY_LIST_SWITCH_CITY";

        public static final String BUY_LIST_FISHOUT_DEMAND = "JX_BUY_LIST_FISHOUT_DEMAND";


        /**
         * Same string as COMPARE_VIEW.
         */
        public static final String COMPARE = "JX_COMPARE";

        public static final String BUY_LIST_SEARCH_NEARBYCITY_SWITCH = "JX_BUY_LIST_SEARCH_NEARBYCITY_SWITCH";

        public static final String HOME_SEARCH_REPORT = "JX_HOME_SEARCH_REPORT";

        /**
         * Sent by trackClueGenerated below.
         */
        public static final String CLUE_GENERATED = "JX_CLUE_GENERATED";

        public static final String BUY_LIST_SORT_NEW = "JX_BUY_LIST_SORT_NEW";

        public static final String BUY_LIST_DRIVE_COUNTRY = "JX_BUY_LIST_DRIVE_COUNTRY";

        public static final String BUY_LIST_FUEL = "JX_BUY_LIST_FUEL";

        public static final String BUY_LIST_EMISSION_STANDARDS = "JX_BUY_LIST_EMISSION_STANDARDS";

        public static final String BUY_LIST_COLOR = "JX_BUY_LIST_COLOR";

        public static final String BUY_LIST_DISPLACEMENT = "JX_BUY_LIST_DISPLACEMENT";

        public static final String BUY_LIST_GEARBOX = "JX_BUY_LIST_GEARBOX";

        public static final String BUY_LIST_MILEAGE = "JX_BUY_LIST_MILEAGE";

        public static final String BUY_LIST_AGE = "JX_BUY_LIST_AGE";

        public static final String BUY_LIST_SEATS = "JX_BUY_LIST_SEATS";

        public static final String BUY_LIST_DRIVE_FORM = "JX_BUY_LIST_DRIVE_FORM";

        public static final String BUY_LIST_SERVICE = "JX_BUY_LIST_SERVICE";

        // 推荐
        public static final String BUY_LIST_RECOMMEND = "BUY_LIST_RECOMMEND";

        /**
         * Like BUY_LIST_RECOMMEND, this value has no JX_ prefix and is sent exactly as written.
         */
        public static final String CAR_DETAIL_DFC = "CAR_DETAIL_DFC";

        //车龄
        public static final String BUY_LIST_SORT_AGE = "JX_BUY_LIST_SORT_AGE";

        //车详情
        public static final String CAR_DETAIL = "JX_CAR_DETAIL";

        public static final String BUY_LIST_SEARCH_LITTLERESULT = "JX_BUY_LIST_SEARCH_LITTLERESULT";

        public static final String CAR_DETAIL_CALL = "JX_CAR_DETAIL_CALL";

        //图聊
        public static final String CAR_DETAIL_PIC_CHAT = "JX_CAR_DETAIL_PIC_CHAT";

        //约看
        public static final String CAR_DETAIL_PIC_RESERVATION = "JX_CAR_DETAIL_PIC_RESERVATION";

        //约看确认
        public static final String CAR_DETAIL_PIC_RESERVATION_SAVE = "JX_CAR_DETAIL_PIC_RESERVATION_SAVE";

        //价格
        public static final String BUY_LIST_SORT_PRICE = "JX_BUY_LIST_SORT_PRICE";

        //关注
        public static final String BUY_LIST_ATTENTION = "JX_BUY_LIST_ATTENTION";

        //取消关注
        public static final String BUY_LIST_UNSUBSCRIBE = "JX_BUY_LIST_UNSUBSCRIBE";

        //大图
        public static final String BUY_LIST_LARGE_PIC = "JX_BUY_LIST_LARGE_PIC";

        //小图
        public static final String BUY_LIST_SMALL_PIC = "JX_BUY_LIST_SMALL_PIC";

        public static final String BUY_LIST_COMPARE = "JX_BUY_LIST_COMPARE";

        public static final String TOOLBAR_COMPARE_LIST_CHECK = "JX_TOOLBAR_COMPARE_LIST_CHECK";
		
        public static final String TOOLBAR_COMPARE_LIST_UNCHECK = "JX_TOOLBAR_COMPARE_LIST_UNCHECK";
		
        //关注
        public static final String TOOLBAR_ATTENTION_CHECK = "JX_TOOLBAR_ATTENTION_CHECK";
		
        //足迹
        public static final String TOOLBAR_FOOTPRINT_CHECK = "JX_TOOLBAR_FOOTPRINT_CHECK";
		
        //开始对比
        public static final String TOOLBAR_COMPARE_BEGIN = "JX_TOOLBAR_COMPARE_BEGIN";
		
		//里程
        public static final String BUY_LIST_SORT_MILEAGE = "JX_BUY_LIST_SORT_MILEAGE";

        public static final String BUY_LIST_HOTCAR = "JX_BUY_LIST_HOTCAR";

        public static final String BUY_LIST_HOTCAR_ALL = "JX_BUY_LIST_HOTCAR_ALL";

        public static final String BUY_LIST_SHOW_HOTCAR = "JX_BUY_LIST_SHOW_HOTCAR";

        public static final String BUY_LIST_HOTWORDS = "JX_BUY_LIST_HOTWORDS";

        public static final String BUY_LIST_SHOW_HOTWORDS = "JX_BUY_LIST_SHOW_HOTWORDS";

    }

    // 通道打点事件
    public static void trackEvent(String typeId) {
        // Dispatches through the router to the "trackerReceiver" target.
        RouteRequest.create("trackerReceiver", "track")
                .addParam("typeId", typeId)
                .execute();
    }

    // 通道打点事件
    public static void trackEvent(String typeId, HashMap<String, String> extMap) {
        // Takes HashMap rather than Map, which matters for overloading: an argument whose static
        // type is HashMap or a subclass binds here, while one typed only as Map binds to the
        // overload below. The extras travel under the extMap parameter of the same trackerReceiver
        // route.
        RouteRequest.create("trackerReceiver", "track")
                .addParam("typeId", typeId)
                .addParam("extMap", extMap)
                .execute();
    }

    /**
     * umeng的自定义事件
     */
    public static void trackEvent(String eventID, Map<String, String> kvs) {
        // Goes to a different router target than the two overloads above, with the identifier
        // under name and the extras under attributes. It is chosen only when the argument's static
        // type is a Map that is not a HashMap or subclass of it.
        RouteRequest.create("MobClick", "mapEvent")
                .addParam("name", eventID)
                .addParam("attributes", kvs)
                .execute();
    }

    // 通道打点事件
    public static void trackCarDetail(String page, String carId, String shopCode, String order, String requestId) {
        // Extra fields for the car-detail event; device is always APP, and page, carId and
        // shopCode are put even when null.
        HashMap<String, String> map = new HashMap<>();
        map.put("device", "APP");
        map.put("page", page);
        map.put("carId", carId);
        map.put("shopCode", shopCode);
        //打点
        String spm = AppSessionManager.getInstance().getSpm().spm;
        map.put("spm", spm);
        // isEmpty treats null and the empty string alike, so order and request_id are left out of
        // the map instead of being sent blank.
        if (!TextUtils.isEmpty(order)) {
            map.put("order", order);
        }
        if (!TextUtils.isEmpty(requestId)) {
            map.put("request_id", requestId);
        }
        // map is a HashMap, so this resolves to the extMap overload and goes to trackerReceiver
        // under CAR_DETAIL.
        Tracker.trackEvent(EventName.CAR_DETAIL, map);
    }

    // 通道打点事件
    public static void trackClueGenerated(String code, String typeId) {
        UserDAO user = AppSessionManager.getInstance().getUser();
        // getUser() may return null and is checked before isLogined is called; no user or a
        // logged-out user gives an empty phone, and only a logged-in user's usable phone is sent.
        String phone = user == null || !user.isLogined() ? "" : user.getUsablePhone();

        // Which trackEvent overload runs depends on the static type optPut returns: a HashMap type
        // picks the extMap form, and any other Map picks the attributes form. The extra key is
        // lowercase typeid, separate from the route's typeId parameter.
        Tracker.trackEvent(EventName.CLUE_GENERATED, JptHashMap.<String, String>newInstance()
                .optPut("code", code)
                .optPut("typeid", typeId)
                .optPut("phone", phone));
    }
}
