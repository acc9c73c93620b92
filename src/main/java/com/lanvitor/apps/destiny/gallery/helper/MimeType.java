package com.lanvitor.apps.destiny.gallery.helper;

/**
 * The kinds of file a selection may hold (SelectionConfig.mimeTypes); the picker asks for images.
 */
public enum MimeType {
    JPEG,
    PNG,
    GIF
}
