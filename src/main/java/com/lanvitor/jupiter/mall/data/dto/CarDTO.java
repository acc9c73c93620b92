/*
 * Turns a paged car-list response into CarVO rows for a list view. CarItem.transform copies one
 * record field by field into a new CarVO and replaces null image and video lists with empty ones.
 * The outer transform runs that for every item and picks each row's itemType from the item's type
 * string, dropping types it does not know. It then attaches one CarPictureVO per series image and
 * stamps the caller's biz code on each row. loadComplete compares the paging fields to tell
 * whether more pages remain, and Source and Video are Parcelable holders of video data.
 */
package com.lanvitor.jupiter.mall.data.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lanvitor.jupiter.mall.data.spf.SpfMode;
import com.lanvitor.jupiter.mall.data.vo.CarListItem;
import com.lanvitor.jupiter.mall.data.vo.CarPictureVO;
import com.lanvitor.jupiter.mall.data.vo.CarVO;

import java.util.ArrayList;
import java.util.List;

import retrofit2.ext.Transformable;

/**
 * Holds one page of results: the paging counters below plus items, the raw rows that transform
 * converts.
 */
public final class CarDTO {

    /**
     * One raw list row as received; its type field decides how the outer transform places it, and
     * transform() builds the CarVO that carries its data.
     */
    public static class CarItem implements Transformable<CarVO> {


        public String activityPictureUrl;
        public List<String> seriesImgs;
        public String registerYear;
        public String brandName;
        public String seriesName;
        public int carStatus;
        public String requestId;
        public String seriesId;
        public String modelName;
        public String installmentHtml;
        public String simpleModelName;
        public long downPayment;
        public String brandCode;
        public String modelCode;
        public String detailUrl;
        public String seriesImg;
        public String cityName;
        public String cityCode;
        public String mileage;
        public boolean hasContrast;
        public String firstLicensePlateDate;
        public String salePriceStr;
        public String salePrice;
        public int status;
        /**
         * Row kind string read by CarDTO.transform: car, wantToFindCar, wantToSellCar, bannerCard,
         * listGuide, ad and relateCar are mapped, while null or any other value drops the row.
         */
        public String type;
        public String imgUrl;
        public String firstLicensePlateDateStr;
        public String registerYearStr;
        public String mileageStr;
        public String carId;
        public String source;
        public String defeaultPaymentStr;
        public String defeaultMonthPayment;
        public boolean hasLeaseReorder;
        public String shopCode;
        public boolean hasDownPayment;
        public String originPrice;
        public String originPriceStr;
        public String typeId;
        public boolean isGeneralActivity;
        public boolean hasFollow;
        /**
         * Null is replaced with an empty list in the CarVO, and the list's size decides
         * CarVO.showVideo.
         */
        public List<Video> videos;
        /**
         * Not copied by transform, which derives CarVO.showVideo from videos instead.
         */
        public boolean showVideo;
        public boolean isSelected;
        public List<CarLabelItemDTO> carTagList;
        public List<GuideWordItemDTO> listGuide;
        public List<RecommendSeriesDTO> relateCarList;
        public boolean isYichenggou;
        public int carType;
        public String helpSellShopCode;
        public String helpSellShopName;
        public String helpSellShopPhone;

        /**
         * Builds a fresh CarVO on each call; list fields are assigned by reference, so the CarVO
         * shares them with this item rather than holding copies.
         */
        @Override
        public CarVO transform() {
            CarVO carVO = new CarVO();
            carVO.seriesImgs = seriesImgs;
            // Guarantees a non-null seriesImgs so consumers can iterate without a null check.
            if (carVO.seriesImgs == null) {
                carVO.seriesImgs = new ArrayList<>();
            }
            carVO.registerYear = registerYear;
            carVO.brandName = brandName;
            carVO.seriesName = seriesName;
            carVO.requestId = requestId;
            carVO.seriesId = seriesId;
            carVO.modelName = modelName;
            carVO.simpleModelName = simpleModelName;
            carVO.brandCode = brandCode;
            carVO.modelCode = modelCode;
            carVO.installmentHtml = installmentHtml;
            carVO.detailUrl = detailUrl;
            carVO.downPayment = downPayment;
            carVO.hasFollow = hasFollow;
            carVO.mileage = mileage;
            carVO.carId = carId;
            carVO.seriesImg = seriesImg;
            carVO.cityName = cityName;
            carVO.cityCode = cityCode;
            carVO.hasContrast = hasContrast;
            carVO.firstLicensePlateDate = firstLicensePlateDate;
            carVO.salePriceStr = salePriceStr;
            carVO.salePrice = salePrice;
            carVO.carStatus = carStatus;
            carVO.status = status;
            carVO.type = type;
            carVO.imgUrl = imgUrl;
            carVO.firstLicensePlateDateStr = firstLicensePlateDateStr;
            carVO.registerYearStr = registerYearStr;
            carVO.mileageStr = mileageStr;
            // Same null-to-empty rule for videos; showVideo is then true only for a non-null,
            // non-empty list, e.g. two videos give true, while null or zero give false.
            carVO.videos = videos == null ? new ArrayList<Video>() : videos;
            carVO.showVideo = videos != null && videos.size() > 0;
            carVO.source = source;
            carVO.defeaultPaymentStr = defeaultPaymentStr;
            carVO.defeaultMonthPayment = defeaultMonthPayment;
            carVO.hasLeaseReorder = hasLeaseReorder;
            carVO.isSelected = isSelected;
            carVO.shopCode = shopCode;
            carVO.hasDownPayment = hasDownPayment;
            carVO.isGeneralActivity = isGeneralActivity;
            carVO.activityPictureUrl = activityPictureUrl;
            carVO.originPrice = originPrice;
            carVO.originPriceStr = originPriceStr;
            carVO.typeId = typeId;
            // Unlike seriesImgs and videos, these three lists are passed through unchanged and may
            // be null.
            carVO.carTagList = carTagList;
            carVO.listGuide = listGuide;
            carVO.relateCarList = relateCarList;
            carVO.isYichenggou = isYichenggou;
            carVO.carType = carType;
            carVO.helpSellShopCode = helpSellShopCode;
            carVO.helpSellShopName = helpSellShopName;
            carVO.helpSellShopPhone = helpSellShopPhone;
            return carVO;
        }


