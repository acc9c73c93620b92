/*
 * Response holding a url and a token; requestCaptcha uses whichever is non-empty.
 */
package com.lanvitor.jupiter.login.data.dto;

public class GetCaptchaUrlByPhoneDTO {
    public String url;
    public String token;
}
