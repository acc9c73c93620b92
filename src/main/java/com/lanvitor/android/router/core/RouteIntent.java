/*
 * Immutable description of a call to a named method in a named module, carrying either a
 * positional list of string parameters or a keyed map. The factories choose the form, and the
 * constructor copies the given collections into its own. It also records which form was used, so
 * isRawParams and hasParams look at the matching collection.
 */
package com.lanvitor.android.router.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RouteIntent implements Serializable{

    /**
     * These shared empties act as markers: the constructor compares the raw list to EMPTY_LIST by
     * identity to tell the two factory paths apart.
     */
    private static final List                EMPTY_LIST = Collections.EMPTY_LIST;
    private static final Map                 EMPTY_MAP  = Collections.EMPTY_MAP;

    private final String                     mModuleName;

    private final String                     mMethodName;

    private final List<String>               mRawParams = new ArrayList<>();

    private final Map<String, Object>        mParams    = new HashMap<>();

    private final boolean                    mIsRawParams;

    public static RouteIntent createWithRawParams(String moduleName, String methodName, List<String> rawParams){
        return new RouteIntent(moduleName, methodName, rawParams, EMPTY_MAP);
    }

    public static RouteIntent createWithParams(String moduleName, String methodName, Map<String, Object> params){
        return new RouteIntent(moduleName, methodName, EMPTY_LIST, params);
    }

    // params holds alternating key/value pairs
    public static RouteIntent createWithParams(String moduleName, String methodName, Object[] params){
        Map<String, Object> configParams = new HashMap<>();
        // Keys pass through String.valueOf, so a null key becomes "null". An odd-length array such
        // as {"id", 5, "name"} throws ArrayIndexOutOfBoundsException at i = 2.
        for (int i = 0; i < params.length; i += 2) {
            configParams.put(String.valueOf(params[i]), params[i + 1]);
        }

        return createWithParams(moduleName, methodName, configParams);
    }

    private RouteIntent (String moduleName, String methodName, List<String> rawParams, Map<String, Object> params){
        this.mModuleName    = moduleName;
        this.mMethodName    = methodName;

        // A null list or map is left empty. createWithRawParams with a null list still counts as
        // raw, since null is not EMPTY_LIST.
        if(rawParams != null){
            this.mRawParams.addAll(rawParams);
        }

        if(params != null){
            this.mParams.putAll(params);
        }

        // identity check against the shared empty list marks keyed-param intents
        this.mIsRawParams   = rawParams != EMPTY_LIST;
    }

    public String getModuleName(){
        return this.mModuleName;
    }

    public String getMethodName(){
        return this.mMethodName;
    }

    public List<String> getRawParams(){
        return this.mRawParams;
    }

    public Map<String, Object> getParams(){
        return this.mParams;
    }

    public boolean isRawParams(){
        return this.mIsRawParams;
    }

    public boolean hasParams(){
        // Checks only the collection that matches the recorded form.
        return mIsRawParams ? mRawParams.size() > 0 : mParams.size() > 0;
    }
}
