/*
 * Registers twenty routes, all on NavigationHelper. They cover app actions such as exit, update
 * checks and push control; login, logout, token, Alipay-bind and pay callbacks; a dial action and
 * a date picker; and getters and setters for channel, spm and a city-picker flag. Route names
 * often differ from the NavigationHelper method that runs, so each route string must be read
 * together with its invoke body. Void routes return void.class, and the four value routes return
 * the helper's result directly, boxed as String or Boolean. No route name is repeated.
 */
package com.lanvitor.android.router.core;

import java.util.List;
import java.util.Map;

class RouteModules$$appReceiver extends RouteModule{

	@Override
	protected void registerMethods(List<RouteMethod> entries) {
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.NavigationHelper.class, false, void.class, "cancellation",
			new RouteMethod.RouteParam[]{
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// The "cancellation" route takes no parameters and calls cancelMineReceiver
				// without touching the bundle.
				com.lanvitor.jupiter.bridge.NavigationHelper.cancelMineReceiver(
				);
				return void.class;
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.NavigationHelper.class, false, void.class, "checkUpdate",
			new RouteMethod.RouteParam[]{
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// checkUpdate runs reloadApp, while checkUpdateForce below runs showUpgradePrompt.
				// Neither reads the bundle.
				com.lanvitor.jupiter.bridge.NavigationHelper.reloadApp(
				);
				return void.class;
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.NavigationHelper.class, false, void.class, "checkUpdateForce",
			new RouteMethod.RouteParam[]{
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				com.lanvitor.jupiter.bridge.NavigationHelper.showUpgradePrompt(
				);
				return void.class;
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.NavigationHelper.class, false, void.class, "trackIM",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("type", java.lang.String.class, false),
				new RouteMethod.RouteParam("carId", java.lang.String.class, false),
				new RouteMethod.RouteParam("shopCode", java.lang.String.class, false),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// trackIM declares type, carId and shopCode, all flagged false, and forwards them
				// to openPageWithParams after the Context from the null key.
				com.lanvitor.jupiter.bridge.NavigationHelper.openPageWithParams((android.content.Context) bundle.get(null),
					(java.lang.String) bundle.get("type"),
					(java.lang.String) bundle.get("carId"),
					(java.lang.String) bundle.get("shopCode")
				);
				return void.class;
			}
		});
		// The route name exitApp maps to finishAllActivities.
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.NavigationHelper.class, false, void.class, "exitApp",
			new RouteMethod.RouteParam[]{
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				com.lanvitor.jupiter.bridge.NavigationHelper.finishAllActivities(
				);
				return void.class;
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.NavigationHelper.class, false, void.class, "loginCallback",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("success", boolean.class, false),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// The (boolean)(Boolean) cast unboxes success. A missing or null entry throws
				// NullPointerException, and onLoginSuccess is not called.
				com.lanvitor.jupiter.bridge.NavigationHelper.onLoginSuccess((android.content.Context) bundle.get(null),
					(boolean)(java.lang.Boolean) bundle.get("success")
				);
				return void.class;
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.NavigationHelper.class, false, void.class, "logoutCallback",
			new RouteMethod.RouteParam[]{
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// logoutCallback declares no parameters but still passes the Context stored under
				// the null key to onLogout.
				com.lanvitor.jupiter.bridge.NavigationHelper.onLogout((android.content.Context) bundle.get(null));
				return void.class;
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.NavigationHelper.class, false, void.class, "updateTokenCallback",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("result", java.lang.String.class, false),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// updateTokenCallback passes the result string to callbackTokenUpdate unchanged,
				// with the Context first.
				com.lanvitor.jupiter.bridge.NavigationHelper.callbackTokenUpdate((android.content.Context) bundle.get(null),
					(java.lang.String) bundle.get("result")
				);
				return void.class;
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.NavigationHelper.class, false, void.class, "bindAlipayCallback",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("result", java.lang.String.class, false),
				new RouteMethod.RouteParam("integration", java.lang.Integer.class, true),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// integration is the only parameter here flagged true, and it is cast as a boxed
				// Integer. The cast itself therefore yields null for an absent key instead of
				// throwing.
				com.lanvitor.jupiter.bridge.NavigationHelper.callbackAlipayBind((android.content.Context) bundle.get(null),
					(java.lang.String) bundle.get("result"),
					(java.lang.Integer) bundle.get("integration")
				);
				return void.class;
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.NavigationHelper.class, false, void.class, "payCallback",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("result", java.lang.String.class, false),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// payCallback is wired to ignoreCallback, passing the Context and the result
				// string. The route returns void.class whatever that method does with them.
				com.lanvitor.jupiter.bridge.NavigationHelper.ignoreCallback((android.content.Context) bundle.get(null),
					(java.lang.String) bundle.get("result")
				);
				return void.class;
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.NavigationHelper.class, false, java.lang.String.class, "getChannel",
			new RouteMethod.RouteParam[]{
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// getChannel returns getPrimaryLocation() directly, and getSpm below returns
				// getSecondaryLocation(). Both routes declare String.class as their return type.
				return com.lanvitor.jupiter.bridge.NavigationHelper.getPrimaryLocation(
				);
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.NavigationHelper.class, false, java.lang.String.class, "getSpm",
			new RouteMethod.RouteParam[]{
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				return com.lanvitor.jupiter.bridge.NavigationHelper.getSecondaryLocation(
				);
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.NavigationHelper.class, false, boolean.class, "getShowedCityPicker",
			new RouteMethod.RouteParam[]{
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// The boolean from isCityPickerShown is autoboxed to Boolean when returned as
				// Object, matching the boolean.class return type declared for this route.
				return com.lanvitor.jupiter.bridge.NavigationHelper.isCityPickerShown(
				);
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.NavigationHelper.class, false, void.class, "setShowedCityPicker",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("showed", boolean.class, false),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// showed is unboxed with (boolean)(Boolean), so a missing entry throws
				// NullPointerException instead of storing a default.
				com.lanvitor.jupiter.bridge.NavigationHelper.setCityPickerShown((boolean)(java.lang.Boolean) bundle.get("showed")
				);
				return void.class;
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.NavigationHelper.class, false, void.class, "cleanChatDB",
			new RouteMethod.RouteParam[]{
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// cleanChatDB runs clearRealmData with no arguments and ignores the bundle.
				com.lanvitor.jupiter.bridge.NavigationHelper.clearRealmData(
				);
				return void.class;
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.NavigationHelper.class, false, void.class, "stopPush",
			new RouteMethod.RouteParam[]{
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// stopPush and the resumePush route below form a pair. Each passes only the
				// Context from the null key.
				com.lanvitor.jupiter.bridge.NavigationHelper.stopPushNotifications((android.content.Context) bundle.get(null));
				return void.class;
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.NavigationHelper.class, false, void.class, "resumePush",
			new RouteMethod.RouteParam[]{
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// resumePush mirrors stopPush, calling resumePushNotifications with the same
				// Context lookup.
				com.lanvitor.jupiter.bridge.NavigationHelper.resumePushNotifications((android.content.Context) bundle.get(null));
				return void.class;
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.NavigationHelper.class, false, void.class, "dial",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("phone", java.lang.String.class, false),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// The phone string is forwarded unchanged to dialPhone, after the Context.
				com.lanvitor.jupiter.bridge.NavigationHelper.dialPhone((android.content.Context) bundle.get(null),
					(java.lang.String) bundle.get("phone")
				);
				return void.class;
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.NavigationHelper.class, false, void.class, "selectTime",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("__RouterId__", int.class, false),
				new RouteMethod.RouteParam("time", long.class, false),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// Both values are unboxed: __RouterId__ via (int)(Integer) and time via
				// (long)(Long). Each must be present with exactly that boxed type; for example, an
				// Integer stored under time throws ClassCastException rather than widening to
				// long.
				com.lanvitor.jupiter.bridge.NavigationHelper.showDatePicker((android.content.Context) bundle.get(null),
					(int)(java.lang.Integer) bundle.get("__RouterId__"),
					(long)(java.lang.Long) bundle.get("time")
				);
				return void.class;
			}
		});
		// The route name isRunningForeground returns the result of isOnlyJPushOpenActivity.
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.NavigationHelper.class, false, boolean.class, "isRunningForeground",
			new RouteMethod.RouteParam[]{
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				return com.lanvitor.jupiter.bridge.NavigationHelper.isOnlyJPushOpenActivity(
				);
			}
		});
	}
}
