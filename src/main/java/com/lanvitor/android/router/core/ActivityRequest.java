package com.lanvitor.android.router.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;
import java.util.Map;

/**
 * Request for an activity open request.
 *
 * Router will not use {@link java.util.Map} alone to invoke an {@link android.app.Activity},
 * rather, it uses an {@link android.content.Intent}, so flags and extras can be set on it
 * before the activity is launched.
 */
public final class ActivityRequest extends BoundRoute {
    private final ActivityRoute routeBase;
    private final Map<String, Object> params2;
    private final Intent transfers;

    ActivityRequest(ActivityRoute routeRef, Map<String, Object> params) {
        super(routeRef, params);
        this.routeBase = routeRef;
        this.params2 = params;
        // A single Intent is built and reused, so flags and extras set through getIntent() apply
        // when launch runs.
        this.transfers = new Intent();
    }

    @Override
    public Object execute(Context context) { return launch(context); }

    public Integer launch(Context activity) {
        routeBase.invokeWithIntent(activity, transfers, params2);
        // Returns the router id rather than what invokeWithIntent returns, even when a
        // non-Activity context started the activity without a request code.
        return getRouterId();
    }

    /** Build the intent and query activities, and return match result */
    public List<ResolveInfo> queryActivities(Context activity) {
        // Sets the target class early so the package manager query can resolve; launch sets it
        // again.
        transfers.setClass(activity, routeBase.getActivityClass());
        return activity.getPackageManager().queryIntentActivities(transfers, 0);
    }

    /**
     * Get the intent builder.
     * Proxy of {@link android.content.Intent}, and u can do things like u do.
     * @warning Do not set data to intent like: intent.setClass, cause it is happening lately.
     */
    public Intent getIntent() { return transfers; }

    /** Set clear top for your activity */
    public ActivityRequest withClearTop() {
        transfers.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return this;
    }

}
