/*
 * Parcelable LoadEngine with no state: writeToParcel writes nothing and CREATOR builds a fresh
 * instance, so one placed in an Intent or Bundle comes back as a new GlideEngine.
 */
package com.lanvitor.apps.destiny.gallery.engine;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

public class GlideEngine implements LoadEngine {


    public GlideEngine() {
    }

    public static final Parcelable.Creator<GlideEngine> CREATOR = new Parcelable.Creator<GlideEngine>() {
        @Override
        public GlideEngine createFromParcel(Parcel source) {
            return new GlideEngine();
        }

        @Override
        public GlideEngine[] newArray(int size) {
            return new GlideEngine[size];
        }
    };

    @Override
    public void loadImage(ImageView imageView) {
    }

    @Override
    public void loadImage(String image, ImageView imageView) {
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

}
