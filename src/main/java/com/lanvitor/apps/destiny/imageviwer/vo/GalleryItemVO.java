package com.lanvitor.apps.destiny.imageviwer.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Describes one gallery entry, such as an image or a video, with its URLs, text, tab index, video
 * sources and image markings. It travels between components as a Parcelable whose writer and
 * reader handle eleven fields in one fixed order. equals and hashCode use the same nine scalar
 * fields and leave out both lists.
 */
public class GalleryItemVO implements Parcelable {
  /**
   * The type field holds one of these values; 2 is not among them.
   */
  public static final int TYPE_IMG = 0;
  public static final int TYPE_VIDEO = 1;
  public static final int TYPE_EFFECT = 3; //检测类型
  public static final int TYPE_TITLE = 4; //开文图片类型
  public static final int TYPE_FOOT = 5; //殿后图片类型

  public String url;
  public String jumpUrl;

  public int type;

  public String thumb;

  public String introduction;

  public String extra;

  public int tab;

  public ArrayList<com.lanvitor.videoplayer.data.VideoVO.Video> videosSources;

  public List<DefectVO> markingViews;

  public boolean whetherDefault;

  /* 检测项的名称 */
  public String checkItemName;

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.tab);
    dest.writeString(this.url);
    dest.writeString(this.jumpUrl);
    dest.writeInt(this.type);
    // writeTypedList writes the list length and then each element's own data, and
    // createTypedArrayList reads a written null list back as null.
    dest.writeTypedList(this.videosSources);
    dest.writeString(this.introduction);
    dest.writeString(this.extra);
    dest.writeByte(this.whetherDefault ? (byte) 1 : (byte) 0);
    dest.writeString(this.thumb);
    dest.writeTypedList(markingViews);
    dest.writeString(this.checkItemName);
  }

  public GalleryItemVO() {
  }

  protected GalleryItemVO(Parcel in) {
    this.tab = in.readInt();
    this.url = in.readString();
    this.jumpUrl = in.readString();
    this.type = in.readInt();
    // Video.CREATOR comes from the video player library, so that class must read back exactly what
    // its writeToParcel writes.
    this.videosSources = in.createTypedArrayList(com.lanvitor.videoplayer.data.VideoVO.Video.CREATOR);
    this.introduction = in.readString();
    this.extra = in.readString();
    this.whetherDefault = in.readByte() != 0;
    this.thumb = in.readString();
    this.markingViews = in.createTypedArrayList(DefectVO.CREATOR);
    this.checkItemName = in.readString();
  }

  public static final Parcelable.Creator<GalleryItemVO> CREATOR =
      new Parcelable.Creator<GalleryItemVO>() {
        @Override public GalleryItemVO createFromParcel(Parcel source) {
          return new GalleryItemVO(source);
        }

        @Override public GalleryItemVO[] newArray(int size) {
          return new GalleryItemVO[size];
        }
      };

  /**
   * Two items that differ only in videosSources or markingViews compare equal.
   */
  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    GalleryItemVO vo = (GalleryItemVO) o;
    return tab == vo.tab
        && type == vo.type
        && whetherDefault == vo.whetherDefault
        && Objects.equals(url, vo.url)
        && Objects.equals(jumpUrl, vo.jumpUrl)
        && Objects.equals(introduction, vo.introduction)
        && Objects.equals(extra, vo.extra)
        && Objects.equals(thumb, vo.thumb)
        && Objects.equals(checkItemName, vo.checkItemName);
  }

  /**
   * Hashes the same fields that equals compares, so equal items always get equal hash codes.
   */
  @Override public int hashCode() {
    return Objects.hash(tab, url, jumpUrl, type, introduction, extra, whetherDefault, thumb,
        checkItemName);
  }
}
