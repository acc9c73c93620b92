/*
 * Builds a fluent, one-at-a-time request that opens the city picker screen for a result, and turns
 * the returned Intent into a callback. A caller gets an instance from a with() overload, which
 * sets a shared static flag. It then chains the setters to fill the fields and calls
 * startForResult(), which clears the flag, picks an Intent factory by mode and hands the Intent to
 * launch(). When the screen finishes, the caller passes its onActivityResult arguments to
 * parseResult(), which reads the city code, city name and province code under the EXTRA_ keys and
 * reports them, or any exception, to the CityPickerCallback.
 */
package com.lanvitor.citypicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v4.app.Fragment;

import com.lanvitor.apps.destiny.util.DestinyLog;
import com.lanvitor.citypicker.ui.CityPickerActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * CityPicker，跳转到城市选择页面或者获取从城市选择页面跳转回来的参数
 */
public class Citypicker {

    /**
     * Message for the ExceptionInInitializerError that every with() overload throws while an
     * earlier picker has been built but not yet started.
     */
    private static final String ERROR_ALREADY_INIT = "Try to int Picker which had already" +
            " been init before!";

    private static final String ERROR_MODEL_CODE_MISSING = "please set modelCode";
    // only one picker may be built at a time; reset by startForResult()
    private static boolean initialized;

    // 传递参数
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MODEL_CODE = "modelCode";
    public static final String EXTRA_CAR_ID = "carId";
    public static final String EXTRA_HIDDEN_GPS = "hiddenGps";
    public static final String EXTRA_IS_NEW_CAR = "isNewCar";
    public static final String EXTRA_CAN_EXIT = "canExit";
    public static final String EXTRA_ROUTER_ID = "__RouterId__";
    public static final String EXTRA_ALL_PARAMS = "_AllParams_";
    public static final String EXTRA_SELECT_CODE = "selectCode";

    // 返回参数
    public static final String EXTRA_CITY_CODE = "cityCode";
    /**
     * parseResult() reads back only this key, the city code key and the province code key; this
     * class never reads the province name, area code or area name keys.
     */
    public static final String EXTRA_CITY_NAME = "cityName";
    public static final String EXTRA_PROVINCE_CODE = "provinceCode";
    public static final String EXTRA_PROVINCE_NAME = "provinceName";
    public static final String EXTRA_AREA_CODE = "areaCode";
    public static final String EXTRA_AREA_NAME = "areaName";

    public static final String ANY_CITY_LABEL = "不限城市";
    public static final String ANY_AREA_LABEL = "不限区/县";
    // 城市选择页面的模式
    public static final int
            MODE_1 = 1,
            MODE_2 = 2,
            MODE_3 = 3,
            MODE_4 = 4,
            MODE_5 = 5,
            MODE_6 = 6,
            MODE_7 = 7,
            MODE_8 = 8,
            MODE_9 = 9,
            MODE_12 = 12,
            MODE_13 = 13,
            MODE_15=15,
            MODE_17 = 17,
            MODE_18 = 18,
            MODE_19 = 19
                    ;
    /**
     * Every constructor starts both codes as empty strings, so a picker launched without
     * setCityCode() or setAreaCode() passes "" rather than null to the Intent factory, unless a
     * setter was given null.
     */
    private String            cityCode;
    private String            areaCode;
    private String            selectCode;
    private boolean           hiddenGps;
    private boolean           canExit;
    private Context           context;
    /**
     * Stays 0 when setMode() is never called; 0 matches no case in startForResult(), so nothing is
     * launched.
     */
    private int               mode;
    /**
     * Set by the Activity and Context constructors and left null only by the Fragment one, which
     * is what sends launch() down the fragment path.
     */
    private Activity          activity;
    private Fragment          fragment;

    private Citypicker(Activity activity) {
        this.cityCode = "";
        this.areaCode = "";
        this.activity = activity;
        this.context = activity;
    }

    /**
     * Casts the context to Activity, so a context that is not an Activity throws
     * ClassCastException here.
     */
    private Citypicker(Context context) {
        this.cityCode = "";
        this.areaCode = "";
        this.activity = (Activity) context;
        this.context = context;
    }

    private Citypicker(Fragment fragment) {
        this.cityCode = "";
        this.areaCode = "";
        this.fragment = fragment;
        // Fragment.getActivity() returns null for a detached fragment, which leaves context null
        // for the Intent factory.
        this.context = this.fragment.getActivity();
    }

