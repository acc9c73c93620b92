/*
 * Sign response holding an order info string and a parameter string.
 */
package com.lanvitor.jupiter.login.data.dto;

public final class SignDTO {

    public String order_info;
    public String paramStr;
}
