/*
 * Response with an integer code and a token string.
 */
package com.lanvitor.jupiter.login.data.dto;

public class SendPhoneCodeLoginDTO {
    public  int    code;
    public  String token;
}
