/*
 * Fans tracking calls out to two trackers that it creates itself. Page start and end go to both,
 * Umeng first and then the SCC roadmap, while events reach only the Umeng tracker. The lazily
 * built shared instance is the one the analytics entry points use.
 */
package com.lanvitor.jupiter.analytics.impl;

import com.lanvitor.jupiter.analytics.api.TrackerApi;

import java.util.Map;

/**
 * Forwards page tracking to Umeng and SCC roadmap, events to Umeng only.
 */
public class CompositeTracker implements TrackerApi{

    private UmengTracker umengTracker;

    private SccRoadmapTracker roadmapTracker;

    private static volatile CompositeTracker instance;

    /**
     * The constructor is public, so callers can also build separate instances beside the shared
     * one.
     */
    public CompositeTracker() {
        umengTracker = new UmengTracker();
        roadmapTracker = new SccRoadmapTracker();
    }

    public static CompositeTracker getInstance() {
        if (instance == null) {
            instance = new CompositeTracker();
        }
        return instance;
    }

    @Override
    public void pageStart(String page, int type) {
        umengTracker.pageStart(page, type);
        roadmapTracker.pageStart(page, type);
    }

    @Override
    public void pageEnd(String page, int type) {
        umengTracker.pageEnd(page, type);
        roadmapTracker.pageEnd(page, type);
    }

    @Override
    public void event(String event, Map<String, Object> params) {
        umengTracker.event(event, params);

    }
}
