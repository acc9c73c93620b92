/*
 * Holds the location schedule chosen by login and order state. setType fills in the base interval,
 * the hour bounds and the user type, and the other accessors derive values from them.
 */
package com.lanvitor.android.sdk.gps;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

/**
 * 定位策略
 */

public class Strategy implements Serializable {

    // 未登录
    public static final int TYPE_NOT_LOGIN = 1;
    // 已登录，有订单
    public static final int TYPE_LOGIN_WITH_ORDER = 3;
    // 已登录，无订单
    public static final int TYPE_LOGIN_NO_ORDER = 2;

    private static final int USER_TYPE_TANGECHE = 1;
    // 普通用户
    private static final int USER_TYPE_NORMAL = 0;

    private int type;
    private int interval;
    private int inActiveClockStart;
    private int inActiveClockEnd;
    private int userType;

    public int getType() {
        return type;
    }

    /**
     * Each known type sets a preset interval and hour window, and the login types also set the
     * user type. TYPE_NOT_LOGIN leaves userType unchanged, and an unknown type changes only the
     * type field.
     */
    public Strategy setType(int type) {
        this.type = type;
        switch (type) {
            case TYPE_NOT_LOGIN:
                interval = -1;
                inActiveClockStart = 0;
                inActiveClockEnd = 23;
                break;
            case TYPE_LOGIN_NO_ORDER:
                userType = USER_TYPE_NORMAL;
                interval = 3600 * 1000;
                inActiveClockStart = 2;
                inActiveClockEnd = 6;
                break;
            case TYPE_LOGIN_WITH_ORDER:
                userType = USER_TYPE_TANGECHE;
                interval = 10 * 60 * 1000;
                inActiveClockStart = 2;
                inActiveClockEnd = 6;
                break;
        }
        return this;
    }

    public int getUserType() {
        return userType;
    }

    void setInterval(int interval) {
        this.interval = interval;
    }

    int getInterval() {
        return interval;
    }

    /**
     * Integer division: a 600000 ms interval gives 200000 here and 300000 in getJobInterval. The
     * not-logged-in interval of -1 gives 0 for both.
     */
    int getAlarmInterval() {
        return interval / 3;
    }

    int getJobInterval() {
        return interval / 2;
    }

    /**
     * Returns true when the hour is at or before the start or at or after the end. With bounds 2
     * and 6, hours 0–2 and 6–23 are true and 3–5 false. With 0 and 23, only hours 0 and 23 are
     * true. The Calendar uses the device's default time zone.
     */
    boolean isActiveTime() {
        Calendar cd = Calendar.getInstance(Locale.CHINA);
        cd.setTimeInMillis(System.currentTimeMillis());
        int hour = cd.get(Calendar.HOUR_OF_DAY);
        return hour <= inActiveClockStart || hour >= inActiveClockEnd;
    }

    @Override
    public String toString() {
        return "Strategy{" +
                "type=" + type +
                ", userType=" + userType +
                ", interval=" + interval +
                ", inActiveClockStart=" + inActiveClockStart +
                ", inActiveClockEnd=" + inActiveClockEnd +
                '}';
    }
}
