/*
 * Carries a chat session's extras. source has no setter or constructor argument, so it stays null
 * unless filled by reflection.
 */
package com.lanvitor.android.carcard;

/**
 * The chat session's extras as a plugin reads them: source is the JSON of the car or shop the
 * chat was opened from.
 */
public class ExtraEntity {
    private String source;

    public String getSource() {
        return source;
    }
}
