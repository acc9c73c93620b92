/*
 * Registers two parameterless routes that return strings from HostConfig: "getH5Host" returns
 * getJptHtmlHost() and "aolai" returns getAolaiHost(). Both ignore the bundle. Unlike the void
 * routes elsewhere, they return the looked-up value itself rather than void.class.
 */
package com.lanvitor.android.router.core;

import java.util.List;
import java.util.Map;

class RouteModules$$Host extends RouteModule{

	@Override
	protected void registerMethods(List<RouteMethod> entries) {
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.HostConfig.class, false, java.lang.String.class, "getH5Host",
			new RouteMethod.RouteParam[]{
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				return com.lanvitor.jupiter.bridge.HostConfig.getJptHtmlHost(
				);
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.HostConfig.class, false, java.lang.String.class, "aolai",
			new RouteMethod.RouteParam[]{
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				return com.lanvitor.jupiter.bridge.HostConfig.getAolaiHost(
				);
			}
		});
	}
}