    public void startForResult(int requestCode) {
        // Cleared first on every call, whatever the mode and even if the launch throws, so the next
        // with() can succeed; skipping startForResult() leaves the lock set for the whole process.
        initialized = false;
        // Example: MODE_6 builds the Intent without the hidden-GPS flag and MODE_8 passes it,
        // while MODE_12, 13, 15, 17, 18 and 19 fall to default and launch nothing, although the
        // flag has already been cleared.
        switch (mode) {
            case MODE_1:
            case MODE_6:
            case MODE_7:
                launch(CityPickerActivity.createIntent(context, cityCode, areaCode, mode), requestCode);
                break;
            case MODE_2:
            case MODE_3:
            case MODE_4:
            case MODE_5:
            case MODE_8:
            case MODE_9:
                launch(CityPickerActivity.createIntent(context, cityCode, areaCode, mode,
                        hiddenGps), requestCode);
                break;
            default:
                break;
        }
    }

    /**
     * Sets the flag before constructing, so after a startForResult() the first with() of any
     * overload succeeds and the next one throws until another startForResult().
     */
    public static Citypicker with(Activity activity) {
        if (initialized) {
            throw new ExceptionInInitializerError(ERROR_ALREADY_INIT);
        }
        initialized = true;
        return new Citypicker(activity);
    }

    public static Citypicker with(Fragment fragment) {
        if (initialized) {
            throw new ExceptionInInitializerError(ERROR_ALREADY_INIT);
        }
        initialized = true;
        return new Citypicker(fragment);
    }

    public static Citypicker with(Context context) {
        if (initialized) {
            throw new ExceptionInInitializerError(ERROR_ALREADY_INIT);
        }
        // Constructs before setting the flag, so if the cast fails the flag stays clear and a
        // later with() can still succeed.
        Citypicker picker = new Citypicker(context);
        initialized = true;
        return picker;
    }

    public Citypicker setMode(@CityPickerMode int mode) {
        this.mode = mode;
        return this;
    }

    public Citypicker setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    public Citypicker setHiddenGps(boolean hiddenGps) {
        this.hiddenGps = hiddenGps;
        return this;
    }

    public Citypicker setCanExit(boolean canExit) {
        this.canExit = canExit;
        return this;
    }

    public Citypicker setAreaCode(String areaCode) {
        this.areaCode = areaCode;
        return this;
    }

    public Citypicker setSelectCode(String selectCode) {
        this.selectCode = selectCode;
        return this;
    }

    /**
     * The activity takes priority; with only a fragment, the result is delivered to that
     * Fragment's onActivityResult, and a detached fragment launches nothing, without any error.
     */
    private void launch(Intent intent, int requestCode) {
        if (activity == null) {
            if (fragment != null && fragment.getActivity() != null) {
                fragment.startActivityForResult(intent, requestCode);
            }
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void parseResult(int requestCode, int resultCode, Intent data,
            CityPickerCallback callback) {
        // A null callback is only logged, and a null data Intent, as from a cancelled picker,
        // produces no callback at all, neither success nor error.
        if (callback == null) {
            DestinyLog.error("callback is null!!");
        } else if (data != null) {
            try {
                // An Intent without extras makes getExtras() return null, so the next line throws
                // NullPointerException, which is caught and sent to onError; a single missing key
                // instead gives onSuccess a null argument.
                Bundle extras = data.getExtras();
                String cityName = extras.getString(EXTRA_CITY_NAME);
                callback.onSuccess(extras.getString(EXTRA_CITY_CODE), cityName,
                        extras.getString(EXTRA_PROVINCE_CODE), requestCode);
            } catch (Exception e) {
                callback.onError(e);
            }
        }
    }

    /**
     * Same as {@link #parseResult(int, int, Intent, CityPickerCallback)},
     * but passes 0 to the callback instead of the requestCode.
     */
    public static void parseResult(int requestCode, Intent data,
            CityPickerCallback callback) {
        if (callback == null) {
            DestinyLog.error("callback is null!!");
        } else if (data != null) {
            try {
                Bundle extras = data.getExtras();
                String cityName = extras.getString(EXTRA_CITY_NAME);
                callback.onSuccess(extras.getString(EXTRA_CITY_CODE), cityName,
                        extras.getString(EXTRA_PROVINCE_CODE), 0);
            } catch (Exception e) {
                callback.onError(e);
            }
        }
    }

    /**
     * SOURCE retention means lint checks setMode() arguments against this list at build time, but
     * any int is accepted at run time.
     */
    @IntDef({
            MODE_1, MODE_2, MODE_3, MODE_4, MODE_5, MODE_6, MODE_7, MODE_8, MODE_9,
            MODE_12,MODE_13,MODE_15,MODE_17,MODE_18,MODE_19})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CityPickerMode {
    }
}
