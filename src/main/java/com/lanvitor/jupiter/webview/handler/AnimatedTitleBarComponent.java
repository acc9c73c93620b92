/*
 * Drives a TitleBar2-based web page header through the MenuComponent callbacks. Each menu item
 * becomes the navigation button, a sub-right item or a right item, and the two side items are
 * built as new ToolbarItemView instances. Page-load events toggle the progress bar and loading
 * view and are forwarded to an optional PageLoadListener: setSubtitle marks the start of a load,
 * setProgress its progress, setRightText its finish and showMessage an error. The loadStarted flag
 * and the nulled loadDataView tie start and finish together. setAnimationProgress2 pushes one
 * animation value to the right, sub-right and navigation views.
 */
package com.lanvitor.jupiter.webview.handler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanvitor.android.webview.bean.MenuItem;
import com.lanvitor.android.webview.component.MenuComponent;
import com.lanvitor.jupiter.baselib.segment.ToolbarAnimationButton;
import com.lanvitor.jupiter.baselib.segment.TitleBar2;
import com.lanvitor.jupiter.baselib.segment.ToolbarItemView;
import com.lanvitor.jupiter.webview.R;
import com.lanvitor.segment.LoadDataView;

public class AnimatedTitleBarComponent implements MenuComponent {

    private TitleBar2 titleBar;

    private Context context;

    /**
     * May be null; every forwarding method checks it before calling.
     */
    private PageLoadListener listener;

    /**
     * May be null from the start, and is set to null once the first finished load has hidden it,
     * so later loads never show it again.
     */
    private LoadDataView loadDataView;

    /**
     * Never null-checked, so the constructor must be given a real ProgressBar.
     */
    private ProgressBar progressBar;

    // 使用白色的返回icon
    private boolean useWhiteIcon;

    /**
     * Set by the first load start and never cleared, so the loading view is only dismissed after a
     * start has been seen.
     */
    private boolean loadStarted;

    public AnimatedTitleBarComponent(Context context, TitleBar2 titleBar2, ProgressBar progressBar, LoadDataView loadDataView, PageLoadListener listener) {
        this.context = context;
        this.titleBar = titleBar2;
        this.progressBar = progressBar;
        this.loadDataView = loadDataView;
        this.listener = listener;
    }

    public AnimatedTitleBarComponent(Context context, TitleBar2 titleBar2, ProgressBar progressBar, LoadDataView loadDataView, PageLoadListener listener, boolean useWhiteIcon) {
        this(context, titleBar2, progressBar, loadDataView, listener);
        this.useWhiteIcon = useWhiteIcon;
    }

    @Override
    public void setTitle(String title) {
        this.titleBar.setTitle(title);
    }

    @Override
    public void loadIcon(ImageView iv, String url) {
        // Requests the URL image into the given view with a small placeholder drawable; the load
        // is bound to the component's context, not to the view.
        Glide.with(context).load(url).apply(
                new RequestOptions().e(R.drawable.style_ic_place_holder_small))
                .into(iv);
    }

    @Override
    public View createMenuView(final MenuItem menuItem) {
        ToolbarAnimationButton v = titleBar.getNavigationView();
        titleBar.showNavigation();
        // An icon URL wins over the title; without one, a title of 关闭 picks the close drawable and
        // any other title picks the black back drawable, while useWhiteIcon forces the same white
        // drawable in both cases.
        if (!TextUtils.isEmpty(menuItem.getIconUrl())) {
            v.setImg(menuItem.getIconUrl());
        } else {
            if ("关闭".equals(menuItem.getTitle())) {
                titleBar.setNavigationIcon(useWhiteIcon ? R.drawable.jpt_back_white_center : R.drawable.segment_ic_navigation_close);
            } else {
                titleBar.setNavigationIcon(useWhiteIcon ? R.drawable.jpt_back_white_center : R.drawable.jpt_back_black_center);
            }
        }
        return v;
    }

    @Override
    public void hideMenu() {
        titleBar.hideNavigation();
    }

    @Override
    public View getTitleView() {
        titleBar.showCloseView();
        return titleBar.getCloseView();
    }

    @Override
    public void showMenu() {
        titleBar.hideCloseView();
    }

