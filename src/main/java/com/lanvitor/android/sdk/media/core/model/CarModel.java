/*
 * Holds one camera template as an immutable triple. VideoUploader numbers the templates by their
 * position, taking the titles from templateArray and the pictures from templateArrayVAndroid.
 */
package com.lanvitor.android.sdk.media.core.model;

/**
 * One car template of the camera: its place in the list, its title and the picture that shows the
 * angle to take.
 */
public class CarModel {
    private final int index;
    private final String name;
    private final String url;

    public CarModel(int index, String name, String url) {
        this.index = index;
        this.name = name;
        this.url = url;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
