/*
 * A focusable, full-screen PopupWindow whose transparent FrameLayout container holds the content
 * view. Tapping the container dismisses the popup, while setContent makes the content clickable so
 * taps on it are consumed instead. show places the popup below an anchor, fades the container
 * background from transparent to a dim colour and slides the content down from above. setContent
 * must be called before show, because animateIn reads content.
 */
package com.lanvitor.segment.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.lanvitor.segment.R;

public class OverlayPopup {

    private PopupWindow popupWindow;
    private ViewGroup container;
    private View content;
    private Context context;

    public OverlayPopup(Context context) {
        this.context = context;

        container = new FrameLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setBackgroundColor(Color.TRANSPARENT);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fires only for taps that the content view does not consume, which means taps on
                // the dimmed area.
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(container,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(),
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        popupWindow.setAnimationStyle(R.style.Segment_SortPopAnim);
        popupWindow.setOutsideTouchable(false);
    }

    public void setContent(View content) {
        if (content != null) {
            content.setClickable(true);
            this.content = content;
            // Each call adds another child to the container, but only the latest one is kept in
            // content and animated.
            container.addView(content);
        }
    }

    public void show(View anchor) {
        // On N and later, the popup is placed at an absolute screen y just under the anchor. For
        // example, an anchor at screen y 200 with height 100 gives y = 300. Below N,
        // showAsDropDown is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            /* Android 7.0 及以上特殊处理, 在锚点下方显示 */
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int screenY = location[1];
            int y = anchor.getHeight() + screenY;
            // Only above N, the height is limited to the space under the anchor. For example, a
            // display height of 1920 with y = 300 gives a popup height of 1620.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                int soHeight = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
                popupWindow.setHeight(soHeight - y);
            }
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, y);
        } else {
            popupWindow.showAsDropDown(anchor);
        }

        fadeInBackground();

        animateIn();
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void animateIn() {
        // Waits for the pre-draw pass because the content height is only known after layout.
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                /* pre draw 方法会执行很多次, 这里只执行一次 */
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                // Moves the content up by its full height so it starts just above its laid-out
                // place, then animates the translation back to 0 over 300 ms.
                content.setY(-content.getHeight());
                content.animate().translationY(0).setDuration(300).start();
                // Returning true lets the current frame draw.
                return true;
            }
        });
    }

    public void fadeInBackground() {
        ColorDrawable from = new ColorDrawable();
        from.setColor(Color.TRANSPARENT);

        ColorDrawable to = new ColorDrawable();
        to.setColor(Color.parseColor("#70000000"));

        Drawable[] layers = new Drawable[]{from, to};
        // A new transition is built on each call and runs over the same 300 ms as the slide-in.
        TransitionDrawable background = new TransitionDrawable(layers);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            container.setBackground(background);
        } else {
            container.setBackgroundDrawable(background);
        }

        background.startTransition(300);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public ViewGroup getContainer() {
        return container;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }
}
