/*
 * Registers two routes, "mapEvent" and "event", that both call EventTracker.track with a Context,
 * the event name and attributes. They differ only in how attributes is declared and cast:
 * "mapEvent" treats it as a Map and "event" as a String. The static type of the third argument
 * therefore differs between the two calls.
 */
package com.lanvitor.android.router.core;

import java.util.List;
import java.util.Map;

class RouteModules$$MobClick extends RouteModule{

	@Override
	protected void registerMethods(List<RouteMethod> entries) {
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.analytics.EventTracker.class, false, void.class, "mapEvent",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("name", java.lang.String.class, false),
				new RouteMethod.RouteParam("attributes", java.util.Map.class, true),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// The Context is fetched with bundle.get(null), so it must be stored under a null
				// key rather than under any declared parameter name.
				com.lanvitor.jupiter.analytics.EventTracker.track((android.content.Context) bundle.get(null),
					(java.lang.String) bundle.get("name"),
					(java.util.Map)bundle.get("attributes")
				);
				return void.class;
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.analytics.EventTracker.class, false, void.class, "event",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("name", java.lang.String.class, false),
				new RouteMethod.RouteParam("attributes", java.lang.String.class, true),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				com.lanvitor.jupiter.analytics.EventTracker.track((android.content.Context) bundle.get(null),
					(java.lang.String) bundle.get("name"),
					(java.lang.String) bundle.get("attributes")
				);
				return void.class;
			}
		});
	}
}
