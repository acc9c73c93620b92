/*
 * A CompoundButton that paints itself instead of using a drawable. A click toggles the checked
 * state through CompoundButton, which then calls the listener. onDraw paints the track and thumb
 * from isChecked and the configuration. The listener is also kept in a field, so
 * setCheckedWithoutCallback can detach it and reattach it around a state change.
 */
package com.lanvitor.sysmsglib.ui.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track (accent colour when on) with a round thumb at its end.
 */
public class SwitchButton extends CompoundButton {

    /**
     * Replaced whole by setConfiguration, which redraws. Changing the object returned by
     * getConfiguration does not redraw until something else invalidates the view.
     */
    private SwitchButtonConfiguration configuration = new SwitchButtonConfiguration();
    private OnCheckedChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets taps reach CompoundButton.performClick, which toggles the state.
        setClickable(true);
    }

    public SwitchButtonConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(SwitchButtonConfiguration configuration) {
        this.configuration = configuration;
        invalidate();
    }

    /**
     * Keeps its own reference because CompoundButton offers no getter for the listener, and
     * setCheckedWithoutCallback needs it back.
     */
    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * switchTo and setCheckedAnimated both just call setChecked, so both notify the listener, and
     * nothing is animated between states.
     */
    public void switchTo(boolean checked) {
        setChecked(checked);
    }

    public void setCheckedAnimated(boolean checked) {
        setChecked(checked);
    }

    /** Sets the state without telling the listener. */
    public void setCheckedWithoutCallback(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * The default size is 48 x 28 dp, for example 144 x 84 px at density 3. resolveSize lets an
     * exact parent spec, or a smaller AT_MOST one, win.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(isChecked() ? configuration.getAccentColor() : Color.parseColor("#DDDDDD"));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The thumb radius is two pixels less than half the height, which leaves a ring of track
        // around the thumb. The thumb's centre sits h/2 from the right end when checked and h/2
        // from the left end when not.
        float radius = h / 2 - 2;
        canvas.drawCircle(isChecked() ? w - h / 2 : h / 2, h / 2, radius, paint);
    }
}
