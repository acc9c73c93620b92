/*
 * Routes a back press through the activity's fragments. It searches the fragment tree for the
 * top-most resumed, visible TowerFragment. That fragment, then each enclosing TowerFragment, gets
 * a chance to consume the press. If none does, a default runs: either the BackAction from the
 * latest handleBackPressed call, which is kept in a field so a later dispatchBack can use it, or
 * popping the activity's back stack or finishing the activity.
 */
package com.lanvitor.android.webview;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class BackStackHelper {
    public BackStackHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public interface BackAction {
        void run();
    }

    private FragmentActivity activity;
    private BackAction backAction;

    public void handleBackPressed() {
        handleBackPressed(null);
    }

    /**
     * The action is stored before the search so that any later dispatchBack on this helper uses
     * it; calling without an action resets the default to popOrFinish.
     */
    public void handleBackPressed(final BackAction action) {
        this.backAction = action;
        final FragmentManager manager = activity.getSupportFragmentManager();
        TowerFragment towerFragment = findVisibleTowerFragment(null, manager);
        boolean result = tryHandleBack(towerFragment);
        if (!result) {
            dispatchBack();
        }
    }

    /**
     * 递归查找处于栈顶的可用的fragment
     */
    @Nullable
    TowerFragment findVisibleTowerFragment(Fragment last, FragmentManager manager) {
        // Scans fragments from the last added to the first, descending only into ones that are
        // resumed, not hidden and user-visible; the first branch yielding a TowerFragment wins. If
        // no child qualifies, `last` itself is the answer when it is a TowerFragment. Example:
        // visible TowerFragment A holds visible plain fragment B with no visible children;
        // recursion into B gives null, so A is returned.
        TowerFragment result;
        List<Fragment> fragments = manager.getFragments();
        // A null list is treated like an empty one, so the answer falls back to `last`.
        if (fragments == null) {
            result = last instanceof TowerFragment ? (TowerFragment) last : null;
        } else {
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment.isResumed() && !fragment.isHidden() && fragment.getUserVisibleHint()) {
                    result = findVisibleTowerFragment(fragment, fragment.getChildFragmentManager());
                    if (result != null) {
                        return result;
                    }
                }
            }
            result = last instanceof TowerFragment ? (TowerFragment) last : null;
        }
        return result;
    }

    /**
     * 递归回溯处理是否需要自己拦截处理
     */
    boolean tryHandleBack(TowerFragment towerFragment) {
        // Tries the fragment, then climbs to the nearest enclosing TowerFragment, skipping plain
        // parents. A null argument means none found or no ancestors left, and yields false so the
        // caller runs dispatchBack. TowerFragment.handleBackPress as shown always returns true, so
        // the climb is reached only when a subclass overrides it.
        if (towerFragment != null) {
            if (towerFragment.handleBackPress()) {
                return true;
            }
            Fragment parentFragment = towerFragment.getParentFragment();
            while (parentFragment != null && !(parentFragment instanceof TowerFragment)) {
                parentFragment = parentFragment.getParentFragment();
            }
            if (tryHandleBack((TowerFragment) parentFragment)) {
                return true;
            }
        }
        return false;
    }

    void dispatchBack() {
        if (backAction == null) {
            popOrFinish();
        } else {
            backAction.run();
        }
    }

    /**
     * Pops only when more than one entry exists, so the last entry is never popped; with zero or
     * one entry the activity finishes. The pop runs synchronously.
     */
    private void popOrFinish() {
        int count = activity.getSupportFragmentManager().getBackStackEntryCount();
        if (count > 1) {
            activity.getSupportFragmentManager().popBackStackImmediate();
        } else {
            activity.finish();
        }
    }
}
