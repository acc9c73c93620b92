package com.shuyu.a.a;

/**
 * Resource ids of this library module.
 */
public final class R {
    public static final class string {
        public static final int ijkplayer_dummy = 2131689689;
    }
}
