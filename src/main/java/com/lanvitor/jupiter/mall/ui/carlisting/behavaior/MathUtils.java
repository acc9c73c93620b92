/*
 * Pins a value into [lower, upper]: clamp(12, 0, 10) gives 10, and clamp(-3, 0, 10) gives 0.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.behavaior;

public class MathUtils {
    static int clamp(int value, int lower, int upper) {
        return  value < lower ? lower : (value > upper ? upper : value);
    }

    static float clamp(float value, float lower, float upper) {
        return value < lower ? lower : (value > upper ? upper : value);
    }
}
