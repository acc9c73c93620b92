/*
 * Models a titled group of playable items for passing between Android components as nested
 * Parcelables. The group holds a share card and a list of items. Each item holds display text, a
 * thumbnail, its own share card and a list of sources, each source tagged by definition. Every
 * type writes its fields and reads them back in one matching order through its CREATOR, so
 * unparcelling a group rebuilds the items and their sources recursively.
 */
package com.lanvitor.videoplayer.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VideoVO implements Parcelable {
    public String title;// 视频组的title
    public List<VideoInfoVO> videos;
    public ShareParams shareParams;

    public VideoVO() {
    }

    /**
     * Must mirror writeToParcel: title, typed list, then share card. createTypedArrayList rebuilds
     * each element through VideoInfoVO.CREATOR, and readParcelable uses the ShareParams class
     * loader to find its CREATOR.
     */
    protected VideoVO(Parcel in) {
        title = in.readString();
        videos = in.createTypedArrayList(VideoInfoVO.CREATOR);
        shareParams = in.readParcelable(ShareParams.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(videos);
        // A null shareParams is written as a null marker and comes back as null from
        // readParcelable.
        dest.writeParcelable(shareParams, flags);
    }

    public static final Parcelable.Creator<VideoVO> CREATOR = new Parcelable.Creator<VideoVO>() {
        @Override
        public VideoVO createFromParcel(Parcel in) {
            return new VideoVO(in);
        }

        @Override
        public VideoVO[] newArray(int size) {
            return new VideoVO[size];
        }
    };

    /**
     * One item of the group, with its alternative sources, name, duration text, thumbnail, an int
     * current and its own share card.
     */
    public static class VideoInfoVO implements Parcelable {
        public List<Video> sources;
        public String name;
        public String duration;
        public String thumb;
        /**
         * Starts at 1 only for objects built with the no-arg constructor; unparcelled objects take
         * the written value instead.
         */
        public int current = 1;
        public ShareParams shareParams;

        public VideoInfoVO() {
        }

        /**
         * Read order must match writeToParcel field for field, including the int current between
         * thumb and shareParams.
         */
        protected VideoInfoVO(Parcel in) {
            sources = in.createTypedArrayList(Video.CREATOR);
            name = in.readString();
            duration = in.readString();
            thumb = in.readString();
            current = in.readInt();
            shareParams = in.readParcelable(ShareParams.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(sources);
            dest.writeString(name);
            dest.writeString(duration);
            dest.writeString(thumb);
            dest.writeInt(current);
            dest.writeParcelable(shareParams, flags);
        }

        public static final Parcelable.Creator<VideoInfoVO> CREATOR = new Parcelable.Creator<VideoInfoVO>() {
            @Override
            public VideoInfoVO createFromParcel(Parcel in) {
                return new VideoInfoVO(in);
            }

            @Override
            public VideoInfoVO[] newArray(int size) {
                return new VideoInfoVO[size];
            }
        };
    }

    /**
     * One playable source: a definition label and its URL. toString returns only the label, so
     * anywhere the object is rendered as text shows the definition.
     */
    public static class Video implements Parcelable {
        public String definition;
        public String url;

        public Video() {
        }

        protected Video(Parcel in) {
            definition = in.readString();
            url = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(definition);
            dest.writeString(url);
        }

        @Override
        public String toString() {
            return definition;
        }

        public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
            @Override
            public Video createFromParcel(Parcel in) {
                return new Video(in);
            }

            @Override
            public Video[] newArray(int size) {
                return new Video[size];
            }
        };
    }
}
