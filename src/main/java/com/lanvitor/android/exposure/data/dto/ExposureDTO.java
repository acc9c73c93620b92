/*
 * Immutable record of one exposure event, sent as a DataPacket. The constructor copies each caller
 * value into a final field and sets the log time itself, so nothing changes after creation.
 */
package com.lanvitor.android.exposure.data.dto;

import com.lanvitor.android.sdk.dataupload.collect.DataPacket;

public class ExposureDTO extends DataPacket {

    /**
     * 用户人的唯一标识
     */
    private final String userId;

    /**
     * 记录日志的时间
     */
    private final long   logTime;

    /**
     * 行为类型
     */
    private final int    behavType;

    /**
     * 曝光对象类型
     */
    private final int    obType;

    /**
     * 曝光对象ID
     */
    private final String obId;

    /**
     * 曝光对象的序号
     */
    private final int    obSeq;

    private final String requestId;

    private final String bizcode;

    public ExposureDTO(String userId, int behavType, int obType, String obId, int obSeq,
                       String requestId, String bizcode){
        this.userId      = userId;
        // The time is read from the wall clock at construction rather than passed in, so build the
        // object at the moment the event is logged.
        this.logTime     = System.currentTimeMillis();
        this.behavType   = behavType;
        this.obType      = obType;
        this.obId        = obId;
        this.obSeq       = obSeq;
        this.requestId   = requestId;
        this.bizcode     = bizcode;
    }
}
