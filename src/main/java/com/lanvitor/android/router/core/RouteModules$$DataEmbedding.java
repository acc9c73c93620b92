/*
 * Registers two routes that forward bundle values to static MobStat methods. Route "open" calls
 * onEvent and route "trackPage" calls onTrackPage, so the route name a caller uses is not the
 * method that runs. Each invoke reads its arguments from the bundle by the declared parameter
 * names and returns void.class once the call completes.
 */
package com.lanvitor.android.router.core;

import java.util.List;
import java.util.Map;

class RouteModules$$DataEmbedding extends RouteModule{

	@Override
	protected void registerMethods(List<RouteMethod> routes) {
		routes.add(new RouteMethod(this, com.lanvitor.android.sdk.mobstat.lib.MobStat.class, false, void.class, "open",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("typeId", java.lang.String.class, false),
				new RouteMethod.RouteParam("vals", java.lang.String.class, true),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				com.lanvitor.android.sdk.mobstat.lib.MobStat.onEvent((java.lang.String) bundle.get("typeId"),
					(java.lang.String) bundle.get("vals")
				);
				return void.class;
			}
		});
		routes.add(new RouteMethod(this, com.lanvitor.android.sdk.mobstat.lib.MobStat.class, false, void.class, "trackPage",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("pageID", java.lang.String.class, false),
				new RouteMethod.RouteParam("pageType", int.class, false),
				new RouteMethod.RouteParam("pageAction", java.lang.String.class, false),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// pageType is declared with int.class but is cast to Integer here. The bundle must
				// hold a boxed Integer under that key, or the cast throws ClassCastException.
				com.lanvitor.android.sdk.mobstat.lib.MobStat.onTrackPage((java.lang.String) bundle.get("pageID"),
					(java.lang.Integer) bundle.get("pageType"),
					(java.lang.String) bundle.get("pageAction")
				);
				return void.class;
			}
		});
	}
}
