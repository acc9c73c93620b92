/*
 * A single action to be applied to a Jockey bridge instance.
 */
package com.lanvitor.android.webview.helper.jockey;

import com.jockey.Jockey;

public interface JockeyBinding {
    void bind(Jockey jockey);
}
