/*
 * Holds one public protocol string, with no accessors and no validation.
 */
package com.lanvitor.jupiter.data.dto;

public class PushDTO {

    public String protocol;

}
