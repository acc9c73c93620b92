/*
 * Holds a single server flag saying whether a sync is needed.
 */
package com.lanvitor.jupiter.mine.data.vo;

public final class TmallSyncVO {
    /**
     * needSync : true/false
     */
    public boolean needSync;
}
