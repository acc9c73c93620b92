/*
 * Represents one shop card in a shop list, with contact, location, distance and tag data, and
 * always reports ITEM_TYPE_DEFAULT as its list item type. getTotalCarCount adds the shop's own
 * on-sale count to the helpSell on-sale count; both are kept as strings and parsed leniently.
 */
package com.lanvitor.jupiter.mall.data.vo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("rawtypes")
public final class ShopVO implements MultiItemEntity {
    public Map dtoMap;
    public List<String> contactTels;//跳转预约，电话相关
    public String carId;
    //0表示售价最低 1车系专属
    public String showTag;
    public String shopCode;
    public String shopName;
    public String onSaleCarCount;
    public String shopImg;
    public String contactTel;
    public int isParentShop;

    /**
     * 城市code 埋点使用
     */
    public String cityCode;
    public String cityName;

    public String gaoDeLatitude;
    public String gaoDeLongitude;
    public String baiDuLatitude;
    public String baiDuLongitude;

    /**
     * 根据 storeType 字段服务器对 distance 进行了不同的计算。
     * 当 isRecentDistance = true storeType = 1 ：直线距离
     * 当 isRecentDistance = false storeType = 非1 ：导航师傅规划的距离。
     * 当 服务商没有填写经纬度的时候不返回 storeType字段为默认值0，所以要运用实际经纬度做直线距离
     */
    public boolean isRecentDistance;
    public String distanceStr;
    /**
     * 同城协商
     */
    public String helpSellOnSaleCarCount;

    public boolean isActivity;

    public String activityPictureUrl;

    public boolean shop4S;

    public String chatId;

    public String shopAddr;

    public String seesionType;

    public float distance;

    public int storeType;

    public List<String> headlineNameList;

    public List<TagVO> tagVOS;


    public boolean isShopParentShop() {
        // Only isParentShop == 1 counts as a parent shop.
        return this.isParentShop == 1;
    }


    public ShopVO() {
        // tagVOS starts as an empty list, so callers can add tags without a null check.
        tagVOS = new ArrayList<>();
    }

    @Override
    public int getItemType() {
        return  ITEM_TYPE_DEFAULT;
    }

    private int parseIntSafe(String s) {
        // Returns 0 for null or for text that is not an integer, and prints the stack trace
        // instead of passing the exception on.
        int count = 0 ;
        if (s != null) {
            try {
                count = Integer.parseInt(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    public int getTotalCarCount() {
        // For example, "12" with null gives 12, and "12" with "3" gives 15.
        return parseIntSafe(onSaleCarCount) + parseIntSafe(helpSellOnSaleCarCount);
    }


    public static final int ITEM_TYPE_DEFAULT = 1;

    public static final class TagVO {
        public String tagUrl;
        public int width;
        public int height;
    }

    private static final String NEW_CAR = "1";
    private static final String USED_CAR = "2";



}
