/*
 * Names each way a download task can end; taskEnd is given one of them.
 */
package com.lanvitor.android.sdk.scmedia.cache.okdownload.core.cause;

/**
 * Why a download task ended.
 */
public enum EndCause {
    COMPLETED,
    ERROR,
    CANCELED,
    FILE_BUSY,
    SAME_TASK_BUSY,
    PRE_ALLOCATE_FAILED
}
