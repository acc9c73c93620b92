/*
 * Wraps the breakpoint info that is passed with listener callbacks in a model object whose info is
 * fixed when it is built.
 */
package com.lanvitor.android.sdk.scmedia.cache.okdownload.core.listener.assist;

import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.breakpoint.BreakpointInfo;

/**
 * Holds what a DownloadListener4 is told of a task as it runs.
 */
public class Listener4Assist {

    /** The task's breakpoint info at the time of the callback. */
    public static class Listener4Model {
        private final BreakpointInfo info;

        public Listener4Model(BreakpointInfo info) {
            // Kept as the reference given, not copied.
            this.info = info;
        }

        public BreakpointInfo getInfo() {
            return info;
        }
    }
}
