/*
 * Registers two routes on AlipayCertify. "start" passes the Context from the bundle's null key,
 * __RouterId__, certifyId and uri to start. "callback" takes no parameters and calls callback with
 * no arguments. Both return void.class.
 */
package com.lanvitor.android.router.core;

import java.util.List;
import java.util.Map;

class RouteModules$$alipayUserCertify extends RouteModule{

	@Override
	protected void registerMethods(List<RouteMethod> entries) {
		entries.add(new RouteMethod(this, com.lanvitor.android.sdk.alipay.certify.AlipayCertify.class, false, void.class, "start",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("__RouterId__", int.class, false),
				new RouteMethod.RouteParam("certifyId", java.lang.String.class, false),
				new RouteMethod.RouteParam("uri", java.lang.String.class, false),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// The declared parameters map to the call in order, after the Context, which has
				// no declared entry of its own.
				com.lanvitor.android.sdk.alipay.certify.AlipayCertify.start((android.content.Context) bundle.get(null),
					(java.lang.Integer) bundle.get("__RouterId__"),
					(java.lang.String) bundle.get("certifyId"),
					(java.lang.String) bundle.get("uri")
				);
				return void.class;
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.android.sdk.alipay.certify.AlipayCertify.class, false, void.class, "callback",
			new RouteMethod.RouteParam[]{
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// This invoke never reads the bundle, so any entries present are ignored.
				com.lanvitor.android.sdk.alipay.certify.AlipayCertify.callback(
				);
				return void.class;
			}
		});
	}
}
