/*
 * Describes one media entry, an image address plus an optional video, and passes it between
 * Android components as a Parcelable. The public constructor derives hasVedio from whether a video
 * is given, while the Parcel constructor restores it from the stored byte.
 */
package com.lanvitor.jupiter.mall.data.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvitor.jupiter.mall.data.dto.CarDTO;

/**
 * 图片/Video
 */
public class CarPictureVO implements Parcelable {
    //图片地址
    public String imageUrl;
    //video实体
    public CarDTO.CarItem.Video video;
    //是否有video
    public boolean hasVedio;

    public CarPictureVO(String imageUrl, CarDTO.CarItem.Video video) {
        this.imageUrl = imageUrl;
        this.video = video;
        // hasVedio is true only when a video object is supplied; an image address alone leaves it
        // false.
        this.hasVedio = video != null;
    }

    protected CarPictureVO(Parcel in) {
        imageUrl = in.readString();
        video = in.readParcelable(CarDTO.CarItem.Video.class.getClassLoader());
        hasVedio = in.readByte() != 0;
    }

    public static final Creator<CarPictureVO> CREATOR = new Creator<CarPictureVO>() {
        @Override
        public CarPictureVO createFromParcel(Parcel in) {
            return new CarPictureVO(in);
        }

        @Override
        public CarPictureVO[] newArray(int size) {
            return new CarPictureVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: string, then
        // parcelable, then byte.
        dest.writeString(imageUrl);
        dest.writeParcelable(video, flags);
        dest.writeByte((byte) (hasVedio ? 1 : 0));
    }
}
