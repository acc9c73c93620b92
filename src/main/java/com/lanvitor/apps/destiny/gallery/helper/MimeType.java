package com.lanvitor.apps.destiny.gallery.helper;

/**
 * The kinds of file a selection may be limited to (SelectionConfig.mimeTypes); the picker takes
 * any image, so none is named yet.
 */
public enum MimeType {
}
