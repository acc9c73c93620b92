/*
 * Holds one marking on an image as a Parcelable: two float coordinates, a side constant and a
 * message. The four fields are written and read in the same order, and the two methods must keep
 * that order.
 */
package com.lanvitor.apps.destiny.imageviwer.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class DefectVO implements Parcelable {

  public static final int ORIENTATION_LEFT_TO_RIGHT = 1;
  public static final int ORIENTATION_RIGHT_TO_LEFT = 2;
  public float longitude;
  public float latitude;
  /**
   * Defaults to ORIENTATION_LEFT_TO_RIGHT (1); ORIENTATION_RIGHT_TO_LEFT is 2, and any other int
   * is stored unchanged.
   */
  public int location = ORIENTATION_LEFT_TO_RIGHT;  //默认看到的都是左侧标注
  public String msg;

  public DefectVO() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeFloat(this.longitude);
    dest.writeFloat(this.latitude);
    dest.writeInt(this.location);
    dest.writeString(this.msg);
  }

  /**
   * Reads two floats, an int and then a string in the exact order writeToParcel wrote them; a
   * mismatch would shift every later value.
   */
  protected DefectVO(Parcel in) {
    this.longitude = in.readFloat();
    this.latitude = in.readFloat();
    this.location = in.readInt();
    this.msg = in.readString();
  }

  public static final Parcelable.Creator<DefectVO> CREATOR =
      new Parcelable.Creator<DefectVO>() {
        @Override
        public DefectVO createFromParcel(Parcel source) {
          return new DefectVO(source);
        }

        @Override
        public DefectVO[] newArray(int size) {
          return new DefectVO[size];
        }
      };
}
