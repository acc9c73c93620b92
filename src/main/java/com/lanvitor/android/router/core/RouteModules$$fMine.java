/*
 * Registers one "newInstance" route, declared with MineFragment.class as its return type, whose
 * invoke ignores the map and returns what MineFragment.newInstance returns.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.jupiter.mine.ui.MineFragment;

import java.util.List;
import java.util.Map;

class RouteModules$$fMine extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
        list.add(new RouteMethod(this, MineFragment.class, false, MineFragment.class, "newInstance", new RouteMethod.RouteParam[0]) {
            @Override
            public Object invoke(Map<String, Object> map) {
                return MineFragment.newInstance();
            }
        });
    }
}
