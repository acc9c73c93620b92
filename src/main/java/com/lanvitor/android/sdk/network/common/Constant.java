/*
 * Holds the string keys and integer codes shared across screens: keys for values such as province,
 * city, brand, series, store and dictionary entries, photo picking limits and positions, a page
 * size, and request codes for the photo preview and sort screens. Nothing is computed here; each
 * entry is a literal.
 */
package com.lanvitor.android.sdk.network.common;

/**
 * 常量
 */
@SuppressWarnings("unused")
public class Constant {

    /**
     * Not final, so it is read at run time and any code can reassign it; the same holds for
     * PLATEFORM_NAME, CAR_BRAND_ENTERTYPE, CAR_OR_CUSTOMER_LOCATION_ENTER_TYPE and
     * CITY_SHOP_ENTERTYPE.
     */
    public static String NETWORK_CONFIG = "extra_app_info";

    public final static String sRealmName = "dfc.realm";


    public static final int KEY_PAGE_SIZE = 20;//判断分页的length大小
    public static final String USER_INPUT_TEXT = "user_input_text"; //用户手输入的文字


    public static final int REQ_CODE_SHOW_GALLERY = 3; //图片预览界面
    public static final int REQ_CODE_SORT_PHOTO = 4; // 图片排序界面

    public static final String KEY_SELECTED_LIST = "pickList";
    public static final String KEY_TAKE_PHOTO_LIST = "takeList";
    public static final String KEY_START = "currentIndex";//图片所在位置
    public static final String KEY_LIMIT = "limit";//图片最多可选数（包括已拍或已选）
    public static final String KEY_LIMIT_SIZE = "isLimitSize";
    // 收车基本信息----牌照省市
    public static final String PROVINCE_NAME = "province_name";
    public static final String PROVINCE_CODE = "province_code";
    // 收车基本信息----牌照城市
    public static final String CITY_NAME = "city_name";
    public static final String CITY_CODE = "city_code";
    // 收车基本信息----上牌平台
    public static final String ON_STORE_PLATFORM_CODE = "on_store_plateform_code";
    //收车标识
    public static String PLATEFORM_NAME="platform";
    // 收车信息----品牌
    public static final String CAR_BRAND = "car_brand";
    public static String CAR_BRAND_ENTERTYPE="car_brand_entertype";


    //地址选择界面：收车与验车、收车时的进店服务
    public static String CAR_OR_CUSTOMER_LOCATION_ENTER_TYPE="car_or_customer_location_enter_type";
    //地址选择界面：由收车和进店的进入地址选择界面进入地址界面的键值
    public static final String CAR_OR_CUSTOMER_LOCATION="car_location";
    //收车单选择品牌选择界面的键值
    public static final String CAR_BRAND_CHOOSE_TYPE = "car_type";
    // 收车信息----车型
    public static final String CAR_SERIES = "car_series";

    public static String CITY_SHOP_ENTERTYPE="city_shop_entertype";
    /**
     * As with CAR_OR_CUSTOMER_LOCATION, CAR_BRAND_CHOOSE_TYPE and ASSESOR_ID, the string value
     * differs from the constant name, so anything reading the key by its literal text must use the
     * value, not the name.
     */
    public static final String COLOR_STATUS_ENTER_TYPE = "activity_enter_type";
    //集客进方案到选择门店的入店/来店
    public static final String STORE_ID = "store_id";
    public static final String STORE_NAME = "store_name";
    //创建车辆所需的字串---dict_key值，名称名称
    public static final String DICT_NAME = "dict_name";
    public static final String DICT_CODE = "dict_code";
    /**
     * 保存车辆的创建新车的ID键值
     */
    public static final String CREATE_CAR = "create_car";
    /**
     * 标识页面不需要横竖屏切换的键值
     */
    public static final String KEY_IGNORE_ORIENTATION = "IGNORE_ORIENTATION";
    /**
     * 保存车辆的状态信息如订车等的键值
     */
    public static final String CAR_STATUS = "car_status";
    /**
     * 预估的评估师id
     */
    public static final String ASSESOR_ID = "assess_id";



}
