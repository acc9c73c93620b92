/*
 * A bottom tab bar: tabs added in order go into a horizontal row of equal-width cells, and each
 * tab click becomes selection state plus listener callbacks. currentPosition is the shared state
 * that the click handler, setCurrentItem, resetSelection and state restore all read or write, and
 * -1 means nothing is selected yet. A shadow bitmap is drawn above the bar's top edge; it shows
 * only because clipping is turned off on the bar, its tab row and its parent. Hiding and showing
 * slide the bar down by its own height, and wait for the next pre-draw pass when that height is
 * still 0.
 */
package com.lanvitor.segment.bottombar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.lanvitor.segment.SegmentResources;
import com.lanvitor.videoplayer.screen.DensityUtils2;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {


    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        /**
         * order is the clicked index and statusOrder the index being left, or 0 on the very first
         * selection.
         */
        void onTabChanged(int order, int statusOrder);

        void onTabReselected(int position);
    }

    private static final int ANIMATION_DURATION = 200;
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * Target state of the last show or hide request; it is updated at once, even when the movement
     * itself is deferred.
     */
    private boolean visible = true;
    private List<BottomBarTab> tabs = new ArrayList<>();
    private LinearLayout tabContainer;
    private LinearLayout.LayoutParams tabParams;

    /**
     * Index into tabs of the selected tab, or -1 before the first selection or after
     * resetSelection.
     */
    private int currentPosition = -1;
    private OnTabSelectedListener tabSelectedListener;

    private Bitmap bitmap;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setClipChildren(false);
        // LinearLayout skips onDraw by default; without this the shadow in onDraw would never be
        // drawn.
        setWillNotDraw(false);
        setOrientation(LinearLayout.VERTICAL);
        paint.setColor(ContextCompat.getColor(context, SegmentResources.ColorResource.segment_divider_dark));
        paint.setStrokeWidth(DensityUtils2.dpToPx(context, 0.7f));

        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tabContainer.setClipChildren(false);

        // One params object is shared by every tab: zero width with weight 1 gives each tab an
        // equal share of the row.
        tabParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        tabParams.weight = 1f;
        bitmap = BitmapFactory.decodeResource(getResources(), SegmentResources.DrawableResource.segment_bottom_shadow);
        // Stretches the shadow to the screen width in pixels and halves its decoded height.
        bitmap = Bitmap.createScaledBitmap(bitmap, getResources().getDisplayMetrics().widthPixels, bitmap.getHeight() / 2, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn at a negative y so the whole bitmap sits just above the bar's top edge, outside
        // its bounds.
        canvas.drawBitmap(bitmap, 0, -bitmap.getHeight(), paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The shadow lies outside the bar, so the parent must also stop clipping or the shadow
        // would be cut off.
        View view = (View) this.getParent();
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setClipChildren(false);
        }
    }

    /**
     * Sets the click handler, then appends the tab to both the view row and the list; the handler
     * finds its index in tabs, so the two must stay in the same order. Returns this for chaining.
     */
    public BottomBar addTab(final BottomBarTab tab) {
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks change no selection at all.
                if (tabSelectedListener != null) {
                    // indexOf searches the current list, so after clearTabs a tab added earlier
                    // gets -1 and its click is ignored.
                    int index = tabs.indexOf(v);
                    if (index != -1) {
                        // First selection: statusOrder is passed as 0 and onTabSelected is not
                        // called.
                        if (currentPosition == -1) {
                            tabSelectedListener.onTabChanged(index, 0);
                            tab.setSelected(true);
                            currentPosition = index;
                        } else if (currentPosition == index) {
                            tabSelectedListener.onTabReselected(index);
                        } else {
                            // Clamp in case the list shrank, for example after clearTabs and
                            // re-adding fewer tabs, so tabs.get below stays in range.
                            if (currentPosition > tabs.size() - 1) {
                                currentPosition = tabs.size() - 1;
                            }
                            // Example: tab 0 selected and tab 2 clicked gives onTabChanged(2, 0),
                            // tab 2 selected, onTabSelected(0) with the old position, tab 0
                            // deselected, then currentPosition 2.
                            tabSelectedListener.onTabChanged(index, currentPosition);
                            tab.setSelected(true);
                            tabSelectedListener.onTabSelected(currentPosition);
                            tabs.get(currentPosition).setSelected(false);
                            currentPosition = index;
                        }
                    }
                }
            }
        });
        tab.setLayoutParams(tabParams);
        tabContainer.addView(tab);
        tabs.add(tab);
        return this;
    }

    public LinearLayout getTabLayout() {
        return tabContainer;
    }

    public void clearTabs() {
        // Only the list is replaced; views already in the tab row are kept.
        tabs = new ArrayList<>();
    }

    public void resetSelection() {
        // The next click is then handled as a first selection; no tab's selected look is cleared
        // here.
        currentPosition = -1;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    public void setCurrentItem(final int position) {
        // Posted so it runs after pending layout; performClick goes through the same handler as a
        // tap, so it does nothing while no listener is set.
        tabContainer.post(new Runnable() {
            @Override
            public void run() {
                tabContainer.getChildAt(position).performClick();
            }
        });
    }

    public int getCurrentItemPosition() {
        return currentPosition;
    }

    @Nullable
    public BottomBarTab getTab(int position) {
        // Returns null for positions at or past the end of the list.
        return tabs.size() <= position ? null : tabs.get(position);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Only the selected index is saved, not the tabs.
        return new SavedState(superState, currentPosition);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState above.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        if (currentPosition != savedState.position) {
            // Nothing selected yet: just mark the restored tab, with no listener calls.
            if (currentPosition == -1) {
                View tabView = tabContainer.getChildAt(savedState.position);
                if (tabView != null) {
                    tabView.setSelected(true);
                }
                currentPosition = savedState.position;
                return;
            }
            // Otherwise the selected look moves from the current tab to the restored one;
            // getChildAt gives null for an index out of range, and that tab is skipped.
            View tabView = tabContainer.getChildAt(currentPosition);
            if (tabView != null) {
                tabView.setSelected(false);
            }
            tabView = tabContainer.getChildAt(savedState.position);
            if (tabView != null) {
                tabView.setSelected(true);
            }
        }
        currentPosition = savedState.position;
    }

    static class SavedState extends BaseSavedState {

        private int position;

        public SavedState(Parcelable superState, int position) {
            super(superState);
            this.position = position;
        }

        /**
         * Reads in the order writeToParcel writes: super state first, then position.
         */
        public SavedState(Parcel source) {
            super(source);
            position = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(position);
        }

        /**
         * Required by Parcelable so the framework can rebuild SavedState from a parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    public void hide() {
        hide(true);
    }

    public void show() {
        show(true);
    }

    public void hide(boolean animate) {
        applyVisibility(false, animate, false);
    }

    public void show(boolean animate) {
        applyVisibility(true, animate, false);
    }

    public boolean isBarVisible() {
        return visible;
    }

    /**
     * force is true only from the pre-draw retry; it skips both the no-change check, since visible
     * was already set, and the zero-height check.
     */
    private void applyVisibility(final boolean shown, final boolean animate, boolean force) {
        if (visible != shown || force) {
            visible = shown;
            int height = getHeight();
            if (height == 0 && !force) {
                // Height unknown before layout: retry once the view is about to be drawn
                ViewTreeObserver vto = getViewTreeObserver();
                // If the observer is not alive the code falls through and applies with height 0,
                // so a hide then moves the bar by nothing.
                if (vto.isAlive()) {
                    vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        public boolean onPreDraw() {
                            ViewTreeObserver currentVto = getViewTreeObserver();
                            if (currentVto.isAlive()) {
                                // Removed first so the retry runs only once.
                                currentVto.removeOnPreDrawListener(this);
                            }
                            applyVisibility(shown, animate, true);
                            return true;
                        }
                    });
                    return;
                }
            }
            // Hidden means translated down by the full height, for example 56 px tall gives
            // translationY 56; shown returns it to 0.
            int offset = shown ? 0 : height;
            if (animate) {
                animate().setInterpolator(interpolator).setDuration(ANIMATION_DURATION).translationY(offset);
            } else {
                ViewCompat.setTranslationY(this, offset);
            }
        }
    }
}
