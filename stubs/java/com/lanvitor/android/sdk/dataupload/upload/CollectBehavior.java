package com.lanvitor.android.sdk.dataupload.upload;

/**
 * Stand-in for the data-upload SDK: the handle a plugin gets when triggered. The app's plugins use
 * none of it, so it has no members here.
 */
public interface CollectBehavior<T> {
}
