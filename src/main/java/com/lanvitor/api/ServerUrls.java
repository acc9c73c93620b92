/*
 * Keeps the selector that chooses among the production, pre-release and development base URLs used
 * by RetrofitClient.
 */
package com.lanvitor.api;

import com.lanvitor.android.sdk.sdkbase.BaseUrlSelector;

public final class ServerUrls {

	/**
	 * 生产地址 
	 */
	private final static String prodUrl = "https://msgcenter.vendor.example/";

	
	/**
	 * 预发布环境
	 */
	private final static String preUrl = "http://msgcenter.prepub.qaproxy.vendor.example/";
	
	/**
	 * 开发环境
	 */
	private final static String devUrl = "http://msgcenter.qaproxy.vendor.example/";

	/**
	 * RetrofitClient reads this only once, when it first builds Retrofit, so replacing the
	 * selector after that has no effect there.
	 */
	private static BaseUrlSelector selector;
	static {
		selector = new BaseUrlSelector.Builder()
				.setProdUrl(prodUrl)    // 设置sdk正式环境的地址。
				.setPreUrl(preUrl)      // 设置sdk预发布环境的地址。
				.setDevUrl(devUrl)      // 设置sdk开发测试环境地址。
				.build();
	}


	public static BaseUrlSelector getSelector() {
		return selector;
	}

	@Deprecated
	public static void setSelector(BaseUrlSelector selector) {
		ServerUrls.selector = selector;
	}

	/**
	 * 自定义基础url。
	 * @param customUrl 自定义的url地址
	 */
	public static void setCustomUrl2(String customUrl) {
		// Rebuilds the selector from the three fixed addresses plus the custom one. This replaces
		// any earlier selector, including one passed to setSelector.
		selector = new BaseUrlSelector.Builder()
				.setProdUrl(prodUrl)    // 设置sdk正式环境的地址。
				.setPreUrl(preUrl)      // 设置sdk预发布环境的地址。
				.setDevUrl(devUrl)      // 设置sdk开发测试环境地址。
				// custom url
				.setCustomUrl(customUrl)
				.build();
		}
}
