/*
 * Registers two parameterless routes, "login" and "logout". Each posts one event through
 * EventPublisher and reads nothing from the map, not even the Context.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.jupiter.event.publish.EventPublisher;

import java.util.List;
import java.util.Map;

class RouteModules$$loginAction extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> router) {
        router.add(new RouteMethod(this, EventPublisher.class, false, void.class, "login", new RouteMethod.RouteParam[0]) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // "login" maps to postAccountEvent.
                EventPublisher.postAccountEvent();
                return void.class;
            }
        });
        router.add(new RouteMethod(this, EventPublisher.class, false, void.class, "logout", new RouteMethod.RouteParam[0]) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // "logout" maps to postConsumerEvent, a different event from the one the login
                // route posts.
                EventPublisher.postConsumerEvent();
                return void.class;
            }
        });
    }
}
