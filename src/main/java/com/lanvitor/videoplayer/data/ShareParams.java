/*
 * Carries the title, summary, target URL and image of a shared web card and passes them between
 * Android components as a Parcelable. The four strings go into the Parcel and come back out in one
 * fixed order.
 */
package com.lanvitor.videoplayer.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareParams implements Parcelable {
    public String title;//分享WEB封面的标题
    public String content;//分享WEB封面的内容简介
    public String url;//当分享为WEB封面时跳转的地址
    public String image;//分享WEB封面的图片

    public ShareParams() {
    }

    public ShareParams(String title, String content, String url, String image, int notWorthy) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.image = image;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: title, content, url, image. If
     * either side is reordered, values are silently swapped.
     */
    protected ShareParams(Parcel in) {
        title = in.readString();
        content = in.readString();
        url = in.readString();
        image = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(image);
    }

    public static final Creator<ShareParams> CREATOR = new Creator<ShareParams>() {
        @Override
        public ShareParams createFromParcel(Parcel in) {
            return new ShareParams(in);
        }

        @Override
        public ShareParams[] newArray(int size) {
            return new ShareParams[size];
        }
    };
}
