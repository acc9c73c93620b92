/*
 * Registers two routes over MessageTypeBridge, each returning void.class. "getMessageTypeList"
 * calls fetchTypeList with the router id. "deleteMsgType" calls deleteMsgType with the router id
 * and a code string.
 */
package com.lanvitor.android.router.core;

import java.util.List;
import java.util.Map;

class RouteModules$$MsgCenterManager extends RouteModule{

	@Override
	protected void registerMethods(List<RouteMethod> entries) {
		entries.add(new RouteMethod(this, com.lanvitor.sysmsglib.MessageTypeBridge.class, false, void.class, "getMessageTypeList",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("__RouterId__", int.class, false),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// The (int)(Integer) double cast unboxes __RouterId__. A missing or null entry
				// throws NullPointerException before fetchTypeList runs, and a non-Integer value
				// throws ClassCastException.
				com.lanvitor.sysmsglib.MessageTypeBridge.fetchTypeList((int)(java.lang.Integer) bundle.get("__RouterId__")
				);
				return void.class;
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.sysmsglib.MessageTypeBridge.class, false, void.class, "deleteMsgType",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("__RouterId__", int.class, false),
				new RouteMethod.RouteParam("code", java.lang.String.class, false),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				com.lanvitor.sysmsglib.MessageTypeBridge.deleteMsgType((int)(java.lang.Integer) bundle.get("__RouterId__"),
					(java.lang.String) bundle.get("code")
				);
				return void.class;
			}
		});
	}
}
