/*
 * Converts a shop detail response into a ShopDetailVO. transform copies the contact, location,
 * image, video and status fields across, renaming shopImgList to shopImgs, and builds one combined
 * media list for the VO.
 */
package com.lanvitor.jupiter.mall.data.dto;

import com.lanvitor.jupiter.mall.data.vo.CarPictureVO;
import com.lanvitor.jupiter.mall.data.vo.ShopDetailVO;

import java.util.ArrayList;
import java.util.List;

import retrofit2.ext.Transformable;

/**
 * 商户详情
 **/

public class ShopDetailDTO implements Transformable<ShopDetailVO> {
    private String shopCode;
    private String shopName;
    private String shopAddr;
    private String contactTel;
    private String cityCode;
    private String carId;
    /*经度*/
    private String gaoDeLongitude;
    private String baiDuLongitude;

    /*纬度*/
    private String gaoDeLatitude;
    private String baiDuLatitude;
    private String cityName;
    private String logo;
    /**
     * A whole number, copied as is to vo.distance. distanceStr carries a separate string form.
     */
    private int distance;
    private String shopImg;
    public List<String> shopImgList;
    public String distanceStr;
    public String chatId;
    public boolean hasFollow;

    private String leasePhone;       //主租赁电话
    private String secLeasePhone;    //主备电话
    public String area; // 所在区域
    public int isParentShop; //统一商家查询(0主商家,1子商家)
    public int onSaleCarCount;   //在架车数
    public List<CarDTO.CarItem.Video> shopVideos;   //视频列表

    public boolean hasCustomerService;//顾问列表是否有客服选项


    @Override
    public ShopDetailVO transform() {
        ShopDetailVO vo = new ShopDetailVO();
        vo.shopName = this.shopName;
        vo.shopCode = this.shopCode;
        vo.shopAddr = this.shopAddr;
        vo.contactTel = this.contactTel;
        vo.leasePhone = this.leasePhone;
        vo.secLeasePhone = this.secLeasePhone;
        vo.cityCode = this.cityCode;
        vo.distance = this.distance;
        vo.logo = this.logo;
        vo.cityName = this.cityName;
        vo.gaoDeLongitude = this.gaoDeLongitude;
        vo.gaoDeLatitude = this.gaoDeLatitude;
        vo.baiDuLongitude = this.baiDuLongitude;
        vo.baiDuLatitude = this.baiDuLatitude;
        vo.shopImgs = this.shopImgList;
        vo.distanceStr = this.distanceStr;
        vo.shopVideos = this.shopVideos;
        vo.shopImg = this.shopImg;
        vo.chatId = this.chatId;
        vo.hasFollow = this.hasFollow;
        vo.area = this.area;
        vo.isParentShop = this.isParentShop;
        vo.onSaleCarCount = this.onSaleCarCount;

        // videoAndPicList holds every video first and then every image, each wrapped in a
        // CarPictureVO. For example, 2 videos and 3 images give 5 entries, with the videos at
        // index 0 and 1.
        vo.videoAndPicList = new ArrayList<>();
        if (this.shopVideos != null) {
            for (CarDTO.CarItem.Video shopVideo : shopVideos) {
                // Videos are wrapped with a null image url, and the images below are wrapped with
                // a null video.
                vo.videoAndPicList.add(new CarPictureVO(null, shopVideo));
            }
        }

        // A null image or video list adds nothing, so the combined list is empty rather than null
        // when both are missing.
        if (this.shopImgList != null) {
            for (String s : shopImgList) {
                vo.videoAndPicList.add(new CarPictureVO(s, null));
            }
        }

        vo.hasCustomerService = this.hasCustomerService;

        return vo;
    }
}
