/*
 * Two-method callback contract that signals when an action starts and when it ends.
 */
package com.lanvitor.apps.destiny.imageviwer.gestures;

public interface GestureCallback
{
    void onStart();
    void onEnd();
}
