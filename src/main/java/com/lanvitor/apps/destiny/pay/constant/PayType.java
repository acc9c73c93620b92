/*
 * Annotation holding source-retained string constants for the two pay types that the presenter
 * sends to the backend.
 */
package com.lanvitor.apps.destiny.pay.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 支付方式
 *
 */

@Retention(RetentionPolicy.SOURCE)
public @interface PayType {
    String PAY_TYPE_ALI = "ALIPAY";
    String PAY_TYPE_WX = "WEIXIN";
}
