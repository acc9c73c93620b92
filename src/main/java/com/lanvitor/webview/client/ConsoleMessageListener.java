/*
 * A callback for messages a web page writes to its JavaScript console.
 */
package com.lanvitor.webview.client;

import android.webkit.ConsoleMessage;

public interface ConsoleMessageListener {
    void onConsoleMessage(ConsoleMessage consoleMessage);
}
