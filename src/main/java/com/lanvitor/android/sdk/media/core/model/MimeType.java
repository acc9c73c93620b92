/*
 * Maps the picker's media kinds to the int codes carried by PhoenixOption.fileType and
 * MediaEntity.fileType: all 0, image 1, video 2, audio 3. The codes are plain ints, so any other
 * value compiles but matches none of these.
 */
package com.lanvitor.android.sdk.media.core.model;

/**
 * The kinds of media the picker handles, as the int codes its options and entities carry.
 */
public final class MimeType {

    private MimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }
}
