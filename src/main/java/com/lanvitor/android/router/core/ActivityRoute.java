package com.lanvitor.android.router.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Route to open an activity
 */
public final class ActivityRoute extends IntentRouteMethod {
    private final Class<?> activityClass;
    private final boolean newTask;

    /**
     * Create the two activity routes of a target activity: "open" and "open.present".
     * The "open.present" route also adds {@link Intent#FLAG_ACTIVITY_NEW_TASK} when started from an Activity.
     *
     * Both routes get a {@link Context} param appended to their method params.
     * @param moduleRef Module class ref
     * @param recreateProgram Passed on to the route method
     * @param activityClass Target activity class
     * @param methodParams Method params if any
     */
    public static List<ActivityRoute> createRoutes(RouteModule moduleRef, boolean recreateProgram, Class<?> activityClass, RouteParam... methodParams) {
        List<ActivityRoute> result = new ArrayList<>(2);
        result.add(new ActivityRoute(moduleRef, recreateProgram, activityClass, false, methodParams));
        result.add(new ActivityRoute(moduleRef, recreateProgram, activityClass, true, methodParams));
        return result;
    }

    /** Add context class to the end of method param */
    private static RouteParam[] appendContextParam(RouteParam... routeParams) {
        List<RouteParam> params = new ArrayList<>(Arrays.asList(routeParams));
        // Appended last so every activity route also takes the Context it is opened with.
        params.add(RouteParam.of(android.content.Context.class)); // AS WELL AS <Context> CLASS
        return params.toArray(new RouteParam[params.size()]);
    }

    public ActivityRoute(RouteModule moduleRef, boolean recreateProgram, Class<?> activityClass, boolean clearTask, RouteParam... methodParams) {
        super(moduleRef, activityClass, recreateProgram, int.class, clearTask ? "open.present" : "open" , appendContextParam(methodParams));
        this.activityClass = activityClass;
        this.newTask = clearTask;
    }

    /** Start the target activity with the intent and the params as extras */
    @SuppressWarnings("unchecked")
    @Override
    public Object invokeWithIntent(Context activity, Intent intent, @NonNull Map<String, Object> params) {
        // Unboxes without a check, so the router must always put Param.RequestCode into params
        // before this runs.
        int requestCode = (Integer) params.get(Router.Param.RequestCode);
        HashMap<String, Object> universalData = (HashMap<String, Object>) params.get(Router.Param.AllParams);
        // Fills the AllParams map that convertParams left empty with every non-reserved param.
        if (universalData != null) universalData.putAll(RouterUtils.removeReserved(params));
        intent.setClass(activity, activityClass);
        putExtras(intent, params);

        if (activity instanceof Activity) {
            if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Activity) activity).startActivityForResult(intent, requestCode);
            return requestCode;
        } else {
            // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK and cannot return
            // a result, so 0 is returned.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return 0;
        }
    }

    /** Get the target activity class */
    public Class<?> getActivityClass() { return activityClass; }

    /** If {@link Intent#FLAG_ACTIVITY_NEW_TASK} is added when opened from an Activity */
    public boolean isNewTask() { return newTask; }
}
