/*
 * Lets a Context hand a VideoActionCallback to the player's action views.
 */
package com.lanvitor.videoplayer.view;

public interface CallbackProvider {
    VideoActionCallback getCallback();
}
