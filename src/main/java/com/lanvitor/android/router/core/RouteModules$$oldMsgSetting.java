/*
 * Registers one route, "open", on the nested SysMsgManager.OldSettingLauncher class, which calls
 * its static open method with a Context.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.sysmsglib.SysMsgManager;

import java.util.List;
import java.util.Map;

class RouteModules$$oldMsgSetting extends RouteModule {
    RouteModules$$oldMsgSetting() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteMethod> routeEntryList) {
        // The entry declares no parameters, yet invoke still needs a Context, which it reads from
        // the map under the null key.
        routeEntryList.add(new RouteMethod(this, SysMsgManager.OldSettingLauncher.class, false, Void.TYPE, "open", new RouteMethod.RouteParam[0]) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                SysMsgManager.OldSettingLauncher.open((Context) invokeArgs.get(null));
                return Void.TYPE;
            }
        });
    }
}
