/*
 * Runs fly-to-target animations. Each startFly snapshots a source view into a circular
 * FlyImageView, places it over the activity window between two anchor views, and starts it.
 * Running views stay in a list until their end callback removes them, so clearFlyViews can cancel
 * all that are still in flight.
 */
package com.lanvitor.jupiter.mall.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：飞行动画管理器
 */
public class FlyAnimationManager {
    private List<FlyImageView> flyViews = new ArrayList<>();

    /**
     * Copies the view's current drawing into an RGB_565 bitmap of the same size. The source must
     * already be laid out with non-zero width and height, or createBitmap throws.
     */
    private FlyImageView createFlyImage(View view) {
        FlyImageView imageView = new FlyImageView(view.getContext());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    /**
     * Order matters. Both positions are computed before the view is added and laid out at its
     * start point. The view is registered before the animation starts so that the end callback
     * finds it in the list.
     */
    public void startFly(View source, View sourcePoint, View endPoint) {
        FlyImageView imageView = createFlyImage(source);
        imageView.setStartPosition(sourcePoint);
        imageView.setEndPosition(endPoint);
        imageView.addToWindow();
        addFlyView(imageView);
        imageView.startFlyAnimation();
    }

    private void addFlyView(FlyImageView view) {
        if (flyViews.contains(view)) {
            flyViews.remove(view);
        }
        view.setAnimListener(new FlyImageView.AnimListener() {
            @Override
            public void onAnimEnd(FlyImageView view) {
                removeFlyView(view);
            }
        });
        flyViews.add(view);
    }

    private void removeFlyView(FlyImageView view) {
        if (flyViews.contains(view)) {
            flyViews.remove(view);
        }
    }

    /**
     * Cancelling removes each view from the window without calling its end listener; the list is
     * then emptied.
     */
    public void clearFlyViews() {
        if (flyViews.size() > 0) {
            for (FlyImageView flyView : flyViews) {
                if (flyView != null) {
                    flyView.cancelFly();
                }
            }
        }
        flyViews.clear();
    }

}
