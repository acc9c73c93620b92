/*
 * Data packet holding idfa, os, spm and an integer registration flag, each set once by the
 * constructor.
 */
package com.lanvitor.jupiter.login.data.dto;

import com.lanvitor.android.sdk.dataupload.collect.DataPacket;

public class StatisticsDTO extends DataPacket {

    private final int isRegistered;
    private final String idfa;
    private final String os;
    private final String spm;

    public StatisticsDTO(String idfa,String os,String spm,int isRegistered) {
        this.idfa = idfa;
        this.os = os;
        this.isRegistered = isRegistered;
        this.spm = spm;
    }
}
