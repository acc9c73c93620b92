/*
 * LoadEngine with no fields, parceled empty: writeToParcel adds no bytes and createFromParcel
 * ignores the source, so unparceling always yields a new PicassoEngine.
 */
package com.lanvitor.apps.destiny.gallery.engine;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

public class PicassoEngine implements LoadEngine {

    public PicassoEngine() {
    }

    @Override
    public void loadImage(ImageView imageView) {
    }

    @Override
    public void loadImage(String image, ImageView imageView) {
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Parcel needs this static CREATOR field to rebuild the class.
     */
    public static final Parcelable.Creator<PicassoEngine> CREATOR = new Parcelable.Creator<PicassoEngine>() {
        @Override
        public PicassoEngine createFromParcel(Parcel source) {
            return new PicassoEngine();
        }

        @Override
        public PicassoEngine[] newArray(int size) {
            return new PicassoEngine[size];
        }
    };

}
