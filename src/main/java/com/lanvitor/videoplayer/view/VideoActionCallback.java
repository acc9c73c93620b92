/*
 * Supplies labels, enabled flags and start actions for the player's booking and consultation
 * buttons.
 */
package com.lanvitor.videoplayer.view;

public interface VideoActionCallback {
    boolean isConsultable();

    boolean isBookable();

    String getConsultationText();

    String getBookingText();

    void startConsultation();

    void startBooking();

    void reset();
}
