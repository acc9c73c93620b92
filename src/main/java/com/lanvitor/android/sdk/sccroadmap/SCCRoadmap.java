/*
 * Tracks page visits and enriches analytics events with shared attributes. init stores the
 * listener, starts MobStat and, when the listener supplies attributes, registers the page upload
 * plugin and installs a MobStat interceptor that merges those attributes into each event's JSON.
 * Page callbacks share sAttrs, which holds the global attributes plus the current and previous
 * page IDs, and sPages, which holds open pages by ID. onPageEnd turns an open page into a Page
 * record with its duration, passes it through an optional interceptor and submits it for upload.
 * init must run before any page callback, because each one reads sOnInitListener.
 */
package com.lanvitor.android.sdk.sccroadmap;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanvitor.android.sdk.clocksync.SyncedClock;
import com.lanvitor.android.sdk.dataupload.upload.UploadManager;
import com.lanvitor.android.sdk.mobstat.lib.MobStat;
import com.lanvitor.android.sdk.mobstat.lib.entry.EventEntry;
import com.lanvitor.android.sdk.mobstat.lib.entry.PageEntry;
import com.lanvitor.android.sdk.sccroadmap.data.Page;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SCCRoadmap {

    static final String TAG = SCCRoadmap.class.getSimpleName();
    private static final String KEY_PAGE_PRE = "prePageID";
    private static final String KEY_PAGE_CURRENT = "pageID";
    private static final String KEY_TYPE = "type";
    private static final String VALUE_TYPE_EVENT = "event";

    /**
     * Listener attributes plus the prePageID and pageID keys; copied into every event and every
     * page record.
     */
    private static Map<String, String> sAttrs = new HashMap<>();
    /**
     * Pages created or started but not yet ended; a repeated ID overwrites the earlier entry.
     */
    private static Map<String, Page> sPages = new HashMap<>();
    /**
     * ID of the most recently ended page, reset to empty by init.
     */
    private static String sPrePageId = "";
    private static OnInitListener sOnInitListener;
    private static MobStat.Interceptor sOldInterceptor;
    /**
     * Optional hook that can rewrite a Page record or drop it by returning null.
     */
    private static Interceptor sRoadmapInterceptor;

    private static boolean DEBUG = false;

    public static void init(final Context context, final String appKey, OnInitListener onInitListener) {
        if (onInitListener == null) {
            throw new NullPointerException("OnInitListener can not be null!");
        }
        sOnInitListener = onInitListener;
        sAttrs.clear();
        // sPages is not reset here, so pages left open before a new init can still be ended.
        sPrePageId = "";
        MobStat.init(context, appKey);

        final String iid = onInitListener.getIid();

        MobStat.setUserId(iid);

        Map<String, String> attrs = onInitListener.getAttrs();
        // With null attributes no upload plugin is registered and no interceptor is installed, so
        // events go out unchanged.
        if (null != attrs) {
            sAttrs.putAll(attrs);
            UploadManager.register(PagePlugin.get());
            MobStat.Interceptor interceptor = new MobStat.Interceptor() {
                @Override
                public PageEntry onPageEvent(PageEntry page) {
                    return page;
                }

                @Override
                public EventEntry onEvent(EventEntry event) {
                    // The interceptor installed before this one runs first, and this one then
                    // works on its result.
                    if (sOldInterceptor != null) {
                        event = sOldInterceptor.onEvent(event);
                    }
                    try {
                        // The user ID is refreshed on each event, so a changed IID reaches later
                        // events.
                        MobStat.setUserId(sOnInitListener.getIid());
                        String attrs = event.getAttributes();

                        JSONObject attObject;
                        if (TextUtils.isEmpty(attrs)) {
                            attObject = new JSONObject();
                        } else {
                            attObject = new JSONObject(attrs);
                        }

                        // Shared values override keys already in the event, and type defaults to
                        // "event" only when neither side set it. Example: {"a":"1"} with pageID
                        // "home" becomes {"a":"1","pageID":"home","type":"event"}.
                        for (String key : sAttrs.keySet()) {
                            attObject.put(key, sAttrs.get(key));
                        }

                        if (!attObject.has(KEY_TYPE)) {
                            attObject.put(KEY_TYPE, VALUE_TYPE_EVENT);
                        }

                        String simpleAttrs = attObject.toString();
                        event.setAttributes(simpleAttrs);

                        if (DEBUG) {
                            Log.i(TAG, "onEvent: [ " + simpleAttrs + " ]");
                        }

                    } catch (Exception e) {
                        // On malformed JSON the event is returned with its attributes as they came
                        // in, because setAttributes was never reached.
                        e.printStackTrace();
                    }

                    return event;
                }
            };
            MobStat.Interceptor previous = MobStat.setInterceptor(interceptor);
            // An earlier interceptor of this same class is not stored, so repeated init calls keep
            // the first outside interceptor instead of chaining this class to itself.
            if (previous == null || previous.getClass() != interceptor.getClass()) {
                sOldInterceptor = previous;
            }
        }
    }

    public static void DEBUG(boolean debug) {
        DEBUG = debug;
    }

    /**
     * Returns the previous hook, which may be null.
     */
    public static Interceptor setInterceptor(Interceptor interceptor) {
        Interceptor old = sRoadmapInterceptor;
        sRoadmapInterceptor = interceptor;
        return old;
    }

    public static void onPageCreate(String pageId, int pageType) {
        if (!checkWhitPage(pageId)) {
            if (DEBUG) {
                Log.i(TAG, "onPageCreate: [ " + pageId + " ]");
            }
            // Create and start both mark pageId as current, so attributes of later events carry
            // it.
            sAttrs.put(KEY_PAGE_PRE, sPrePageId);
            sAttrs.put(KEY_PAGE_CURRENT, pageId);

            Page entry = new Page();
            entry.setPageID(pageId);
            entry.setPrePageID(sPrePageId);
            entry.setPageType(pageType);
            sPages.put(pageId, entry);
        }
    }

    public static void onPageStart(String pageId, int pageType) {
        if (!checkWhitPage(pageId)) {
            if (DEBUG) {
                Log.i(TAG, "onPageStart: [ " + pageId + " ]");
            }
            sAttrs.put(KEY_PAGE_PRE, sPrePageId);
            sAttrs.put(KEY_PAGE_CURRENT, pageId);

            long current = SyncedClock.getDefault().currentTimeMillis();

            Page entry = sPages.get(pageId);
            // An entry made by onPageCreate keeps its page type; only a fresh entry takes pageType
            // here.
            if (null == entry) {
                entry = new Page();
                entry.setPageType(pageType);
            }

            entry.setPrePageID(sPrePageId);
            entry.setPageID(pageId);
            entry.setEnterTime(current);
            sPages.put(pageId, entry);
        }
    }

    public static void onPageEnd(String pageId, int pageType) {
        if (!checkWhitPage(pageId)) {
            if (DEBUG) {
                Log.i(TAG, "onPageEnd: [ " + pageId + " ]");
            }
            // Removal closes the page; ending a page that was never created or started reports
            // nothing and leaves sPrePageId unchanged.
            Page entry = sPages.remove(pageId);
            if (entry != null) {
                long current = SyncedClock.getDefault().currentTimeMillis();
                // Example: entered at 10000 and ended at 12500 gives a duration of 2500 ms.
                long duration = current - entry.getEnterTime();
                entry.setDuration(duration);
                // Both IDs come from the latest create or start call, which can differ from pageId
                // when pages overlap.
                entry.setPageID(sAttrs.get(KEY_PAGE_CURRENT));
                entry.setPrePageID(sAttrs.get(KEY_PAGE_PRE));
                entry.setPageType(pageType);
                entry.setUserId(sOnInitListener.getIid());

                Map<String, String> attrs = new HashMap<>();
                attrs.putAll(sAttrs);
                // Page IDs travel in their own fields, so they are dropped from the attribute
                // JSON.
                attrs.remove(KEY_PAGE_CURRENT);
                attrs.remove(KEY_PAGE_PRE);
                entry.setAttributes(new JSONObject(attrs).toString());
                onPageEvent(entry);

                // The next page created or started records this one as its predecessor.
                sPrePageId = pageId;
            }
        }
    }

    private static void onPageEvent(final Page entry) {
        Page out = entry;
        if (sRoadmapInterceptor != null) {
            out = sRoadmapInterceptor.onPageEvent(entry);
        }
        if (DEBUG) {
            Log.i(TAG, "onPageEvent: " + out);
        }

        // A null result from the hook drops the record without uploading it.
        if (out != null) {
            UploadManager.submit(out);
        }
    }

    /**
     * True means the page is excluded from tracking; a null list excludes no page.
     */
    private static boolean checkWhitPage(String pageId) {
        List<String> whitePages = sOnInitListener.getWhitePages();

        //noinspection SimplifiableIfStatement
        if (null == whitePages) {
            return false;
        }

        return whitePages.contains(pageId);
    }

    /**
     * getIid is read on every event and every page end, and getWhitePages on every page callback,
     * so their values may change over time.
     */
    public interface OnInitListener {
        String getIid();

        List<String> getWhitePages();

        Map<String, String> getAttrs();
    }

    public interface Interceptor {
        Page onPageEvent(Page entry);
    }
}
