package com.lanvitor.apps.destiny.imageviwer.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Describes one gallery image as a Parcelable: URL, thumbnail, text, tab index, type string,
 * markings, a default flag and a check item name. Its parcel field order differs from
 * GalleryItemVO's, so the two layouts are not interchangeable.
 */
public class ImageVO implements Parcelable {

  /**
   * This constant is a string and is compared against the String type field; other type values are
   * stored as given.
   */
  public final static String TYPE_DEFECT = "3";
  public String url;

  public String thumb;

  public String introduction;

  public String extra;

  public int tab;

  public String type;

  public List<DefectVO> markingViews;

  public boolean whetherDefault;

  /* 检测项的名称 */
  public String checkItemName;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(tab);
    dest.writeString(url);
    dest.writeString(thumb);
    dest.writeString(introduction);
    dest.writeString(extra);
    dest.writeString(type);
    dest.writeTypedList(markingViews);
    dest.writeByte(whetherDefault ? (byte) 1 : (byte) 0);
    dest.writeString(checkItemName);
  }

  public ImageVO() {
  }

  /**
   * Must mirror the order of writeToParcel: tab, four strings, type, markings, flag, then name.
   */
  protected ImageVO(Parcel in) {
    this.tab = in.readInt();
    this.url = in.readString();
    this.thumb = in.readString();
    this.introduction = in.readString();
    this.extra = in.readString();
    this.type = in.readString();
    this.markingViews = in.createTypedArrayList(DefectVO.CREATOR);
    this.whetherDefault = in.readByte() != 0;
    this.checkItemName = in.readString();
  }

  public static final Creator<ImageVO> CREATOR = new Creator<ImageVO>() {
    @Override
    public ImageVO createFromParcel(Parcel source) {
      return new ImageVO(source);
    }

    @Override
    public ImageVO[] newArray(int size) {
      return new ImageVO[size];
    }
  };
}
