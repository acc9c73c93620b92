/*
 * Turns one page of server appointment data into a PageWrapper of AppointmentVO for display.
 * transform copies the paging indices and then maps each AppointItemDTO through its own transform,
 * keeping the list order.
 */
package com.lanvitor.jupiter.mine.data.dto;

import com.lanvitor.jupiter.mine.data.vo.AppointmentVO;
import com.lanvitor.jupiter.mine.data.vo.PageWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.ext.Transformable;

public final class AppointmentDTO implements Transformable<PageWrapper<AppointmentVO>> {

    public int currentIndex;
    public int nextIndex;
    public int preIndex;
    public int totalPage;
    public int pageSize;
    public List<AppointItemDTO> items;
    public int totalNumber;


    @Override
    public PageWrapper<AppointmentVO> transform() {
        PageWrapper<AppointmentVO> result = new PageWrapper<>();
        result.currentIndex = this.currentIndex;
        result.nextIndex = this.nextIndex;
        result.totalPage = this.totalPage;

        List<AppointmentVO> appointmentVOList = new ArrayList<>();
        // items must be non-null here: a page without an items list throws a NullPointerException
        // on this loop. An empty list yields an empty datas list.
        for (AppointItemDTO item : items) {
            appointmentVOList.add(item.transform());
        }
        result.datas = appointmentVOList;

        return result;
    }


    /**
     * One appointment as the server sends it, with the showroom, the car series and model, the
     * financing amounts in long units, and the map coordinates.
     */
    public static class AppointItemDTO implements Transformable<AppointmentVO> {

        public String appointmentTime;

        public long guidePrice;
        public long finalPaymentInstallment;
        public long prepaidRental;//预付租金
        public long prepaidAmount;//首付
        public int month;
        public String detailModelUrl;
        public String brandCode;
        public String brandName;
        public String seriesName;
        public String seriesCode;
        public String seriesImageUrl;
        public String modelName;
        public String modelCode;
        public String shopCode;
        public int type;
        public int carStatus; //车辆状态
        public int disable; //车辆下架，0在架，1下架
        public boolean shop4S; //展厅标志
        public String shopPhone; //展厅电话
        public String shopAddress; //展厅地址
        public String shopName;
        public int dayDiff; //天前 7天后 3天前
        public String carId;
        public String gaoDeLongitude;
        public String gaoDeLatitude;
        public String baiDuLongitude;
        public String baiDuLatitude;

        @Override
        public AppointmentVO transform() {
            // Several fields are renamed on the way: shopAddress becomes location, shopName
            // becomes putlet, shopPhone becomes tel, seriesImageUrl becomes avatar and
            // detailModelUrl becomes detailUrl.
            AppointmentVO appointmentVO = new AppointmentVO();
            appointmentVO.location = this.shopAddress;
            appointmentVO.putlet = this.shopName;
            appointmentVO.tel = this.shopPhone;
            appointmentVO.modelName = this.modelName;
            appointmentVO.modelCode = this.modelCode;
            appointmentVO.brandCode = this.brandCode;
            appointmentVO.brandName = this.brandName;
            appointmentVO.seriesName = this.seriesName;
            appointmentVO.seriesCode = this.seriesCode;
            // The displayed price is the down payment, prepaidAmount, not guidePrice. A row with
            // prepaidAmount 30000 shows 30000 whatever its guide price is.
            appointmentVO.price = this.prepaidAmount;
            appointmentVO.avatar = this.seriesImageUrl;
            appointmentVO.time = this.appointmentTime;
            appointmentVO.detailUrl = this.detailModelUrl;
            appointmentVO.finalPaymentInstallment = this.finalPaymentInstallment;
            appointmentVO.prepaidRental = this.prepaidRental;
            appointmentVO.month = this.month;
            appointmentVO.type = this.type;
            appointmentVO.carStatus = this.carStatus;
            appointmentVO.disable = this.disable;
            appointmentVO.shop4S = this.shop4S;
            appointmentVO.gaoDeLongitude = this.gaoDeLongitude;
            appointmentVO.gaoDeLatitude = this.gaoDeLatitude;
            appointmentVO.baiDuLongitude = this.baiDuLongitude;
            appointmentVO.baiDuLatitude = this.baiDuLatitude;

            return appointmentVO;
        }
    }

}
