/*
 * Stand-in for GSYVideoPlayer's VideoOptionModel (library not reachable here): one decoder
 * option, its category, name and value.
 */
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {
    private final int category;
    private final String name;
    private final int valueInt;

    /**
     * This stub takes integer values only; the library also has a string-valued constructor.
     */
    public VideoOptionModel(int category, String name, int valueInt) {
        this.category = category;
        this.name = name;
        this.valueInt = valueInt;
    }

    public int getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public int getValueInt() {
        return valueInt;
    }
}
