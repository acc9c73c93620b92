/*
 * Holds one booked car viewing: car and model identity, the showroom's contact details and two
 * pairs of map coordinates, the appointment time, the salesperson, and several integer status
 * flags. Every field is private behind a getter and setter except carType, which is public and is
 * read by isJxCar. Nothing here validates or converts values; each setter stores its argument and
 * each getter returns it unchanged.
 */
package com.lanvitor.jupiter.mine.data.dto;

public class AppointmentCarDTO {

    /**
     * id : string|open
     * carId : string
     * status : string|预约状态|约前(BEFORE_ARRIVAL),约前升级通知(BEFORE_ARRIVAL_UPGRADE)
     * 状态(NO_VISITING(未接待),NO_RESULT(未带看),ALREADY_RESULT(已带看))
     * brandCode : string|open
     * brandName : string|open
     * modelCode : string|open
     * modelName : string|open
     * shopCode : string|open
     * shopName : string|open
     * shop4S : bool //展厅标志
     * shopPhone : string //展厅电话
     * shopAddress :string //展厅地址
     * appointmentTime : string|预约到店时间
     * hasVideo : boolean|车辆已绑定视频
     * detailUrl : String|链接详情页
     * gaoDeLongitude : String|经度
     * gaoDeLatitude : String|纬度
     */
    private String id;
    /**
     * Separate from id; the two are set and read on their own, and nothing here links or checks
     * them against each other.
     */
    private String carId;
    private String status;
    private String brandCode;
    private String brandName;
    private String seriesCode;
    private String seriesName;
    private String seriesImageUrl;
    private String modelName;
    private String modelCode;
    /**
     * A ready-made display title; nothing in this class builds it from the brand or model fields.
     */
    private String title;
    private String shopCode;
    /**
     * Unset booleans default to false, so a payload without this key reads as a non-4S showroom.
     */
    private boolean shop4S;
    private String shopPhone;
    private String shopAddress;
    private String shopName;
    private String appointmentTime;
    /**
     * Like shop4S, defaults to false when never set.
     */
    private boolean hasVideo;
    /**
     * The int fields type, carStatus, disable and secLease default to 0 when never set, so a
     * missing value cannot be told apart from an explicit 0.
     */
    private int type;
    private int carStatus;
    private int disable;
    private int secLease;
    /**
     * Coordinates are kept as strings in two separate systems, one Gaode pair and one Baidu pair,
     * and are never parsed or converted here. A caller must use the pair that matches its map
     * library, since the two systems use different offsets for the same point.
     */
    private String gaoDeLongitude;
    private String gaoDeLatitude;
    private String baiDuLongitude;
    private String baiDuLatitude;
    private String salespersonName;
    private String salespersonPhone;
    private String salespersonAvatar;
    /**
     * Public and without accessors, unlike the other fields, so code elsewhere may assign it
     * directly; isJxCar is the only reader in this class.
     */
    public int carType; //0 精选车工，1 二手车
    private String detailUrl;

    public boolean isHasVideo() {
        return hasVideo;
    }

    /**
     * The only setter that returns this, so a chained call can start here but cannot continue
     * through the other setters, which return void.
     */
    public AppointmentCarDTO setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
        return this;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    /**
     * Stored as free text; the allowed status codes listed in the field documentation are not
     * enforced here.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getSeriesImageUrl() {
        return seriesImageUrl;
    }

    public void setSeriesImageUrl(String seriesImageUrl) {
        this.seriesImageUrl = seriesImageUrl;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public boolean isShop4S() {
        return shop4S;
    }

    public void setShop4S(boolean shop4S) {
        this.shop4S = shop4S;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(int carStatus) {
        this.carStatus = carStatus;
    }

    public int getDisable() {
        return disable;
    }

    public void setDisable(int disable) {
        this.disable = disable;
    }

    public int getSecLease() {
        return secLease;
    }

    public void setSecLease(int secLease) {
        this.secLease = secLease;
    }

    public String getGaoDeLongitude() {
        return gaoDeLongitude;
    }

    public void setGaoDeLongitude(String gaoDeLongitude) {
        this.gaoDeLongitude = gaoDeLongitude;
    }

    public String getGaoDeLatitude() {
        return gaoDeLatitude;
    }

    public void setGaoDeLatitude(String gaoDeLatitude) {
        this.gaoDeLatitude = gaoDeLatitude;
    }

    public String getBaiDuLongitude() {
        return baiDuLongitude;
    }

    public void setBaiDuLongitude(String baiDuLongitude) {
        this.baiDuLongitude = baiDuLongitude;
    }

    public String getBaiDuLatitude() {
        return baiDuLatitude;
    }

    public void setBaiDuLatitude(String baiDuLatitude) {
        this.baiDuLatitude = baiDuLatitude;
    }

    public String getSalespersonName() {
        return salespersonName;
    }

    public void setSalespersonName(String salespersonName) {
        this.salespersonName = salespersonName;
    }

    public String getSalespersonPhone() {
        return salespersonPhone;
    }

    public void setSalespersonPhone(String salespersonPhone) {
        this.salespersonPhone = salespersonPhone;
    }

    public String getSalespersonAvatar() {
        return salespersonAvatar;
    }

    public void setSalespersonAvatar(String salespersonAvatar) {
        this.salespersonAvatar = salespersonAvatar;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * 是否精选车工车辆，1表示非精选车工车，0表示精选车工车
     */
    public boolean isJxCar() {
        // True only when carType is exactly 0. For example, 0 gives true, while 1, 2 or -1 all
        // give false, so any unexpected value is treated as not a selected car.
        return carType == 0;
    }
}
