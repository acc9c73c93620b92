/*
 * Stateless LoadEngine that travels as a Parcelable: nothing is written, and reading calls the
 * no-argument constructor, so only the class itself survives parceling.
 */
package com.lanvitor.apps.destiny.gallery.engine;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

public class ImageLoaderEngine implements LoadEngine {

    public ImageLoaderEngine() {
    }

    @Override
    public void loadImage(ImageView imageView) {
    }

    @Override
    public void loadImage(String image, ImageView imageView) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Parcelable needs this static CREATOR, and newArray returns an array of nulls that Parcel
     * then fills.
     */
    public static final Parcelable.Creator<ImageLoaderEngine> CREATOR = new Parcelable.Creator<ImageLoaderEngine>() {
        @Override
        public ImageLoaderEngine createFromParcel(Parcel source) {
            return new ImageLoaderEngine();
        }

        @Override
        public ImageLoaderEngine[] newArray(int size) {
            return new ImageLoaderEngine[size];
        }
    };

}
