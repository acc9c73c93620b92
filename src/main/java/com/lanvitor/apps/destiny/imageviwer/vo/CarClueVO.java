/*
 * Holds listing and contact data for a car and its seller; Gson fills it from JSON, and Android
 * components pass it as a Parcelable. writeToParcel and the Parcel constructor move the same
 * twenty fields in the same order, writing booleans as single bytes and contactTels as a string
 * list. The two methods must stay in step, because Parcel reads by position and not by name.
 * Several string fields start as empty strings, while the rest start as null.
 */
package com.lanvitor.apps.destiny.imageviwer.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CarClueVO implements Parcelable {

  public boolean canBeClicked;     //是否可以被点击

  public boolean canChat;         //可否咨询对方

  public boolean canTel;             //可否打电话给对方

  public String carId = ""; //车辆编号

  public String carType = "";

  public String cityCode; //热卖车辆城市

  public String businessType;

  public String chatJumpUrl; //点击跳转连接

  public List<String> contactTels; //联系方式

  public String distanceStr;//距离字符串

  public String modelCode = "";

  public String modelName = "";

  public String newCar = "";

  /**
   * Gson fills this from the JSON key shopContactTel, or from mobile when that alternate key
   * appears instead.
   */
  @SerializedName(value = "shopContactTel", alternate = "mobile")
  public String mobile = "";  //电话

  public String captcha = "";  //验证码


  public String shopCode = ""; //商家编号

  public String type = "";  //是否有店铺信息

  public String funcCount = "";

  public String shopName = ""; //商家名字

  /**
   * Starts true for new objects; a parceled copy takes whatever byte was written.
   */
  public boolean needShowHint = true;

  public CarClueVO() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The order below is the wire format, so a new field must be added at the same position in the
   * Parcel constructor.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.type);
    dest.writeString(this.newCar);
    dest.writeString(this.carType);
    dest.writeString(this.mobile);
    dest.writeString(this.shopCode);
    dest.writeString(this.modelCode);
    dest.writeString(this.modelName);
    dest.writeString(this.carId);
    dest.writeString(this.captcha);
    dest.writeString(this.funcCount);
    dest.writeString(this.shopName);
    dest.writeString(this.distanceStr);
    // Each boolean is written as 1 for true and 0 for false; the reader treats any nonzero byte as
    // true.
    dest.writeByte(this.canChat ? (byte) 1 : (byte) 0);
    dest.writeByte(this.canTel ? (byte) 1 : (byte) 0);
    dest.writeByte(this.canBeClicked ? (byte) 1 : (byte) 0);
    dest.writeString(this.chatJumpUrl);
    dest.writeString(this.cityCode);
    dest.writeString(this.businessType);
    // A null list is written as a marker, and createStringArrayList then returns null rather than
    // an empty list.
    dest.writeStringList(this.contactTels);
    dest.writeByte(this.needShowHint ? (byte) 1 : (byte) 0);
  }

  /**
   * The field initializers run first, then each field is overwritten from the parcel, so an
   * empty-string default does not survive a written null.
   */
  protected CarClueVO(Parcel in) {
    this.type = in.readString();
    this.newCar = in.readString();
    this.carType = in.readString();
    this.mobile = in.readString();
    this.shopCode = in.readString();
    this.modelCode = in.readString();
    this.modelName = in.readString();
    this.carId = in.readString();
    this.captcha = in.readString();
    this.funcCount = in.readString();
    this.shopName = in.readString();
    this.distanceStr = in.readString();
    this.canChat = in.readByte() != 0;
    this.canTel = in.readByte() != 0;
    this.canBeClicked = in.readByte() != 0;
    this.chatJumpUrl = in.readString();
    this.cityCode = in.readString();
    this.businessType = in.readString();
    this.contactTels = in.createStringArrayList();
    this.needShowHint = in.readByte() != 0;
  }

  /**
   * Required by the Parcelable contract; Android looks up this static field by its exact name.
   */
  public static final Parcelable.Creator<CarClueVO> CREATOR =
      new Parcelable.Creator<CarClueVO>() {
        @Override
        public CarClueVO createFromParcel(Parcel source) {
          return new CarClueVO(source);
        }

        @Override
        public CarClueVO[] newArray(int size) {
          return new CarClueVO[size];
        }
      };
}
