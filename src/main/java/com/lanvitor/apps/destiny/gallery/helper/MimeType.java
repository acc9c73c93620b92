package com.lanvitor.apps.destiny.gallery.helper;

/**
 * The kinds of file a selection may hold (SelectionConfig.mimeTypes); the picker asks for images.
 */
public enum MimeType {
    JPEG,
    PNG,
    GIF
 * The kinds of file a selection may be limited to (SelectionConfig.mimeTypes); the picker takes
 * any image, so none is named yet.
 */
public enum MimeType {
}
