/*
 * Shows a web page in a child TowerFragment behind a custom title bar that fades in as the page
 * scrolls. onCreateView inflates the layout and wires the web components, but the actual load
 * waits for onLazyInitView, which adds the scroll and retry listeners and loads the URL from
 * UrlConfig when the network is up. Loading, error and no-network states go to mLoadView through
 * the title-bar callbacks, and mLoadFailed keeps an error visible until a later success.
 * Visibility changes drive status-bar styling and tracking, and onDestroy takes the web view down
 * before closing the two handlers.
 */
package com.lanvitor.jupiter.webview.ui;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvitor.android.lazyfragment.LazyFragment;
import com.lanvitor.android.webview.ResponseWrapper;
import com.lanvitor.android.webview.TowerFragment;
import com.lanvitor.android.webview.helper.TypeHandler;
import com.lanvitor.apps.destiny.reporter.ReportManager;
import com.lanvitor.videoplayer.screen.DensityUtils2;
import com.lanvitor.apps.destiny.util.DestinyLog;
import com.lanvitor.apps.destiny.util.NetworkUtils2;
import com.lanvitor.jupiter.sdk.helper.StatusBarUtil;
import com.lanvitor.jupiter.baselib.track.Tracker;
import com.lanvitor.jupiter.webview.R;
import com.lanvitor.jupiter.webview.R2;
import com.lanvitor.jupiter.webview.WebviewRouteReceiver;
import com.lanvitor.jupiter.webview.handler.EmptyTitleBarListener;
import com.lanvitor.jupiter.webview.handler.LocationHandler;
import com.lanvitor.jupiter.webview.handler.PageOpenHandler;
import com.lanvitor.jupiter.helper.UserInfoParams;
import com.lanvitor.jupiter.webview.url.UrlConfig;
import com.lanvitor.segment.DestinyRefreshLayout;
import com.lanvitor.segment.LoadDataView;
import com.lanvitor.segment.toast.ToastHelper;
import com.lanvitor.webview.JockeyWebView;
import com.lanvitor.webview.client.ScrollListener;

import java.util.Map;

public class SellCarFragment extends LazyFragment {

    private static final String TAG = "SellCarFragment";

    private TowerFragment mTowerFragment;

    @BindView(R2.id.refresh_layout)
    DestinyRefreshLayout mRefreshLayout;
    @BindView(R2.id.load_view)
    LoadDataView mLoadView;
    @BindView(R2.id.ll_titlebar)
    View mLlTitleBar;
    @BindView(R2.id.bg_titlebar)
    View mBgTitleBar;
    @BindView(R2.id.view_whole_bar)
    View mWholeBar;
    private boolean mPendingLoad = true;
    /**
     * Set when inflation failed with a web view error; it stops onLazyInitView from touching views
     * that were never bound.
     */
    private boolean mHasError = false;
    private PageOpenHandler mWebViewClient;
    private LocationHandler mJsBridge;
    /**
     * True from a showMessage callback until the next setRightText, so setSubtitle does not cover
     * the error tip with a loading indicator.
     */
    private boolean mLoadFailed;

