/*
 * Gson-mapped settings for three delivery channels, push, SMS and email, each with a name and a
 * value string. The @Expose marks only matter when Gson is built with
 * excludeFieldsWithoutExposeAnnotation, and in that case these are the fields it reads and writes.
 */
package com.lanvitor.sysmsglib.entity;

import com.google.gson.annotations.Expose;

public class ChannelSettings {

    @Expose
    private ChannelItem push;

    @Expose
    private ChannelItem sms;

    @Expose
    private ChannelItem email;

    public ChannelItem getPush() {
        return push;
    }

    public void setPush(ChannelItem push) {
        this.push = push;
    }

    public ChannelItem getSms() {
        return sms;
    }

    public void setSms(ChannelItem sms) {
        this.sms = sms;
    }

    public ChannelItem getEmail() {
        return email;
    }

    public void setEmail(ChannelItem email) {
        this.email = email;
    }

    /**
     * One channel entry; a field stays null when the JSON leaves it out.
     */
    public static class ChannelItem {
        @Expose
        private String name;

        @Expose
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
