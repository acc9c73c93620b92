/*
 * Tracks open pages by ID. pageStart records an entry, and pageEnd removes it and builds a new
 * entry whose duration is the time since the recorded enter time. getRemainedPages drains pages
 * that were started but never ended. The map is shared across threads, so each change holds its
 * lock.
 */
package com.lanvitor.android.sdk.mobstat.lib.entry;

import android.text.TextUtils;

import com.lanvitor.android.sdk.clocksync.SyncedClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面数据跟踪
 */
public class PageTrack {
    /**
     * Keyed by page ID, so starting a page again replaces its earlier entry and restarts its
     * timing.
     */
    private final Map<String, PageEntry> listenedPages = new HashMap<>();

    public void pageStart(PageEntry entry) {
        // Entries with an empty or null ID are ignored.
        if (!TextUtils.isEmpty(entry.getPageID())) {
            synchronized (listenedPages) {
                listenedPages.put(entry.getPageID(), entry);
            }
        }
    }

    public PageEntry pageEnd(String pageID) {
        PageEntry entry = null;

        if (!TextUtils.isEmpty(pageID)) {
            PageEntry startItem;
            synchronized (listenedPages) {
                startItem = listenedPages.remove(pageID);
                // Ending a page that was never started, or was already ended, yields null.
                if (startItem == null) {
                    return null;
                }
            }

            entry = new PageEntry();

            long now = SyncedClock.getDefault().currentTimeMillis();
            // Worked example: entered at 1000 and ended at 4000 gives a duration of 3000, and the
            // new entry's enter time becomes 4000.
            entry.setDuration(now - startItem.getEnterTime());
            entry.setEnterTime(now);
            entry.setPageID(pageID);
        }
        return entry;
    }

    public List<PageEntry> getRemainedPages() {
        if (listenedPages.size() <= 0) {
            return null;
        }

        synchronized (listenedPages) {
            // Copies the values and clears the map under one lock, so each leftover page is handed
            // out once.
            List<PageEntry> values = new ArrayList<>(listenedPages.values());
            listenedPages.clear();
            return values;
        }
    }


}
