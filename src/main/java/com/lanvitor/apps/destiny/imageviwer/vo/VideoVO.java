package com.lanvitor.apps.destiny.imageviwer.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvitor.videoplayer.data.VideoVO.Video;

import java.util.ArrayList;

/**
 * Groups the video sources shown under one tab with a thumbnail, jump URL and extra text, and
 * passes them as a Parcelable. writeToParcel and the Parcel constructor move the tab, three
 * strings and the source list in one shared order.
 */
public class VideoVO implements Parcelable {

  /**
   * The elements come from the video player library and are parceled through their own CREATOR.
   */
  public ArrayList<Video> videosSources;

  public int tab;

  public String thumb;

  public String jumpUrl;

  public String extra;

  public VideoVO() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.tab);
    dest.writeString(this.thumb);
    dest.writeString(this.jumpUrl);
    dest.writeString(this.extra);
    dest.writeTypedList(this.videosSources);
  }

  /**
   * A list written as null comes back as null, not as an empty list.
   */
  protected VideoVO(Parcel in) {
    this.tab = in.readInt();
    this.thumb = in.readString();
    this.jumpUrl = in.readString();
    this.extra = in.readString();
    this.videosSources = in.createTypedArrayList(Video.CREATOR);

  }

  public static final Parcelable.Creator<VideoVO> CREATOR = new Parcelable.Creator<VideoVO>() {
    @Override
    public VideoVO createFromParcel(Parcel source) {
      return new VideoVO(source);
    }

    @Override
    public VideoVO[] newArray(int size) {
      return new VideoVO[size];
    }
  };
}
