/*
 * A null Uri and a file Uri are handled without the content resolver. Any other Uri, including one
 * with no scheme, goes through a one-column query, and the first row gives the path.
 */
package com.lanvitor.apps.destiny.gallery.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns the Uri a picker hands back into a file path: a file Uri is its path, a content Uri the
 * file the media store keeps for it; null when it has none.
 */
public final class UriPathResolver {

    private UriPathResolver() {
    }

    public static String resolvePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // An empty cursor gives null, and a null DATA value in the first row gives null too.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed in finally, so the cursor is released even when moveToFirst or getString
            // throws.
            cursor.close();
        }
    }
}
