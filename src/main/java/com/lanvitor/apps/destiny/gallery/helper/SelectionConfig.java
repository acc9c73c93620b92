/*
 * Mutable settings holder: allowed mime types, the load engine and size limits, both defaulting to
 * 1.
 */
package com.lanvitor.apps.destiny.gallery.helper;

import com.lanvitor.apps.destiny.gallery.engine.LoadEngine;

import java.util.Set;

public final class SelectionConfig {

    public Set<MimeType> mimeTypes;
    public LoadEngine engine;
    public long minSize = 1;
    public long maxSize = 1;


}
