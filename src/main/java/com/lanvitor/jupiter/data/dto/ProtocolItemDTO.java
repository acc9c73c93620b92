package com.lanvitor.jupiter.data.dto;

/**
 * One protocol (user agreement or privacy policy) newer than the one the user confirmed; the app
 * reads none of its fields.
 */
public class ProtocolItemDTO {
}
