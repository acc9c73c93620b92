/*
 * isEmpty is an int, not a boolean, so it serializes as 0 or 1.
 */
package com.lanvitor.android.webview.bean;

/** The browse answer: 1 when every picture was deleted, else 0. */
public class ResultBrowseImageItem {

    private int isEmpty;

    public ResultBrowseImageItem(int isEmpty) {
        this.isEmpty = isEmpty;
    }
}
