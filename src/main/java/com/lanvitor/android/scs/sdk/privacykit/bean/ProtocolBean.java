/*
 * Immutable name and url pair; OnProtocolClickListener receives the whole bean, so a listener has
 * both.
 */
package com.lanvitor.android.scs.sdk.privacykit.bean;

/**
 * A protocol the user is asked to agree to: its name and the page it is read at.
 */
public class ProtocolBean {

    private final String name;
    private final String url;

    public ProtocolBean(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
