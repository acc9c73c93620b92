/*
 * Holds one public int carOwnerPattern field, which reads 0 until it is assigned.
 */
package com.lanvitor.jupiter.data.dto;

public class CarOwnerPatternDTO {

    /**
     * carOwnerPattern : 1
     */

    public int carOwnerPattern;

}
