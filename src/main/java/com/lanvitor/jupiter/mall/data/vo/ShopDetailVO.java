/*
 * Holds a shop's details, contacts, coordinates and media, and passes them between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel handle the fields from
 * shopName through isParentShop in the same order and with matching types. The is... methods
 * derive whether calling and online service are available from isParentShop, contactTel and
 * hasCustomerService.
 */
package com.lanvitor.jupiter.mall.data.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lanvitor.jupiter.mall.data.dto.CarDTO;

import java.util.List;

public class ShopDetailVO implements Parcelable {

    public String shopName;
    public String shopCode;
    public String shopAddr;
    public String contactTel;
    public String leasePhone;
    public String secLeasePhone;
    public String carId;
    public String cityCode;
    public int distance;
    public String logo;
    public String cityName;
    public String gaoDeLongitude;
    public String gaoDeLatitude;
    public String baiDuLongitude;
    public String baiDuLatitude;
    public List<String> shopImgs;
    public int onSaleCarCount;
    public String distanceStr;
    public String shopImg;
    public String chatId;
    public boolean hasFollow;
    public String area;
    public boolean hasCustomerService;
    public int isParentShop;
    public List<CarDTO.CarItem.Video> shopVideos;
    public List<CarPictureVO> videoAndPicList;

    public ShopDetailVO() {
    }

    protected ShopDetailVO(Parcel in) {
        // Each read must mirror the write at the same position in writeToParcel, because Parcel
        // data carries no field names; one mismatch shifts every value read after it.
        shopName = in.readString();
        shopCode = in.readString();
        shopAddr = in.readString();
        contactTel = in.readString();
        leasePhone = in.readString();
        secLeasePhone = in.readString();
        carId = in.readString();
        cityCode = in.readString();
        distance = in.readInt();
        logo = in.readString();
        cityName = in.readString();
        gaoDeLongitude = in.readString();
        gaoDeLatitude = in.readString();
        baiDuLongitude = in.readString();
        baiDuLatitude = in.readString();
        // Rebuilds the list written by writeStringList; a null list written there comes back as
        // null.
        shopImgs = in.createStringArrayList();
        onSaleCarCount = in.readInt();
        distanceStr = in.readString();
        shopImg = in.readString();
        chatId = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        hasFollow = in.readByte() != 0;
        area = in.readString();
        hasCustomerService = in.readByte() != 0;
        isParentShop = in.readInt();
    }

    public boolean isShopParentShop() {
        // Only the value 1 marks a parent shop; 0 or any other value counts as a regular shop.
        return this.isParentShop == 1;
    }

    public boolean isTelephoneEnable() {
        // Calling is offered only for a non-parent shop with a non-empty contactTel; a parent shop
        // that has a number still returns false.
        return !isShopParentShop() && !TextUtils.isEmpty(this.contactTel);
    }

    public boolean isOnlineServiceEnable() {
        // Online service follows the same rule and needs a non-parent shop with hasCustomerService
        // set.
        return !isShopParentShop() && this.hasCustomerService;
    }

    public static final Creator<ShopDetailVO> CREATOR = new Creator<ShopDetailVO>() {
        @Override
        public ShopDetailVO createFromParcel(Parcel in) {
            return new ShopDetailVO(in);
        }

        @Override
        public ShopDetailVO[] newArray(int size) {
            return new ShopDetailVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the layout that the Parcel constructor reads, so a new field
        // must be added at the same position in both.
        dest.writeString(shopName);
        dest.writeString(shopCode);
        dest.writeString(shopAddr);
        dest.writeString(contactTel);
        dest.writeString(leasePhone);
        dest.writeString(secLeasePhone);
        dest.writeString(carId);
        dest.writeString(cityCode);
        dest.writeInt(distance);
        dest.writeString(logo);
        dest.writeString(cityName);
        dest.writeString(gaoDeLongitude);
        dest.writeString(gaoDeLatitude);
        dest.writeString(baiDuLongitude);
        dest.writeString(baiDuLatitude);
        dest.writeStringList(shopImgs);
        dest.writeInt(onSaleCarCount);
        dest.writeString(distanceStr);
        dest.writeString(shopImg);
        dest.writeString(chatId);
        dest.writeByte((byte) (hasFollow ? 1 : 0));
        dest.writeString(area);
        dest.writeByte((byte) (hasCustomerService ? 1 : 0));
        dest.writeInt(isParentShop);
    }
}