    public static SellCarFragment newInstance() {
        return new SellCarFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        // Only exceptions whose message mentions "webview" are handled here: the failure is
        // reported, and a dialog that cannot be cancelled closes the activity when confirmed. Any
        // other exception falls through to initViews.
        try {
            view = inflater.inflate(R.layout.webview_fragment_sell_car, container, false);
        } catch (Exception e) {
            if (e.getMessage() != null && e.getMessage().contains("webview")) {
                mHasError = true;
                ReportManager.getInstance().onException(e);
                new AlertDialog.Builder(_mActivity)
                        .setMessage(getString(R.string.webview_exception_tip))
                        .setPositiveButton(getString(R.string.webview_tip_i_know), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                _mActivity.finish();
                            }
                        }).setCancelable(false)
                        .show();
                // Returns null in that case, and mHasError keeps later lifecycle steps away from
                // the unbound fields.
                return view;
            }
        }
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        ButterKnife.bind(this, view);

        // The title row is pushed below the status bar while its background grows by the same
        // height, so the background also fills the area behind the status bar.
        applyStatusBarMargin(mLlTitleBar);
        addStatusBarHeight(mBgTitleBar);
        // Pull-to-refresh starts off; the scroll listener turns it back on only while the page is
        // at its very top.
        mRefreshLayout.setEnabled(false);
        // The tower fragment is declared in the inflated layout, so it can be looked up as soon as
        // the view exists.
        mTowerFragment = (TowerFragment) getChildFragmentManager().findFragmentById(R.id.tower);
        initWebView();
    }

    private void applyStatusBarMargin(View view) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
    }

    private void addStatusBarHeight(View view) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height += StatusBarUtil.getStatusBarHeight(getActivity());
    }

    private void initWebView() {
        mWebViewClient = new PageOpenHandler(_mActivity);
        mJsBridge = new LocationHandler(_mActivity);
        mTowerFragment
                .addComponent(new EmptyTitleBarListener() {

                    @Override
                    public void setRightText(String url) {
                        // Hides the loading view and clears the failure flag.
                        if (mLoadView.isShowing()) mLoadView.hideLoading();
                        mLoadFailed = false;
                    }

                    @Override
                    public void setSubtitle(String url) {
                        // Shows the loading indicator unless the last attempt failed, then ends
                        // any pull-to-refresh in progress.
                        if (!mLoadFailed) mLoadView.showLoading();
                        mRefreshLayout.refreshComplete();
                    }

                    @Override
                    public void showMessage(String tag, int errorCode, String description) {
                        // Replaces the loading view with the description only if the loading view
                        // is still on screen, then marks the load as failed.
                        if (mLoadView.isShowing()) mLoadView.showErrorTip(description);
                        mRefreshLayout.refreshComplete();
                        mLoadFailed = true;
                    }
                })
                .addComponent(mWebViewClient)
                .addComponent(mJsBridge);

        // JS calls to "UserBridge" are answered with the map from getUserInfoParams.
        mTowerFragment.registerValueEvent("UserBridge", new TypeHandler<Map>() {

            @Override
            public void handle(ResponseWrapper<Map, Object> wrapper) {
                wrapper.complete(UserInfoParams.getUserInfoParams());
            }
        });
        // Paired with detach in onDestroy.
        WebviewRouteReceiver.attach(mTowerFragment);
    }


    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Skipped when inflation failed, since the bound views are null then.
        if (!mHasError) {
            setupListeners();
            loadUrl();
            // Applies the stored scroll offset so the title bar matches the page; on the first
            // call mScrollY is 0 and the title stays hidden.
            updateTitleAlpha((int) mScrollY);
        }

    }

    private void loadUrl() {
        // Without a connection no request is made, and the retry button of the no-network view
        // calls this method again.
        if (NetworkUtils2.isNetworkConnected(_mActivity)) {
            String sellCarUrl = UrlConfig.getInstance().getSellCarUrl();
            mTowerFragment.setUrlAndLoad(sellCarUrl);
        } else {
            ToastHelper.showRes(R.string.rxmvvm_no_net);
            mLoadView.showNoNetwork();
        }
    }

    private void setupListeners() {
        mLoadView.setOnRetryListener(new LoadDataView.RetryListener() {
            @Override
            public void onRetry(View view) {
                loadUrl();
            }
        });

        // createWebView is also how onDestroy and animateScrollToTop reach the web view.
        mTowerFragment.createWebView(_mActivity)
                .setOnScrollListener(new ScrollListener() {
                    @Override
                    public void onScroll(int l, int t, int oldl, int oldt) {
                        // t is the new vertical scroll offset; refreshing is allowed only at
                        // offset 0, so pulling down mid-page scrolls instead.
                        mRefreshLayout.setEnabled(t == 0);

                        mScrollY = t;
                        updateTitleAlpha(t);
                    }
                });
    }
    private static final int  MAX_OFFSET = 340;
    private float mScrollY = 0f;
    /**
     * Maps the offset linearly onto the background alpha over the first 256 pixels and clamps it
     * to 0..1: y = 64 gives 0.25, y = 128 gives 0.5 and y = 400 gives 1. The title row appears
     * only once alpha exceeds 0.5, that is for offsets above 128; at exactly 128 it stays
     * invisible.
     */
    private void updateTitleAlpha(final int y) {
        float alpha = 1.0f * y / 256.0f;
        if (alpha > 1) {
            alpha = 1;
        } else if (alpha < 0) {
            alpha = 0;
        }
        mBgTitleBar.setAlpha(alpha);
        if (alpha > 0.5) {
            mLlTitleBar.setVisibility(View.VISIBLE);
        } else {
            mLlTitleBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // Starts page tracking, styles the status bar, calls registerSimpleEvent with
        // "AppearAction" only if the tower fragment is resumed, and records the JX_SELL event.
        com.lanvitor.jupiter.baselib.image.Tracker.getInstance().trackPageStart(this.getClass().getSimpleName(), 0);
        // 设置全局的透明状态栏
        StatusBarUtil.setStatusBarAlpha(getActivity(), 0);
        // 如果黑色图标，需要使用该方法后设置
        StatusBarUtil.setStatusBarLightMode(getActivity(), true);

        if (mTowerFragment != null) {
            if (mTowerFragment.isResumed()) mTowerFragment.registerSimpleEvent("AppearAction");
        }

        Tracker.track("JX_SELL");
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Ends the page tracking started in onSupportVisible.
        com.lanvitor.jupiter.baselib.image.Tracker.getInstance().trackPageEnd(this.getClass().getSimpleName(), 0);
        //恢复全局的状态栏
        StatusBarUtil.setStatusBarAlpha(getActivity(), -1);
        StatusBarUtil.setStatusBarLightMode(getActivity(), true);

    }

    @Override
    public void onDestroy() {

        // Detaches the route receiver, then takes the web view apart: the scroll listener is
        // cleared, the view leaves its parent, and loading, JavaScript and history are stopped or
        // cleared before destroy.
        if (mTowerFragment != null) {
            WebviewRouteReceiver.detach(mTowerFragment);
            JockeyWebView webView = mTowerFragment.createWebView(_mActivity);
            webView.setOnScrollListener(null);

            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
        }

        // The two handlers are closed only after the web view is destroyed.
        if (mJsBridge != null) {
            mJsBridge.closeAll();
        }
        if (mWebViewClient != null) {
            mWebViewClient.closeAll();
        }

        super.onDestroy();
    }

    private ObjectAnimator mScrollAnimator;

    public void animateScrollToTop() {
        if (mTowerFragment == null) return;
        if (_mActivity == null) return;
        // A running animation is left to finish rather than restarted.
        if ((mScrollAnimator != null && mScrollAnimator.isRunning())) return;
        WebView webView = mTowerFragment.createWebView(_mActivity);
        // Only offsets of more than 8 dp are animated, and smaller ones are left as they are. The
        // animator drives the web view's scrollY from its current value to 0 over 500 ms.
        if (webView.getScrollY() > DensityUtils2.dpToPx(_mActivity, 8)) {
            mScrollAnimator = ObjectAnimator.ofInt(webView, "scrollY", webView.getScrollY(), 0);
            mScrollAnimator.setDuration(500).start();
            DestinyLog.debug(TAG, "Animation to Top");
        }
    }

}
