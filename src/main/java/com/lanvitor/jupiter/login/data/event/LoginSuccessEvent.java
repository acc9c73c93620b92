/*
 * Empty event type; only its class identity carries meaning.
 */
package com.lanvitor.jupiter.login.data.event;

public class LoginSuccessEvent {
}
