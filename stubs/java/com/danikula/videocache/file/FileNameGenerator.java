/*
 * Stand-in for AndroidVideoCache's FileNameGenerator (com.danikula:videocache is not served): the
 * name a cached URL is kept under.
 */
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
