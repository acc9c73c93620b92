/*
 * Fragment base class that forwards its lifecycle and visibility callbacks to a
 * VisibilityDelegate, whose isSupportVisible answers this fragment's isSupportVisible. Subclasses
 * override the empty hooks onSupportVisible, onSupportInvisible and onLazyInitView. Each override
 * calls super first and then the delegate, so the delegate sees the fragment after the framework
 * has updated it.
 */
package com.lanvitor.android.lazyfragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * 懒加载Fragment
 */

public class LazyFragment extends Fragment {
    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    /**
     * Host activity captured in onAttach; it is null until the fragment is attached.
     */
    protected Activity _mActivity;

    public final boolean isSupportVisible() {
        return getVisibleDelegate().isSupportVisible();
    }

    private VisibilityDelegate mVisibleDelegate;

    /**
     * Lazyfragment 初始化工作
     *
     * @param savedInstanceState savedInstanceState
     */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When attached through a Context that is not an Activity, falls back to getActivity().
        if (context instanceof Activity) {
            _mActivity = (Activity) context;
        } else {
            _mActivity = getActivity();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Passes the same bundle to the delegate after the fragment has saved its own state.
        getVisibleDelegate().onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getVisibleDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getVisibleDelegate().onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        getVisibleDelegate().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getVisibleDelegate().onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        getVisibleDelegate().onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getVisibleDelegate().setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getVisibleDelegate().onDestroyView();
    }

    /**
     * 最终确定 mVisibleDelegate
     */
    VisibilityDelegate getVisibleDelegate() {
        // Created on first use, because callbacks such as setUserVisibleHint can arrive before
        // onCreate; later calls reuse the same instance.
        if (mVisibleDelegate == null) {
            mVisibleDelegate = new VisibilityDelegate(this);
        }
        return mVisibleDelegate;
    }

}
