/*
 * Every method body is empty; nothing is stored or forwarded.
 */
package com.lanvitor.webview.client;

/** A WebEventListener whose methods do nothing: override the ones wanted. */
public class WebEventAdapter implements WebEventListener {

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    /**
     * failingUrl is the address whose load failed, and errorCode and description describe that
     * failure.
     */
    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onReceivedTitle(String title) {
    }

    @Override
    public void onProgressChanged(int newProgress) {
    }
}
