/*
 * Carries one car for the car list and related screens, filled from server data and used by both
 * the list adapter and exposure tracking. getItemType and getRecyItemType both return itemType,
 * and getObId, getRequestId and getBizcode expose carId, requestId and the code stored by
 * setBizCode. getSalePrice turns the stored yuan string into a figure in units of ten thousand,
 * and isRecommandListItem reads bizCode, so setBizCode has to run before it gives a meaningful
 * answer.
 */
package com.lanvitor.jupiter.mall.data.vo;

import android.text.TextUtils;

import com.lanvitor.jupiter.mall.data.dto.CarDTO;
import com.lanvitor.jupiter.mall.data.dto.CarLabelItemDTO;
import com.lanvitor.jupiter.mall.data.dto.GuideWordItemDTO;
import com.lanvitor.jupiter.mall.data.dto.RecommendSeriesDTO;

import java.util.List;

/**
 * 车辆信息实体类
 */
public final class CarVO implements CarListItem {
    public static final String JX_LIST_REC = "jx_list_promot";
    public static final String JX_LIST_NEARBY = "jx_list_nearbycar";
    public static final String JX_LIST_HELP_BUY = "jx_list_dfc";
    public static final String JX_SMART_SORT = "jx_smart_sort";
    public static final int CAR_STATUS_ORDER = 13;
    public static final int CAR_STATUS_SOLD = 6;
    public static final int CAR_TYPE_JX = 0;
    public static final int CAR_TYPE_BM = 1;
    /**
     * Starts as the small card layout until setItemType changes it.
     */
    public int itemType = TYPE_CAR_ITEM_SMALL;
    public boolean hasFollow;
    public String imgUrl;
    public String carId;
    public String brandCode;
    public String seriesImg;
    public String cityCode;
    public String cityName;
    public String seriesId;
    public String brandName;
    public String seriesName;
    public String installmentHtml;
    public int carType;
    public String modelName;
    public String simpleModelName;
    public boolean hasDownPayment;
    public boolean isGeneralActivity;
    public String firstLicensePlateDateStr;
    public String firstLicensePlateDate;
    public String registerYearStr;
    public String registerYear;
    public String mileageStr;
    public String mileage;
    public String detailUrl;
    public String requestId;
    public boolean isYichenggou;
    public boolean showVideo;
    public String modelCode;
    public String typeId;
    public String activityPictureUrl;
    public String defeaultMonthPayment;
    public String defeaultPaymentStr;
    public boolean priceStatus;
    public String salePriceStr;
    public String originPriceStr;
    public boolean isSelected;
    public String source;
    public long downPayment;
    public List<String> seriesImgs;
    public List<CarPictureVO> carPictureVOS;
    public List<CarDTO.CarItem.Video> videos;
    //违章标签服务器返回为空，可判断为未查询到违章信息，非空情况下，判断状态，存在违章则展示标签
    public List<CarLabelItemDTO> carTagList;
    public List<GuideWordItemDTO> listGuide;
    public boolean hasLeaseReorder;
    public boolean hasContrast;
    public String type;
    public String originPrice;
    public String salePrice;
    //售卖状态  1 上架 0 下架
    public int status;
    //实际的售卖状态,针对'已订购'做修改的字段，'已订购'字段不发生改变，首页badge和图片上的标识根据实际售卖状态来修改
    //carStatus = 13 的时候，则为已订购，需蒙层

    //实际售卖状态为6 表示已售出
    public int carStatus;
    public String shopCode;
    //协商销售服务商的Code
    public String helpSellShopCode;
    public String helpSellShopName;
    public String helpSellShopPhone;
    //pk相关
    public List<RecommendSeriesDTO> relateCarList;
    private String bizCode;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * 此处的SalePrice 单位为元。需要手动除以10000
     * @return 返回单位万
     */
    public String getSalePrice() {
        // Null or empty input, like a zero or negative price below, yields "0.0" with one decimal
        // instead of two.
        if (TextUtils.isEmpty(salePrice)) {
            return "0.0";
        } else {
            // Text that is not a number makes Float.valueOf throw NumberFormatException.
            Float price = Float.valueOf(salePrice);
            if (price <= 0) {
                return "0.0";
            } else {
                // The float is widened to double and divided by 10000, then formatted with two
                // decimals in the default locale, so "158000" gives 15.8, shown as "15.80".
                return  String.format("%.2f", price * 1.0 / 10000);
            }
        }
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    @Override
    public int getRecyItemType() {
        return getItemType();
    }

    @Override
    public String getObId() {
        return carId;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public int getObType() {
        // Every car reports the same exposure object type, 1.
        return 1;
    }

    @Override
    public String getBizcode() {
        return bizCode;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public List<GuideWordItemDTO> getListGuide() {
        return listGuide;
    }

    /**
     * The pk flag is stored in hasContrast, so hasPk and setPk read and write that field.
     */
    public boolean hasPk() {
        return this.hasContrast;
    }

    public void setPk(boolean hasPk) {
        this.hasContrast = hasPk;
    }

    public boolean isRecommandListItem() {
        // Returns true whenever bizCode differs from JX_SMART_SORT, including when it is null
        // because setBizCode was never called.
        return !TextUtils.equals(JX_SMART_SORT, this.getBizcode());
    }

    /**
     * 检查obejct是否为CarVO
     */
    public static boolean checkType(Object object){
        // Returns false for null, since instanceof is false for a null reference.
        return object instanceof CarVO;
    }

}
