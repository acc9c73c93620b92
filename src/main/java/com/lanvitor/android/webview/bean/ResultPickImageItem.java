/*
 * Pick answer with a count and a picture list, both set at construction; count is stored
 * separately from the list.
 */
package com.lanvitor.android.webview.bean;

import java.util.List;

public class ResultPickImageItem {

    private int count;
    private List<String> pics;

    public ResultPickImageItem(int count, List<String> pics) {
        this.count = count;
        this.pics = pics;
    }
}
