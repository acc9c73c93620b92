/*
 * Maps each session kind to the string form stored in its constant and looks kinds up by that
 * string.
 */
package com.lanvitor.android.sdk.chat.ui.constant;

public enum SessionType {
    PERSONAL_TYPE("personal"), // 个人商户账号
    SHOP_TYPE("shop"); // 多人账号

    private final String type;

    SessionType(String type) {
        this.type = type;
    }


    public String getType() {
        return type;
    }


    /**
     * Exact, case-sensitive match against each constant's string; returns null when nothing
     * matches and throws NullPointerException on a null argument.
     */
    public static SessionType typeOf(String sessionType) {
        for (SessionType sessionType1 : values()) {
            if (sessionType.equals(sessionType1.getType())) {
                return sessionType1;
            }
        }
        return null;
    }
}
