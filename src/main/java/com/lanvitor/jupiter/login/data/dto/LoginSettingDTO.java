/*
 * Login setting carrying a single boolean flag for forced login.
 */
package com.lanvitor.jupiter.login.data.dto;

public class LoginSettingDTO {
    public boolean is_forced_login;
}
