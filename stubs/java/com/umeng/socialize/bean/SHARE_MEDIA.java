package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's platform names (Umeng's share SDK is served by no reachable
 * registry): the platforms the app's share screens name.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    WEIXIN_FAVORITE,
    QQ,
    QZONE,
    SINA
}
