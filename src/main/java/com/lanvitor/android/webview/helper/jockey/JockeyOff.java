/*
 * A binding that removes the bridge handler registered under the given event name.
 */
package com.lanvitor.android.webview.helper.jockey;

import com.jockey.Jockey;

public class JockeyOff implements JockeyBinding {

    private String name;

    public JockeyOff(String name) {
        this.name = name;
    }

    @Override
    public void bind(Jockey jockey) {
        jockey.off(name);
    }
}
