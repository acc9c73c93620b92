/*
 * Turns a support fragment's lifecycle callbacks into one visible or invisible state. LazyFragment
 * forwards onCreate, onResume, onPause, onHiddenChanged, setUserVisibleHint and onDestroyView
 * here, and most of them recompute the state through update. dispatchSupportVisible fires hooks
 * only on real changes and then pushes an update to added child LazyFragments, so a parent's flag
 * is always set before its children read it.
 */
package com.lanvitor.android.lazyfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Works out when a LazyFragment is really seen by the user (resumed, not hidden, its pager page
 * shown, and its parent seen too) and calls its hooks: onLazyInitView once per view, then
 * onSupportVisible / onSupportInvisible on every change. Child LazyFragments follow their parent.
 */
class VisibilityDelegate {

    private final LazyFragment fragment;
    private boolean supportVisible;
    /**
     * This stays true until the first visible dispatch for the current view and is reset by
     * onDestroyView.
     */
    private boolean firstVisible = true;
    private Bundle savedInstanceState;

    VisibilityDelegate(LazyFragment fragment) {
        this.fragment = fragment;
    }

    boolean isSupportVisible() {
        return supportVisible;
    }

    void onCreate(@Nullable Bundle savedInstanceState) {
        // The bundle is kept for onLazyInitView, which may run long after onCreate.
        this.savedInstanceState = savedInstanceState;
        VisibilityDispatcher.dispatchCreated(fragment, savedInstanceState);
    }

    void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // A null bundle here does not wipe the one kept from onCreate.
        if (savedInstanceState != null) {
            this.savedInstanceState = savedInstanceState;
        }
    }

    /**
     * Nothing to keep: visibility is worked out again from the fragment's state on resume.
     */
    void onSaveInstanceState(Bundle outState) {
    }

    void onResume() {
        update();
        VisibilityDispatcher.dispatchResumed(fragment);
    }

    void onPause() {
        // Pause forces invisible without checking other conditions; onResume works the state out
        // again.
        dispatchSupportVisible(false);
        VisibilityDispatcher.dispatchPaused(fragment);
    }

    void onHiddenChanged(boolean hidden) {
        update();
    }

    void setUserVisibleHint(boolean isVisibleToUser) {
        // Before the fragment is resumed, onResume works it out.
        if (fragment.isResumed()) {
            update();
        }
    }

    void onDestroyView() {
        // A new view needs its lazy init again.
        firstVisible = true;
    }

    private void update() {
        // All four conditions must hold: a resumed fragment whose user-visible hint is false, such
        // as a pager page not shown, stays invisible.
        dispatchSupportVisible(fragment.isResumed() && !fragment.isHidden()
                && fragment.getUserVisibleHint() && isParentVisible());
    }

    private boolean isParentVisible() {
        Fragment parent = fragment.getParentFragment();
        if (parent instanceof LazyFragment) {
            // The parent's delegate updates before its children, so this flag is already current
            // when a child asks.
            return ((LazyFragment) parent).isSupportVisible();
        }
        return parent == null || (!parent.isHidden() && parent.getUserVisibleHint());
    }

    private void dispatchSupportVisible(boolean visible) {
        // A repeat of the current state does nothing, so overlapping callbacks never fire the
        // hooks twice.
        if (supportVisible == visible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            if (firstVisible) {
                firstVisible = false;
                fragment.onLazyInitView(savedInstanceState);
            }
            fragment.onSupportVisible();
        } else {
            fragment.onSupportInvisible();
        }
        // The child manager is read only while the fragment is attached.
        if (fragment.isAdded()) {
            List<Fragment> children = fragment.getChildFragmentManager().getFragments();
            for (Fragment child : children) {
                // Children that are not added are skipped; their own onResume works out their
                // state later.
                if (child instanceof LazyFragment && child.isAdded()) {
                    ((LazyFragment) child).getVisibleDelegate().update();
                }
            }
        }
    }
}
