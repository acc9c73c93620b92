/*
 * Plain data holder for one car card. Gson fills it from the room's extra payload, CarCardPlugin
 * caches it as JSON on the device, and it is handed to the view holders registered for the car
 * card message types. Gson matches JSON keys to these field names, so renaming a field changes its
 * key and stops older cached copies from filling it.
 */
package com.lanvitor.android.carcard;

public class CarCardEntity {
    private String shopName;
    private String contactTel;
    /**
     * A carSourceType equal to "JX" makes CarSenderViewHolder show the logo and set the model name
     * with letter spacing; any other value, null included, hides the logo.
     */
    private String carSourceType;
    private String status;
    private String simpleModelName;
    /**
     * source, carId and shopCode together identify a card: CarCardPlugin compares these three
     * against the cached card to decide whether to send it again.
     */
    private String source;
    private String cityName;
    /**
     * firstLicensePlateDateStr, mileageStr and cityName fill the car_other template in that order
     * and are shown as given, with no parsing.
     */
    private String firstLicensePlateDateStr;
    private String mileageStr;
    private String seriesName;
    private String modelName;
    /**
     * seriesImg is passed to ImageLoadUtils as the card's main image, requested at 117 by 88 dp
     * converted to pixels.
     */
    private String seriesImg;
    private String priceStr;

    // is car have video
    private boolean hasVideo;

    private String showMonthPay;

    private String protocol;
    private String mcyProtocol;


    private String carId;  //车辆 ID
    private String shopCode; // 商户号
    /**
     * A sourceType of "carDetail" or "appointment" makes the plugin show a local sender card when
     * history loads and send MESSAGE_CAR_SOURCE; any other value, null included, sends
     * MESSAGE_SHOP_SOURCE.
     */
    private String sourceType;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getCarSourceType() {
        return carSourceType;
    }

    public void setCarSourceType(String carSourceType) {
        this.carSourceType = carSourceType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSimpleModelName() {
        return simpleModelName;
    }

    public void setSimpleModelName(String simpleModelName) {
        this.simpleModelName = simpleModelName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getFirstLicensePlateDateStr() {
        return firstLicensePlateDateStr;
    }

    public void setFirstLicensePlateDateStr(String firstLicensePlateDateStr) {
        this.firstLicensePlateDateStr = firstLicensePlateDateStr;
    }

    public String getMileageStr() {
        return mileageStr;
    }

    public void setMileageStr(String mileageStr) {
        this.mileageStr = mileageStr;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getSeriesImg() {
        return seriesImg;
    }

    public void setSeriesImg(String seriesImg) {
        this.seriesImg = seriesImg;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public boolean getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public String getShowMonthPay() {
        return showMonthPay;
    }

    public void setShowMonthPay(String showMonthPay) {
        this.showMonthPay = showMonthPay;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getMcyProtocol() {
        return mcyProtocol;
    }

    public void setMcyProtocol(String mcyProtocol) {
        this.mcyProtocol = mcyProtocol;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public boolean showVideoIcon() {
        return false;
    }
}
