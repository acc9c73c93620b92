/*
 * An Animation that moves a view along a Path. At each frame it finds the point at the
 * interpolated fraction of the path's length and sets the transformation matrix to translate by
 * that point, so path coordinates act as offsets from the view's laid-out position.
 */
package com.lanvitor.jupiter.mall.util;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class PathAnimation extends Animation {
    PathMeasure pathMeasure;

    public PathAnimation(Path path) {
        this.pathMeasure = new PathMeasure(path, false);
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
                                       Transformation t) {
        float[] coord = new float[2];
        pathMeasure.getPosTan(pathMeasure.getLength() * interpolatedTime,
                coord, null);
        float x = coord[0];
        float y = coord[1];
        //使用setTranslate设置位移。
        t.getMatrix().setTranslate(x, y);
    }
}
