/*
 * Registers one route, "open", that calls VideoBrowser.browsePhoto with the Context from the
 * bundle's null key, then __RouterId__, medias, index and enableDelete, and returns void.class.
 */
package com.lanvitor.android.router.core;

import java.util.List;
import java.util.Map;

class RouteModules$$browserMedia extends RouteModule{

	@Override
	protected void registerMethods(List<RouteMethod> entries) {
		entries.add(new RouteMethod(this, com.lanvitor.android.sdk.media.router.VideoBrowser.class, false, void.class, "open",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("__RouterId__", int.class, false),
				new RouteMethod.RouteParam("medias", java.lang.String.class, false),
				new RouteMethod.RouteParam("index", java.lang.Integer.class, true),
				new RouteMethod.RouteParam("enableDelete", java.lang.Boolean.class, true),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// index and enableDelete are the two parameters flagged true. Both use boxed
				// casts, so an absent key yields null from the cast rather than an exception.
				com.lanvitor.android.sdk.media.router.VideoBrowser.browsePhoto((android.content.Context) bundle.get(null),
					(java.lang.Integer) bundle.get("__RouterId__"),
					(java.lang.String) bundle.get("medias"),
					(java.lang.Integer) bundle.get("index"),
					(java.lang.Boolean) bundle.get("enableDelete")
				);
				return void.class;
			}
		});
	}
}
