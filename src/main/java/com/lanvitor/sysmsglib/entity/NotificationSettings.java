/*
 * Request body for changing notification settings, made of a user id, an app code and a nested
 * state that holds one int value. SettingsService sends the whole object as the body of the
 * notify-settings PUT. The matching GET returns only the nested state.
 */
package com.lanvitor.sysmsglib.entity;

/**
 * 修改通知设置入参
 */
public class NotificationSettings {
    private String userId;
    private String app;
    private NotificationState setting;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public NotificationState getSetting() {
        return setting;
    }

    public void setSetting(NotificationState setting) {
        this.setting = setting;
    }

    public static class NotificationState {
        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
