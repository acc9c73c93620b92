package com.lanvitor.apps.destiny.imageviwer.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds the title, text, link and image for a share action as four strings, parceled in that
 * order. The Parcel constructor reads them back in the same order, and the no-argument constructor
 * leaves all four null.
 */
public class ShareParams implements Parcelable {

  public String title;

  public String content;

  public String url;

  public String image;

  public ShareParams() {
  }

  public ShareParams(String title, String content, String url, String image, int type) {
    this.title = title;
    this.content = content;
    this.url = url;
    this.image = image;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.title);
    dest.writeString(this.content);
    dest.writeString(this.url);
    dest.writeString(this.image);
  }

  /**
   * Reads the strings in the order writeToParcel wrote them; a written null string stays null.
   */
  protected ShareParams(Parcel in) {
    this.title = in.readString();
    this.content = in.readString();
    this.url = in.readString();
    this.image = in.readString();
  }

  public static final Parcelable.Creator<ShareParams> CREATOR =
      new Parcelable.Creator<ShareParams>() {
        @Override
        public ShareParams createFromParcel(Parcel source) {
          return new ShareParams(source);
        }

        @Override
        public ShareParams[] newArray(int size) {
          return new ShareParams[size];
        }
      };
}
