/*
 * Holds seven nullable strings describing a categorized photo, its icon and a damage name, and
 * passes them between Android components as a Parcelable. writeToParcel and the protected Parcel
 * constructor must handle the fields in the same order, because a Parcel stores values by
 * position, not by name. CREATOR is how the platform reaches that constructor.
 */
package com.lanvitor.android.sdk.media.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryPicture implements Parcelable {

    private String photoUrl;
    private String typeValue;
    /**
     * 分类名称
     */
    private String typeName;
    /**
     * 图标地址
     */
    private String iconUrl;
    private String iconDescripe;

    private String photoDescripe;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconDescripe() {
        return iconDescripe;
    }

    public void setIconDescripe(String iconDescripe) {
        this.iconDescripe = iconDescripe;
    }

    public String getPhotoDescripe() {
        return photoDescripe;
    }

    public void setPhotoDescripe(String photoDescripe) {
        this.photoDescripe = photoDescripe;
    }

    /**
     * damageName is declared below the accessors, but it is written and read last in the parcel
     * like any other field.
     */
    public String getDamageName() {
        return damageName;
    }

    public void setDamageName(String damageName) {
        this.damageName = damageName;
    }

    /**
     * 车身损伤
     */
    private String damageName;

    /**
     * Every field stays null until its setter is called.
     */
    public CategoryPicture() {
        super();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as a null string and reads back as null.
        dest.writeString(this.photoUrl);
        dest.writeString(this.typeValue);
        dest.writeString(this.typeName);
        dest.writeString(this.iconUrl);
        dest.writeString(this.iconDescripe);
        dest.writeString(this.photoDescripe);
        dest.writeString(this.damageName);
    }

    protected CategoryPicture(Parcel in) {
        // The reads must mirror writeToParcel exactly; swapping two of them would silently move,
        // say, iconUrl into typeName.
        this.photoUrl = in.readString();
        this.typeValue = in.readString();
        this.typeName = in.readString();
        this.iconUrl = in.readString();
        this.iconDescripe = in.readString();
        this.photoDescripe = in.readString();
        this.damageName = in.readString();
    }

    public static final Creator<CategoryPicture> CREATOR = new Creator<CategoryPicture>() {
        @Override
        public CategoryPicture createFromParcel(Parcel source) {
            return new CategoryPicture(source);
        }

        @Override
        public CategoryPicture[] newArray(int size) {
            // Returns an array of the given size with null entries, which the platform fills.
            return new CategoryPicture[size];
        }
    };
}
