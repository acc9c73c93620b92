package com.lanvitor.citypicker;

/**
 * Citypicker.parseResult()所需要传入的回调
 *
 */

public interface CityPickerCallback {

    /**
     * 带code、cityName、provinceCode
     *  @param cityCode 城市code
     * @param cityName 城市name
     * @param provinceCode 省份code
     * @param extra Citypicker.startForResult()传入的requestCode
     */
    void onSuccess(String cityCode, String cityName, String provinceCode, int extra);

    /**
     *
     * @param e 异常（CityPicker或者开发者自己定义的异常）
     */
    void onError(Exception e);
}
