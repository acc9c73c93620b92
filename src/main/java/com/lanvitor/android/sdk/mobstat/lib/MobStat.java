/*
 * Events are stamped with the user, the previous event id and the synced time. PageTrack pairs
 * each page start with the end that has the same id, and only the end is reported. All state is
 * static, so one userId and one interceptor apply to every report. init registers the two upload
 * plugins with UploadManager.
 */
package com.lanvitor.android.sdk.mobstat.lib;

import android.content.Context;

import com.lanvitor.android.sdk.clocksync.SyncedClock;
import com.lanvitor.android.sdk.dataupload.upload.UploadManager;
import com.lanvitor.android.sdk.mobstat.lib.entry.EventEntry;
import com.lanvitor.android.sdk.mobstat.lib.entry.PageEntry;
import com.lanvitor.android.sdk.mobstat.lib.entry.PageTrack;
import com.lanvitor.android.sdk.mobstat.lib.plugin.EventPlugin;
import com.lanvitor.android.sdk.mobstat.lib.plugin.PagePlugin;

import org.json.JSONObject;

import java.util.Map;

/**
 * Event and page statistics: each event and each finished page stay goes through the interceptor
 * (which may change it or drop it by returning null) and is handed to UploadManager under the
 * plugin codes "10010" (events) and "10008" (pages).
 */
public final class MobStat {

    public static final String PAGE_START = "start";
    public static final String PAGE_END = "end";

    private static String sUserId;
    private static Interceptor sInterceptor;
    /**
     * Id of the last event actually submitted. Dropped events leave it unchanged, so the next
     * event links to the one before them.
     */
    private static String sPreEventId;
    private static final PageTrack sPageTrack = new PageTrack();

    private MobStat() {
    }

    public static void init(Context context, String appKey) {
        UploadManager.register(EventPlugin.get());
        UploadManager.register(PagePlugin.get());
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    /**
     * @return the interceptor it replaces, so the new one can chain to it
     */
    public static Interceptor setInterceptor(Interceptor interceptor) {
        // Returning the old interceptor lets a caller wrap it, for example with an onEvent that
        // calls old.onEvent before changing the entry.
        Interceptor old = sInterceptor;
        sInterceptor = interceptor;
        return old;
    }

    public static void onEvent(String eventId) {
        onEvent(eventId, (String) null);
    }

    public static void onEvent(String eventId, Map<String, String> attributes) {
        // Attributes are sent as a JSON object string; a null map sends null.
        onEvent(eventId, attributes == null ? null : new JSONObject(attributes).toString());
    }

    /**
     * @param attributes a JSON object string, or null
     */
    public static void onEvent(String eventId, String attributes) {
        EventEntry entry = new EventEntry();
        entry.setEventId(eventId);
        entry.setAttributes(attributes);
        entry.setPreEventId(sPreEventId);
        entry.setUserId(sUserId);
        entry.setTime(SyncedClock.getDefault().currentTimeMillis());
        if (sInterceptor != null) {
            // The interceptor gets the filled entry and may return another entry, or null to drop
            // it.
            entry = sInterceptor.onEvent(entry);
        }
        if (entry != null) {
            // Taken from the entry the interceptor returned, so a changed id is what the next
            // event links to.
            sPreEventId = entry.getEventId();
            UploadManager.submit(entry);
        }
    }

    /**
     * @param pageAction {@link #PAGE_START} when the page is shown, {@link #PAGE_END} when it goes;
     *                   the end reports the stay
     */
    public static void onTrackPage(String pageID, Integer pageType, String pageAction) {
        if (PAGE_START.equals(pageAction)) {
            PageEntry entry = new PageEntry();
            entry.setPageID(pageID);
            entry.setEnterTime(SyncedClock.getDefault().currentTimeMillis());
            // Only the page id and enter time are recorded at start. Type and user are added at
            // the end, so a userId set during the stay is the one reported.
            sPageTrack.pageStart(entry);
        } else if (PAGE_END.equals(pageAction)) {
            PageEntry entry = sPageTrack.pageEnd(pageID);
            // An end with no matching start reports nothing, and neither does any other action
            // string.
            if (entry == null) {
                return;
            }
            entry.setPageType(pageType);
            entry.setUserId(sUserId);
            if (sInterceptor != null) {
                entry = sInterceptor.onPageEvent(entry);
            }
            if (entry != null) {
                UploadManager.submit(entry);
            }
        }
    }

    public interface Interceptor {
        PageEntry onPageEvent(PageEntry page);

        EventEntry onEvent(EventEntry event);
    }
}