        /**
         * Parcelable pair of strings; writeToParcel and the Parcel constructor must keep the same
         * field order, definition then url, or values land in the wrong fields.
         */
        public static class Source implements Parcelable {
            public String definition;
            public String url;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.definition);
                dest.writeString(this.url);
            }

            protected Source(Parcel in) {
                this.definition = in.readString();
                this.url = in.readString();
            }

            /**
             * Creator that Android uses to rebuild Source instances and arrays from a Parcel.
             */
            public static final Creator<Source> CREATOR = new Creator<Source>() {
                @Override
                public Source createFromParcel(Parcel source) {
                    return new Source(source);
                }

                @Override
                public Source[] newArray(int size) {
                    return new Source[size];
                }
            };
        }

        /**
         * Parcelable video entry; the parcel carries duration, name and thumb, written and read
         * back in that order.
         */
        public static class Video implements Parcelable {
            public String duration;
            public List<Source> sources;
            public String name;
            public String thumb;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.duration);
                dest.writeString(this.name);
                dest.writeString(this.thumb);
            }

            protected Video(Parcel in) {
                this.duration = in.readString();
                this.name = in.readString();
                this.thumb = in.readString();
            }

            public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
                @Override
                public Video createFromParcel(Parcel source) {
                    return new Video(source);
                }

                @Override
                public Video[] newArray(int size) {
                    return new Video[size];
                }
            };
        }
    }

    //当前第几页
    public int currentIndex;
    //一页显示多大
    public int pageSize;
    //全部数量
    public int totalNumber;
    //总共多少页
    public int totalPage;

    //下一页
    public int nextIndex;
    //前一页
    public int preIndex;

    //车源信息列表
    public List<CarItem> items;


    /**
     * Converts items into list rows, keeping only items whose type matches a known string, in
     * input order; null items gives an empty list. For example, with isSelectedRecommond false and
     * types car, ad, foo, the result has two rows, a TYPE_CAR_ITEM_SMALL row and a
     * TYPE_IMAGE_IMAGE row, and foo is dropped.
     */
    public List<CarVO> transform(boolean isSelectedRecommond, String bizCode) {
        List<CarVO> carVOS = new ArrayList<>();
        // Read once before the loop, so every car row in this call gets the same stored user mode
        // when isSelectedRecommond is true.
        int requiredListMode = SpfMode.getInstance().getUserMode();
        if (items != null) {
            for (CarItem item : items) {
                CarVO carVO = item.transform();
                // TextUtils.equals is null-safe, so an item with a null type matches nothing and
                // ends in the skip branch.
                if (TextUtils.equals(item.type, "car")) {
                    if (isSelectedRecommond) {
                        carVO.itemType = requiredListMode;
                    } else {
                        carVO.itemType = CarListItem.TYPE_CAR_ITEM_SMALL;
                    }
                } else if (TextUtils.equals(item.type, "wantToFindCar")) {
                    carVO.itemType = CarListItem.TYPE_IMAGE_FIND_CAR_BANNER;
                } else if (TextUtils.equals(item.type, "wantToSellCar")) {
                    carVO.itemType = CarListItem.TYPE_IMAGE_SELL_CAR_BANNER;
                } else if (TextUtils.equals(item.type, "bannerCard")) {
                    // bannerCard and ad share TYPE_IMAGE_IMAGE, so both render as the same row
                    // kind.
                    carVO.itemType = CarListItem.TYPE_IMAGE_IMAGE;
                } else if (TextUtils.equals(item.type, "listGuide")) {
                    carVO.itemType = CarListItem.TYPE_HOT_SEARCH;
                } else if (TextUtils.equals(item.type, "ad")) {
                    carVO.itemType = CarListItem.TYPE_IMAGE_IMAGE;
                } else if (TextUtils.equals(item.type, "relateCar")) {
                    carVO.itemType = CarListItem.TYPE_RECOMMEND_SERIES;
                } else {
                    // 未知类型不加入列表
                    carVO.itemType = CarListItem.TYPE_IMAGE_IMAGE;
                    // Skips the picture and biz code steps below and leaves the row out of the
                    // result.
                    continue;
                }
                // 把每个车辆的图片都加上去
                carVO.carPictureVOS = new ArrayList<>();
                if (item.seriesImgs != null) {
                    for (String url : item.seriesImgs) {
                        carVO.carPictureVOS.add(new CarPictureVO(url, null));
                    }
                }
                // Every kept row carries the biz code passed by the caller.
                carVO.setBizCode(bizCode);
                carVOS.add(carVO);
            }
        }
        return carVOS;
    }

    /**
     * True once currentIndex reaches or passes totalPage, e.g. page 3 of 3 gives true and page 2
     * of 3 gives false; a response whose paging fields stay at 0 also reports complete.
     */
    public boolean loadComplete() {
        return this.currentIndex >= this.totalPage;
    }
}
