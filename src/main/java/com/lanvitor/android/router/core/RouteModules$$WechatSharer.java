/*
 * Registers three sharing routes on ShareHelper.WxShare that share an identical parameter list:
 * showLoading (flagged true), content as a Map, and __RouterId__. "shareToSession" calls
 * shareToFriend, "shareToTimeline" calls shareToMoments, and "shareToFavorite" calls
 * shareToFavorite. Each call places the Context from the bundle's null key first, then passes the
 * declared parameters in their declared order. Each route returns void.class.
 */
package com.lanvitor.android.router.core;

import java.util.List;
import java.util.Map;

class RouteModules$$WechatSharer extends RouteModule{

	@Override
	protected void registerMethods(List<RouteMethod> entries) {
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.ShareHelper.WxShare.class, false, void.class, "shareToSession",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("showLoading", java.lang.Boolean.class, true),
				new RouteMethod.RouteParam("content", java.util.Map.class, false),
				new RouteMethod.RouteParam("__RouterId__", int.class, false),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// content is cast to the raw Map type, so its key and value types are unchecked
				// here. A non-Map value throws ClassCastException before shareToFriend runs.
				com.lanvitor.jupiter.bridge.ShareHelper.WxShare.shareToFriend((android.content.Context) bundle.get(null),
					(java.lang.Boolean) bundle.get("showLoading"),
					(java.util.Map)bundle.get("content"),
					(java.lang.Integer) bundle.get("__RouterId__")
				);
				return void.class;
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.ShareHelper.WxShare.class, false, void.class, "shareToTimeline",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("showLoading", java.lang.Boolean.class, true),
				new RouteMethod.RouteParam("content", java.util.Map.class, false),
				new RouteMethod.RouteParam("__RouterId__", int.class, false),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// Argument handling is the same as for shareToSession; only the target method
				// changes.
				com.lanvitor.jupiter.bridge.ShareHelper.WxShare.shareToMoments((android.content.Context) bundle.get(null),
					(java.lang.Boolean) bundle.get("showLoading"),
					(java.util.Map)bundle.get("content"),
					(java.lang.Integer) bundle.get("__RouterId__")
				);
				return void.class;
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.ShareHelper.WxShare.class, false, void.class, "shareToFavorite",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("showLoading", java.lang.Boolean.class, true),
				new RouteMethod.RouteParam("content", java.util.Map.class, false),
				new RouteMethod.RouteParam("__RouterId__", int.class, false),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				com.lanvitor.jupiter.bridge.ShareHelper.WxShare.shareToFavorite((android.content.Context) bundle.get(null),
					(java.lang.Boolean) bundle.get("showLoading"),
					(java.util.Map)bundle.get("content"),
					(java.lang.Integer) bundle.get("__RouterId__")
				);
				return void.class;
			}
		});
	}
}
