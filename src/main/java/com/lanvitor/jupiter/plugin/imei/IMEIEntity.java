/*
 * Serializable DataPacket subclass that carries one final IMEI string, set once by its
 * constructor.
 */
package com.lanvitor.jupiter.plugin.imei;

import com.lanvitor.android.sdk.dataupload.collect.DataPacket;

import java.io.Serializable;

public final class IMEIEntity extends DataPacket implements Serializable {
    public final String IMEI;

    public IMEIEntity(final String IMEI) {
        this.IMEI = IMEI;
    }

}
