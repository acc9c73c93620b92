/*
 * Holds the fields of one reported event for the DataPacket it extends. Each setter stores its
 * value as given, with no checks or copies. The event id, attributes and previous event id can be
 * read back here, while the user id and time only have setters.
 */
package com.lanvitor.android.sdk.mobstat.lib.entry;

import com.lanvitor.android.sdk.dataupload.collect.DataPacket;

/**
 * One event as MobStat reports it (plugin "10010"): its id, its attributes as a JSON object string,
 * and the id of the event reported before it.
 */
public class EventEntry extends DataPacket {
    private String eventId;
    private String attributes;
    private String preEventId;
    private String userId;
    /**
     * A plain long, so it stays 0 until setTime is called.
     */
    private long time;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public String getPreEventId() {
        return preEventId;
    }

    public void setPreEventId(String preEventId) {
        this.preEventId = preEventId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
