/*
 * Annotation holding source-retained int codes for the three payment outcomes: success, failure
 * and cancellation.
 */
package com.lanvitor.apps.destiny.pay.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 支付结果状态码。
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PayResultCode {
    int PAY_SUCCESS = 0;            // 支付成功
    int PAY_ERROR = 1;              // 支付失败
    int PAY_CANCEL = 2;            // 取消支付
}
