/*
 * Single-method check source whose outcome goes to the CheckListener it is given rather than to a
 * return value.
 */
package com.lanvitor.android.sdk.prome.check;

/**
 * One way of finding out whether there is an upgrade (a server, push data ...).
 */
public interface CheckPolicy {

    void checkUpgrade(CheckListener checkListener);
}
