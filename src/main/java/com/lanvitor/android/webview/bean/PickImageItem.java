/*
 * Image-pick request fixed at construction: a maximum picture count, a start number, a type and a
 * picker type, read back through getters.
 */
package com.lanvitor.android.webview.bean;

public class PickImageItem extends PayloadItem {

    private int maxPicCount;
    private int startNum;
    private String type;
    private String pickerType;

    public PickImageItem(int maxPicCount, int startNum, String type, String pickerType) {
        this.maxPicCount = maxPicCount;
        this.startNum = startNum;
        this.type = type;
        this.pickerType = pickerType;
    }

    public int getMaxPicCount() {
        return maxPicCount;
    }

    public int getStartNum() {
        return startNum;
    }

    public String getPickerType() {
        return pickerType;
    }
}
