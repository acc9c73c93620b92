package com.lanvitor.android.sdk.prome.download;

/**
 * Not enough free space for the rest of the file.
 */
public class FileOutOfSpaceException extends RuntimeException {
}
