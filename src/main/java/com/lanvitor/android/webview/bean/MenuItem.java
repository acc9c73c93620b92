/*
 * Constructors chain from the fuller ones into the shorter ones, and a field a constructor does
 * not take stays at its default: 0 for id and iconRes, null for title and iconUrl. No setters
 * exist, so an item cannot change after it is built.
 */
package com.lanvitor.android.webview.bean;

/** One entry of the title bar or of the "more" sheet: an id, a title and an icon (url or res). */
public class MenuItem {

    private int id;
    private String title;
    private String iconUrl;
    private int iconRes;

    public MenuItem() {
    }

    public MenuItem(String title) {
        this.title = title;
    }

    public MenuItem(String title, String iconUrl) {
        this.title = title;
        this.iconUrl = iconUrl;
    }

    public MenuItem(int id, String title, String iconUrl) {
        this(title, iconUrl);
        this.id = id;
    }

    /**
     * Goes through the three-argument constructor, which calls the title-and-url one, so all four
     * fields end up set.
     */
    public MenuItem(int id, String title, String iconUrl, int iconRes) {
        this(id, title, iconUrl);
        this.iconRes = iconRes;
    }

    public MenuItem(int id, String title, int iconRes) {
        this(id, title, null, iconRes);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIconRes() {
        return iconRes;
    }
}
