/*
 * Response carrying a single web login url string field.
 */
package com.lanvitor.jupiter.login.data.dto;

public class LoginUrlDTO {

    public String security_web_login_url;
}
