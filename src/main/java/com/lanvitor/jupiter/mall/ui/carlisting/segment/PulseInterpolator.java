/*
 * Runs linearly up to 0.75 and then follows a sine wave: input 0.875 gives sin(π/2) = 1, and input
 * 1 gives about 0.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.segment;

import android.animation.TimeInterpolator;

public class PulseInterpolator implements TimeInterpolator {  
    private float      amplitude = 0.15f;
  
    @Override  
    public float getInterpolation(float paramFloat) {  
        if (paramFloat < 0.75D) {
            return paramFloat;  
        }
        return (float) Math.sin(Math.PI * 4D * (paramFloat - 0.75D));  
    }  
}
