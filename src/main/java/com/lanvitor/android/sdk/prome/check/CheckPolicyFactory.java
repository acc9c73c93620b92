/*
 * Supplies a fresh CheckPolicy for each check, either the default one or one chosen by a key
 * string.
 */
package com.lanvitor.android.sdk.prome.check;

/**
 * Makes the policy of each check; the key picks one policy among several.
 */
public interface CheckPolicyFactory {

    CheckPolicy create();

    CheckPolicy create(String key);
}
