/*
 * Request to browse pictures: the list, the position to open at, and whether deleting is allowed,
 * all fixed by the constructor and then only read.
 */
package com.lanvitor.android.webview.bean;

import java.util.List;

public class BrowseImageItem extends PayloadItem {

    private List<String> pics;
    private int index;
    private boolean deleteEnable;

    public BrowseImageItem(List<String> pics, int index, boolean deleteEnable) {
        this.pics = pics;
        this.index = index;
        this.deleteEnable = deleteEnable;
    }

    public List<String> getPics() {
        return pics;
    }

    public int getIndex() {
        return index;
    }

    public boolean isDeleteEnable() {
        return deleteEnable;
    }
}
