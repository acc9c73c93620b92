/*
 * Token response; updateToken stores its token on the session user.
 */
package com.lanvitor.jupiter.login.data.dto;

public final class TokenDTO {

    public String token;
    public int integration;
}
