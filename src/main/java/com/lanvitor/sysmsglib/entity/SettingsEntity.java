/*
 * A plain data holder with public fields and no logic.
 */
package com.lanvitor.sysmsglib.entity;

/**
 * The message-centre switches of a user, as saved by putSettings.
 */
public class SettingsEntity {
    public String noDisturbTime;
    /**
     * Boxed, so it can be null as well as true or false.
     */
    public Boolean isCloseMsgc;
}
