/*
 * Reports page start and end events by opening router URLs under the jpt scheme on the
 * trackerReceiver route, and whatever handles that route records them. Access goes through a
 * lazily built singleton guarded by double-checked locking.
 */
package com.lanvitor.jupiter.baselib.image;

import com.lanvitor.android.router.core.Router;

public class Tracker {

    private static final String TRACK_SCHEME = "jpt";

    private static volatile Tracker instance;

    private Tracker() {
    }

    public static Tracker getInstance() {
        if (instance == null) {
            synchronized (Tracker.class) {
                if (instance == null) {
                    instance = new Tracker();
                }
            }
        }
        return instance;
    }

    public void trackPageStart(String page, int pageType) {
        Router.open(null, String.format("%s://onPageStart/trackerReceiver?page=%s&pageType=%s", TRACK_SCHEME, page, pageType));
    }

    public void trackPageEnd(String page, int pageType) {
        Router.open(null, String.format("%s://onPageEnd/trackerReceiver?page=%s&pageType=%s", TRACK_SCHEME, page, pageType));
    }
}
