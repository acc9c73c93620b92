package com.lanvitor.apps.destiny.imageviwer.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Bundles what a gallery screen needs: tab names, image and video entries, share data, display
 * switches, a title, indices and the car clue data. It is a Parcelable that writes its lists as
 * typed lists and its two nested objects with writeParcelable. The Parcel constructor reads them
 * back in the same order. Field defaults apply only to newly constructed objects, because a
 * parceled copy takes every value from the parcel.
 */
public class GalleryVO implements Parcelable {


  public List<String> tabs;
  public List<ImageVO> images; //状态图片, 各种 tab object
  public List<VideoVO> videos;
  public boolean needShowShare = true; //是否显示分享按钮
  public ShareParams shareParams; //分享的数据
  public boolean isShowVideoInAlbum;//相册是否同时显示图片和视频
  public boolean isShowAlbumButton;//是否显示相册按钮
  public String title;
  public int index;
  public int tabIndexOfAlbum = 0;  //点击相册中的一组图，对应大图中展现的Tab index值（0，1，2等对应的）
  public boolean needShowTags;//是否展示图片标签


  /**
   * Non-null for new objects, but null after unparceling if null was written.
   */
  public CarClueVO businessParams = new CarClueVO();

  public GalleryVO() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeStringList(this.tabs);
    dest.writeTypedList(this.images);
    dest.writeTypedList(this.videos);
    dest.writeString(this.title);
    dest.writeInt(this.index);
    dest.writeInt(this.tabIndexOfAlbum);
    dest.writeByte(this.needShowTags ? (byte) 1 : (byte) 0);
    dest.writeByte(this.needShowShare ? (byte) 1 : (byte) 0);
    // writeParcelable stores the class name before the object, which is why the reader supplies a
    // class loader.
    dest.writeParcelable(this.shareParams, flags);
    dest.writeByte(this.isShowVideoInAlbum ? (byte) 1 : (byte) 0);
    dest.writeByte(this.isShowAlbumButton ? (byte) 1 : (byte) 0);
    dest.writeParcelable(this.businessParams, flags);
  }

  /**
   * Reads in the exact order of writeToParcel; each of the three lists comes back null if it was
   * written as null.
   */
  protected GalleryVO(Parcel in) {
    this.tabs = in.createStringArrayList();
    this.images = in.createTypedArrayList(ImageVO.CREATOR);
    this.videos = in.createTypedArrayList(VideoVO.CREATOR);
    this.title = in.readString();
    this.index = in.readInt();
    this.tabIndexOfAlbum = in.readInt();
    this.needShowTags = in.readByte() != 0;
    this.needShowShare = in.readByte() != 0;
    this.shareParams = in.readParcelable(ShareParams.class.getClassLoader());
    this.isShowVideoInAlbum = in.readByte() != 0;
    this.isShowAlbumButton = in.readByte() != 0;
    this.businessParams = in.readParcelable(CarClueVO.class.getClassLoader());
  }

  public static final Creator<GalleryVO> CREATOR = new Creator<GalleryVO>() {
    @Override
    public GalleryVO createFromParcel(Parcel source) {
      return new GalleryVO(source);
    }

    @Override
    public GalleryVO[] newArray(int size) {
      return new GalleryVO[size];
    }
  };


}
