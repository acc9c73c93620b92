/*
 * Converts a paged shop-list response into a PageWrapper of ShopVO. transform copies the paging
 * counters and turns each ShopItemDTO into a ShopVO. Each item in turn converts its ShopTagsDTO
 * entries into ShopVO.TagVO objects and attaches a generic map built from its own JSON form, using
 * the Gson instance held by ServiceLocator.
 */
package com.lanvitor.jupiter.mall.data.dto;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.rxvm2.contract.Transformer;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.jupiter.mall.data.vo.PageWrapper;
import com.lanvitor.jupiter.mall.data.vo.ShopVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.ext.Transformable;

/**
 * Description：商家的DTO
 */
public final class ShopDTO implements Transformable<PageWrapper<ShopVO>> {
    /**
     * Only currentIndex, nextIndex, totalPage and totalNumber reach the PageWrapper. preIndex and
     * pageSize are read from the response but not copied.
     */
    public int currentIndex;
    public int nextIndex;
    public int preIndex;
    public int pageSize;
    public int totalPage;
    public int totalNumber;
    public List<ShopItemDTO> items;

    @Override
    public PageWrapper<ShopVO> transform() {
        PageWrapper<ShopVO> carPageWrapper = new PageWrapper<>();
        carPageWrapper.currentIndex = currentIndex;
        carPageWrapper.nextIndex = nextIndex;
        carPageWrapper.totalPage = totalPage;
        carPageWrapper.totalNumber = totalNumber;
        List<ShopVO> list = new ArrayList<>();
        // Items keep their response order, with one ShopVO per ShopItemDTO.
        for (ShopItemDTO shopItemDTO : items) {
            list.add(shopItemDTO.transform());
        }
        carPageWrapper.datas = list;
        return carPageWrapper;
    }

    /**
     * One shop entry. Its transform copies every field onto a new ShopVO, some of them under other
     * names.
     */
    public static class ShopItemDTO implements Transformable<ShopVO> {

        public String shopCode;
        public String shopName;
        public String shopAddr;
        public String carId;
        public String contactTel;
        public String cityCode;
        public String cityName;
        public boolean shop4S;
        public int storeType;
        public int isParentShop;  //统一商家查询
        public boolean isActivity;  //活动

        public float distance;
        public String distanceStr;
        public boolean isNear; //距离车主较近
        public String shopImg;
        public String chatId;
        public String sessionType;

        /*氛围图*/
        public String activityPictureUrl;    //活动链接
        public List<ShopTagsDTO> shopTags;

        public String gaoDeLongitude;
        public String gaoDeLatitude;
        public String baiDuLongitude;
        public String baiDuLatitude;
        public String showTag;

        /**
         * Private and without accessors here, but transform still copies it to
         * ShopVO.onSaleCarCount.
         */
        private String onSaleCarCount;   //在架车数
        public String helpSellOnSaleCarCount;  //代卖中车数
        public List<String> contactTels;
        public List<String> headlineNameList;

        @Override
        public ShopVO transform() {
            ShopVO vo = new ShopVO();
            vo.shopName = this.shopName;
            vo.shopCode = this.shopCode;
            vo.shopAddr = this.shopAddr;
            vo.carId = this.carId;
            vo.contactTel = this.contactTel;
            vo.cityCode = this.cityCode;
            vo.cityName = this.cityName;
            vo.shop4S = this.shop4S;
            vo.storeType = this.storeType;
            vo.distance = this.distance;
            vo.distanceStr = this.distanceStr;
            // The near-owner flag is renamed on the VO side, with isNear feeding isRecentDistance.
            vo.isRecentDistance = this.isNear;
            vo.shopImg = this.shopImg;
            vo.chatId = this.chatId;
            vo.seesionType = this.sessionType;
            vo.isParentShop = this.isParentShop;
            vo.isActivity = this.isActivity;
            vo.activityPictureUrl = this.activityPictureUrl;
            // tagVOS is always a new list, and it stays empty when shopTags is null or empty.
            vo.tagVOS = new ArrayList<>();
            if (shopTags != null && shopTags.size() > 0) {
                for (ShopTagsDTO shopTag : shopTags) {
                    ShopVO.TagVO tagVO = shopTag.transform();
                    vo.tagVOS.add(tagVO);
                }
            }
            vo.gaoDeLongitude = this.gaoDeLongitude;
            vo.gaoDeLatitude = this.gaoDeLatitude;
            vo.baiDuLongitude = this.baiDuLongitude;
            vo.baiDuLatitude = this.baiDuLatitude;

            vo.showTag = this.showTag;
            vo.onSaleCarCount = this.onSaleCarCount;
            vo.helpSellOnSaleCarCount = this.helpSellOnSaleCarCount;

            // The phone and headline lists are assigned by reference, so the VO shares them with
            // this DTO.
            vo.contactTels = this.contactTels;
            vo.headlineNameList = this.headlineNameList;
            // The whole item is serialized to JSON and read back as a raw Map. This gives the VO a
            // key-value view of its fields, as this Gson instance renders them, for callers that
            // need fields by name.
            Gson gson = ServiceLocator.getInstance().get(Gson.class);
            // 转换成map
            vo.dtoMap = gson.fromJson(gson.toJson(this), new TypeToken<Map>() {
            }.getType());
            return vo;
        }

        /**
         * Tag image descriptor. It implements Transformer rather than Transformable, and its
         * transform copies height, width and tagUrl into a new ShopVO.TagVO.
         */
        public static class ShopTagsDTO implements Transformer<ShopVO.TagVO> {
            public int height;
            public int width;
            public String tagUrl;

            @Override
            public ShopVO.TagVO transform() {
                ShopVO.TagVO tagVO = new ShopVO.TagVO();
                tagVO.height = this.height;
                tagVO.width = this.width;
                tagVO.tagUrl = this.tagUrl;
                return tagVO;
            }
        }
    }
}
