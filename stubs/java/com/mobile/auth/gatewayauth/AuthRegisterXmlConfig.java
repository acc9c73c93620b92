/*
 * Stand-in for the Aliyun phone-number authentication SDK (one-key login through the carrier
 * gateway), which is not served by any registry here. There is no carrier gateway, so the
 * environment is never available and no token is ever issued: it never signs anyone in.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

/** An extra layout for the authorisation page, with the delegate told when its view is made. */
public class AuthRegisterXmlConfig {

    private final int layoutId;
    /**
     * Kept but never called in this stub, since no page is ever made; the Aliyun SDK calls
     * onViewCreated once it has inflated the layout on its page.
     */
    private final AbstractPnsViewDelegate delegate;

    private AuthRegisterXmlConfig(Builder builder) {
        this.layoutId = builder.layoutId;
        this.delegate = builder.delegate;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public AbstractPnsViewDelegate getDelegate() {
        return delegate;
    }

    public static class Builder {
        private int layoutId;
        private AbstractPnsViewDelegate delegate;

        public Builder setLayout(int layoutId, AbstractPnsViewDelegate delegate) {
            this.layoutId = layoutId;
            this.delegate = delegate;
            return this;
        }

        public AuthRegisterXmlConfig build() {
            return new AuthRegisterXmlConfig(this);
        }
    }
}
