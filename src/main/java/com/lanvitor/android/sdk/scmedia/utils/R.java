package com.lanvitor.android.sdk.scmedia.utils;

public final class R {
    public final static class string {
        public static final int app_name = 0x7f0f002a;
    }
}
