/*
 * Passes page start and end, with their type, straight to the SCCRoadmap SDK.
 */
package com.lanvitor.jupiter.analytics.impl;

import com.lanvitor.android.sdk.sccroadmap.SCCRoadmap;
import com.lanvitor.jupiter.analytics.api.TrackerApi;

import java.util.Map;

class SccRoadmapTracker implements TrackerApi {

    @Override
    public void pageStart(String page, int type) {
        SCCRoadmap.onPageStart(page, type);
    }

    @Override
    public void pageEnd(String page, int type) {
        SCCRoadmap.onPageEnd(page, type);
    }

    /**
     * Left empty, so events accepted here never reach the roadmap SDK.
     */
    @Override
    public void event(String event, Map<String, Object> params) {

    }
}
