/*
 * Declares how a url maps to its cache file name.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy.file;

/**
 * The cache file name of a url.
 */
public interface FileNameGenerator {

    String generate(String url);
}
