package com.lanvitor.apps.destiny.imageviwer.b;

/**
 * Start and end notifications that carry no gesture data.
 */
public interface GestureCallback
{
    void onStart();
    void onEnd();
}