    @Override
    public View createMenuButton(MenuItem menuItem) {
        // Priority is icon resource, then icon URL, then title; each hit builds a new item that
        // replaces the old one, and with none of the three the current sub-right view is returned
        // unchanged.
        if (menuItem.getIconRes() != 0) {
            ToolbarItemView.ToolbarItemViewBuilder builder = new ToolbarItemView.ToolbarItemViewBuilder(context);
            builder.setImageResource2(menuItem.getIconRes());
            titleBar.setSubRightBar(builder.build());
        } else if (!TextUtils.isEmpty(menuItem.getIconUrl())) {
            ToolbarItemView.ToolbarItemViewBuilder builder = new ToolbarItemView.ToolbarItemViewBuilder(context);
            builder.setImg(menuItem.getIconUrl());
            titleBar.setSubRightBar(builder.build());
        } else if (!TextUtils.isEmpty(menuItem.getTitle())) {
            ToolbarItemView.ToolbarItemViewBuilder builder = new ToolbarItemView.ToolbarItemViewBuilder(context);
            builder.setTitleText(menuItem.getTitle());
            titleBar.setSubRightBar(builder.build());
        }
        return titleBar.getSubRightBar();
    }

    @Override
    public void reset() {
        titleBar.hideSubRightBar();
    }

    @Override
    public View createActionView(MenuItem menuItem) {
        if (menuItem.getIconRes() != 0) {
            ToolbarItemView.ToolbarItemViewBuilder builder = new ToolbarItemView.ToolbarItemViewBuilder(context);
            builder.setImageResource2(menuItem.getIconRes());
            titleBar.setRightBar(builder.build());
        } else if (!TextUtils.isEmpty(menuItem.getIconUrl())) {
            ToolbarItemView.ToolbarItemViewBuilder builder = new ToolbarItemView.ToolbarItemViewBuilder(context);
            builder.setImg(menuItem.getIconUrl());
            titleBar.setRightBar(builder.build());
        } else if (!TextUtils.isEmpty(menuItem.getTitle())) {
            ToolbarItemView.ToolbarItemViewBuilder builder = new ToolbarItemView.ToolbarItemViewBuilder(context);
            builder.setTitleText(menuItem.getTitle());
            // Only the text variant gets the right-bar title colour; icon variants keep the
            // builder's defaults.
            builder.setTextColor2(context.getResources().getColor(R.color.webview_right_bar_title_clr));
            titleBar.setRightBar(builder.build());
        }
        return titleBar.getRightBar();
    }


    @Override
    public void hideTitleBar() {
        titleBar.hideRightBar();
    }

    @Override
    public void setSubtitle(String title) {
        // Acts as the page-start hook: shows the loading view and progress bar before notifying
        // the listener with the passed string.
        loadStarted = true;
        if (loadDataView != null) {
            loadDataView.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onPageStarted(title);
        }
    }

    @Override
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        if (listener != null) {
            listener.onProgress(progress);
        }
    }

    @Override
    public void setRightText(String text) {
        // Hides the loading view only if a start was seen and it is still showing, then drops the
        // reference so a second finish cannot hide it again.
        if (loadStarted) {
            if (loadDataView != null && loadDataView.isShowing()) {
                loadDataView.hideLoading();
                loadDataView = null;
            }
        }
        // The progress bar is hidden on every finish, even one with no matching start.
        progressBar.setVisibility(View.GONE);
        if (listener != null) {
            listener.onPageFinished(text);
        }
    }

    @Override
    public void showMessage(String url, int errorCode, String description) {
        if (listener != null) {
            listener.onError(url, errorCode, description);
        }
    }

    /**
     * Null and type checks matter because either side bar may never have been created, or may hold
     * a view that is not a ToolbarItemView.
     */
    public void setAnimationProgress2(float animationProgress) {
        View rb = titleBar.getRightBar();
        if (rb != null && rb instanceof ToolbarItemView) {
            ToolbarItemView.class.cast(rb).setAnimationProgress(animationProgress);
        }

        View srb = titleBar.getSubRightBar();
        if (srb != null && srb instanceof ToolbarItemView) {
            ToolbarItemView.class.cast(srb).setAnimationProgress(animationProgress);
        }

        ToolbarAnimationButton ab = titleBar.getNavigationView();
        if (ab != null) {
            ab.setProgress(animationProgress);
        }

    }

}
