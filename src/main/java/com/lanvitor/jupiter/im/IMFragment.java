/*
 * Hosts the chat message list inside a lazily shown fragment, pushes its title bar below the
 * status bar, and shows a banner asking the user to turn push notifications back on. onCreate adds
 * the list to the child container once, and onCreateView inflates the layout and binds the views.
 * Each time the fragment becomes visible it recomputes the banner and tracks a page start; it
 * tracks a page end when the fragment is hidden. Both banner buttons set the persisted "banner
 * shown" flag in SpfApp, and once that flag is set the banner stays hidden even if push remains
 * stopped.
 */
package com.lanvitor.jupiter.im;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.lanvitor.android.lazyfragment.LazyFragment;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.fragment.MessageListFragment;
import com.lanvitor.jupiter.App;
import com.lanvitor.jupiter.baselib.image.Tracker;
import com.lanvitor.jupiter.R;
import com.lanvitor.jupiter.data.spf.SpfApp;
import com.lanvitor.jupiter.mine.data.spf.SpfMine;
import com.lanvitor.jupiter.sdk.helper.StatusBarUtil;
import com.lanvitor.segment.toast.ToastHelper;

public class IMFragment extends LazyFragment {
    /**
     * Title bar whose top margin is set to the status bar height once the view is bound.
     */
    @BindView(R.id.ll_titlebar)
    View llTitle;

    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.iv_msg_close)
    ImageView ivClose;
    @BindView(R.id.tv_msg_open_notification)
    TextView tvOpen;
    /**
     * Notification banner; it is shown or hidden by updateTipsVisibility and hidden by both banner
     * click handlers.
     */
    @BindView(R.id.ll_tips)
    RelativeLayout llTips;

    public static IMFragment newInstance() {
        return new IMFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check skips the add when the child fragment manager already holds a fragment in the
        // container, for example after it restores one on recreation, so only one
        // MessageListFragment is added.
        if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
            MessageListFragment messageListFragment = new MessageListFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.container, messageListFragment);
            // Allowing state loss lets the add go through even after state has been saved, but
            // such a transaction may not be restored later.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The banner is re-evaluated on every show, so it reflects push having been stopped while
        // this tab was hidden.
        updateTipsVisibility();
        Tracker.getInstance().trackPageStart(this.getClass().getSimpleName(), 0);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        Tracker.getInstance().trackPageEnd(this.getClass().getSimpleName(), 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_fragment, container, false);
        ButterKnife.bind(this, view);
        // This must run after bind, because llTitle is null until ButterKnife fills it.
        applyTitleBarOffset();
        return view;
    }

    private void applyTitleBarOffset() {
        setTitleBarMargin(llTitle);
    }

    private void setTitleBarMargin(View titleBar) {
        // The cast requires the title bar's parent to be a LinearLayout; any other parent type
        // throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        layoutParams.setMargins(0, StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 小铃铛
     */
    private void updateTipsVisibility() {
        // The banner is shown only when push is stopped and the banner was never acknowledged; for
        // example, stopped=true and shown=false gives VISIBLE, and any other combination gives
        // GONE.
        boolean b = JPushInterface.isPushStopped(getContext().getApplicationContext());
        if (b && !SpfApp.getInstance().isShowedMsgBanner()) {
            llTips.setVisibility(View.VISIBLE);
        } else {
            llTips.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_msg_open_notification)
    void toOpen() {
        // Resumes push, hides the banner, saves push as on in the mine preferences and marks the
        // banner as shown, so it does not return.
        JPushInterface.resumePush(App.getInstance().getApplicationContext());
        llTips.setVisibility(View.GONE);
        SpfMine.getInstance().setPushStatus(true);
        SpfApp.getInstance().setMsgBanner(true);
        ToastHelper.show("通知已开启");
    }

    @OnClick(R.id.iv_msg_close)
    void toCloseTips() {
        // Closing only marks the banner as shown and leaves push stopped, so later visibility
        // checks keep the banner hidden.
        llTips.setVisibility(View.GONE);
        SpfApp.getInstance().setMsgBanner(true);
    }
}
