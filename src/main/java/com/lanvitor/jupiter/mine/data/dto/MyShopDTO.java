/*
 * Converts a page of shops from a response into a PageWrapper of MyShopVO, copying the paging
 * indexes and converting each shop item in order. Every field of an item goes to the MyShopVO
 * field of the same name.
 */
package com.lanvitor.jupiter.mine.data.dto;

import com.lanvitor.jupiter.mine.data.vo.MyShopVO;
import com.lanvitor.jupiter.mine.data.vo.PageWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.ext.Transformable;

/**
 * @description: 我的关注
 **/
public class MyShopDTO implements Transformable<PageWrapper<MyShopVO>> {

    public int currentIndex;
    public int pageSize;
    public int totalNumber;
    public int totalPage;
    public int nextIndex;
    public int preIndex;
    public List<MyShopItemDTO> items;

    /**
     * pageSize, totalNumber and preIndex are not copied into the wrapper.
     */
    @Override
    public PageWrapper<MyShopVO> transform() {
        PageWrapper<MyShopVO> myFollowVOPageWrapper = new PageWrapper<>();
        myFollowVOPageWrapper.currentIndex = this.currentIndex;
        myFollowVOPageWrapper.nextIndex = this.nextIndex;
        myFollowVOPageWrapper.totalPage = this.totalPage;
        List<MyShopVO> datas = new ArrayList<>();
        // items is iterated with no null check, so the response must supply a list, possibly
        // empty, or this throws NullPointerException.
        for (MyShopItemDTO item : this.items) {
            datas.add(item.transform());
        }
        myFollowVOPageWrapper.datas = datas;
        return myFollowVOPageWrapper;
    }

    /**
     * One shop entry; transform is a field-for-field copy with no renaming or defaults.
     */
    public static final class MyShopItemDTO implements Transformable<MyShopVO> {

        public String shopName;
        public String shopAddr;
        public String contactTel;
        public String shopCode;
        public String logo;
        public int storeType;
        public int distance;
        public int carCount;
        public String cityCode;
        public String cityName;
        public String carId;
        public boolean shop4S;

        @Override
        public MyShopVO transform() {
            MyShopVO myShopVO = new MyShopVO();
            myShopVO.shopName = this.shopName;
            myShopVO.shopCode = this.shopCode;
            myShopVO.shopAddr = this.shopAddr;
            myShopVO.contactTel = this.contactTel;
            myShopVO.carId = this.carId;
            myShopVO.cityCode = this.cityCode;
            // distance and carCount are copied as plain ints with no unit conversion.
            myShopVO.distance = this.distance;
            myShopVO.logo = this.logo;
            myShopVO.carCount = this.carCount;
            myShopVO.cityName = this.cityName;
            myShopVO.storeType = this.storeType;
            myShopVO.shop4S = this.shop4S;
            return myShopVO;
        }
    }

}
