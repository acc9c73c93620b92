/*
 * RxBus adds a main-thread observeOn only for MAIN; POSTING delivers inline.
 */
package com.lanvitor.android.sdk.media.rx;

/**
 * Where a subscriber method of RxBus runs: on the posting thread or on the main thread.
 */
public enum ThreadMode {
    POSTING,
    MAIN
}
