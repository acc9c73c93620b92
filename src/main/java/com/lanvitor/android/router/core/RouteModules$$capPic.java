/*
 * Registers two route methods on PictureHelper: "open" forwards to showPicker and "review"
 * forwards to previewPictures. Each invoke reads the Context from the map's null key, unboxes the
 * router id, passes the other entries through as boxed values or arrays, and returns Void.TYPE.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.jupiter.mine.PictureHelper;

import java.util.List;
import java.util.Map;

class RouteModules$$capPic extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
        list.add(new RouteMethod(this, PictureHelper.class, false, Void.TYPE, "open", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false), new RouteMethod.RouteParam("maxPicCount", Integer.class, true), new RouteMethod.RouteParam("pickType", String.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> map) {
                // intValue() unboxes the router id, so invoke throws NullPointerException when the
                // map lacks __RouterId__. maxPicCount and pickType are passed as null when absent.
                PictureHelper.showPicker((Context) map.get(null), ((Integer) map.get("__RouterId__")).intValue(), (Integer) map.get("maxPicCount"), (String) map.get("pickType"));
                return Void.TYPE;
            }
        });
        list.add(new RouteMethod(this, PictureHelper.class, false, Void.TYPE, "review", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false), new RouteMethod.RouteParam("enableDelete", Boolean.class, true), new RouteMethod.RouteParam("urls", String[].class, false)}) {
            @Override
            public Object invoke(Map<String, Object> map) {
                // enableDelete is passed as a Boolean, which is null when the entry is absent.
                PictureHelper.previewPictures((Context) map.get(null), ((Integer) map.get("__RouterId__")).intValue(), (Boolean) map.get("enableDelete"), (String[]) map.get("urls"));
                return Void.TYPE;
            }
        });
    }
}
