/*
 * Drives a TitleBar-based web page header through the MenuComponent callbacks, using the bar's own
 * setters for resource and text items and Glide for icons given by URL. Page-load events toggle
 * the progress bar and loading view and are forwarded to the PageLoadListener when one was given:
 * setSubtitle marks the start, setProgress the progress, setRightText the finish and showMessage
 * an error. The Glide callback for the navigation icon checks that the title bar's Activity is not
 * finishing before touching the view. The title bar can be swapped with setTitleBar, and later
 * calls act on the new one.
 */
package com.lanvitor.jupiter.webview.handler;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanvitor.android.webview.bean.MenuItem;
import com.lanvitor.android.webview.component.MenuComponent;
import com.lanvitor.jupiter.webview.R;
import com.lanvitor.segment.LoadDataView;
import com.lanvitor.videoplayer.screen.DensityUtils2;
import com.lanvitor.segment.titlebar.BarButton;
import com.lanvitor.segment.titlebar.TitleBar;

public class TitleBarComponent implements MenuComponent {


    private TitleBar titleBar;

    private Context context;

    /**
     * Stays null when a constructor without a listener is used; every forwarding method checks it.
     */
    private PageLoadListener listener;

    /**
     * May be null, and is set to null after the first finished load hides it, so it is never shown
     * again.
     */
    private LoadDataView loadDataView;

    private ProgressBar progressBar;

    // 使用白色的返回icon
    private boolean useWhiteIcon;

    /**
     * Set by the first load start and never cleared; setRightText dismisses the loading view only
     * once this is true.
     */
    private boolean loadStarted;

    public TitleBarComponent(Context context, TitleBar titleBar, ProgressBar progressBar, LoadDataView loadDataView) {
        this.context = context;
        this.titleBar = titleBar;
        this.progressBar = progressBar;
        this.loadDataView = loadDataView;
    }

    public TitleBarComponent(Context context, TitleBar titleBar, ProgressBar progressBar, LoadDataView loadDataView, PageLoadListener listener) {
        this.context = context;
        this.titleBar = titleBar;
        this.progressBar = progressBar;
        this.loadDataView = loadDataView;
        this.listener = listener;
    }

    public TitleBarComponent(Context context, TitleBar titleBar, ProgressBar progressBar, LoadDataView loadDataView, PageLoadListener listener, boolean useWhiteIcon) {
        this(context, titleBar, progressBar, loadDataView, listener);
        this.useWhiteIcon = useWhiteIcon;
    }

    public TitleBarComponent(Context context, TitleBar titleBar, ProgressBar progressBar, LoadDataView loadDataView, boolean useWhiteIcon) {
        this(context, titleBar, progressBar, loadDataView);
        this.useWhiteIcon = useWhiteIcon;
    }

    /**
     * Replaces the bar used by all later calls; views already configured on the old bar are left
     * as they are.
     */
    public void setTitleBar(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    @Override
    public void setTitle(String title) {
        this.titleBar.setTitle(title);
    }

    @Override
    public void loadIcon(ImageView iv, String url) {
        Glide.with(context).load(url).apply(
                new RequestOptions().placeholder(R.drawable.style_ic_place_holder_small))
                .into(iv);
    }

    private void loadNavigationIcon(String url) {
        // Loads asynchronously into a plain target, so the drawable arrives after createMenuView
        // has returned and is applied through the bar rather than to a fixed view.
        Glide.with(context).
                asDrawable().load(url)
                .apply(new RequestOptions().centerCrop())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // Skips the update when the result arrives after the Activity began
                        // finishing.
                        if (isActivityAlive()) {
                            titleBar.setNavigationIcon(resource);
                        }
                    }
                });
    }

    private boolean isActivityAlive() {
        if (titleBar != null) {
            Context tbc = titleBar.getContext();
            // Returns false if the bar's context is not itself an Activity, for example a wrapped
            // context, so no late icon is applied in that case.
            return tbc instanceof Activity && !((Activity) tbc).isFinishing();
        }

        return false;
    }

    @Override
    public View createMenuView(final MenuItem menuItem) {
        // Starts from the default back icon so a URL icon, which loads later, has a visible
        // placeholder.
        titleBar.setDefaultBackIcon();
        View v = titleBar.getNavigationView();

        // The URL path only runs when the navigation view is an ImageView; otherwise the item
        // falls back to the title-based drawables.
        if (v instanceof ImageView && !TextUtils.isEmpty(menuItem.getIconUrl())) {
            Toolbar.LayoutParams lp = (Toolbar.LayoutParams) v.getLayoutParams();
            int w = v.getMeasuredWidth();
            int target = DensityUtils2.dpToPx(v.getContext(), 48.0F);
            // A measured width above the 48dp target is turned into a start margin so the icon
            // keeps its right edge: at density 3, a 168px view with a 144px target gets a 24px
            // margin. An unmeasured view has width 0 and gets no margin.
            if (w > 0 && w > target) {
                lp.setMarginStart(w - target);
            }
            lp.width = target;
            lp.height = target;
            // 8dp padding on each side leaves 32dp of the 48dp box for the fitted icon, 96px at
            // density 3.
            int p = DensityUtils2.dpToPx(v.getContext(), 8.0F);
            v.setPadding(p, p, p, p);
            ((ImageView) v).setScaleType(ImageView.ScaleType.FIT_CENTER);
            loadNavigationIcon(menuItem.getIconUrl());
        } else {
            // A title of 关闭 selects the close drawable and any other title selects the back
            // drawable; useWhiteIcon overrides both with the same white drawable.
            if ("关闭".equals(menuItem.getTitle())) {
                titleBar.setNavigationIcon(useWhiteIcon ? R.drawable.webview_ic_back_white : R.drawable.segment_ic_navigation_close);
            } else {
                titleBar.setNavigationIcon(useWhiteIcon ? R.drawable.webview_ic_back_white : R.drawable.segment_ic_navigation_back);
            }
        }
        return v;
    }

    @Override
    public void hideMenu() {
        // Only clears the icon; the navigation view itself stays in the bar.
        titleBar.clearNavigationIcon();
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
        // Priority is icon resource, then icon URL, then title; with none of the three the current
        // sub-right view is returned untouched.
        if (menuItem.getIconRes() != 0) {
            titleBar.setSubRightIconResource(menuItem.getIconRes());
        } else if (!TextUtils.isEmpty(menuItem.getIconUrl())) {
            // The sub-right view must be a BarButton for the URL path, since its inner ImageView
            // receives the image.
            BarButton bb = (BarButton) titleBar.getSubRightBar();
            setBarIcon(menuItem.getIconUrl(), bb);
        } else if (!TextUtils.isEmpty(menuItem.getTitle())) {
            titleBar.setSubRightTitle(menuItem.getTitle());
        }
        return titleBar.getSubRightBar();
    }

    @Override
    public void reset() {
        titleBar.hideSubRightBar();
    }

    @Override
    public View createActionView(MenuItem menuItem) {
        // The right bar is fetched up front because it is both the URL image target and the return
        // value.
        BarButton rb = (BarButton) titleBar.getRightBar();
        if (menuItem.getIconRes() != 0) {
            titleBar.setRightIconResource(menuItem.getIconRes());
        } else if (!TextUtils.isEmpty(menuItem.getIconUrl())) {
            setBarIcon(menuItem.getIconUrl(), rb);

        } else if (!TextUtils.isEmpty(menuItem.getTitle())) {
            titleBar.setRightTitle(menuItem.getTitle());
        }
        rb.setTextColor(R.color.webview_right_bar_title_clr);
        return rb;
    }

    private void setBarIcon(String url, BarButton bb) {
        ImageView iv = bb.getBarItem();
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        // Forces a 32dp square before loading, e.g. 64px by 64px at density 2, so remote images
        // cannot resize the bar.
        lp.height = DensityUtils2.dpToPx(iv.getContext(), 32.0F);
        lp.width = DensityUtils2.dpToPx(iv.getContext(), 32.0F);
        loadBarImage(iv, url);
    }

    private void loadBarImage(ImageView iv, String url) {
        // The check is case-sensitive: only a lowercase .gif suffix plays as an animation, and
        // every other URL, including .GIF, loads as a centre-cropped still bitmap.
        if (url.endsWith(".gif")) {
            Glide.with(context).asGif().load(url).into(iv);
        } else {
            Glide.with(context).asBitmap()
                    .load(url)
                    .apply(new RequestOptions().centerCrop())
                    .into(iv);
        }
    }

    @Override
    public void hideTitleBar() {
        titleBar.hideRightBar();
    }

    @Override
    public void setSubtitle(String title) {
        // Acts as the page-start hook: shows the loading view and progress bar before telling the
        // listener.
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
        // Hides the loading view only after a start and only while it is showing, then drops it so
        // later finishes skip this step.
        if (loadStarted) {
            if (loadDataView != null && loadDataView.isShowing()) {
                loadDataView.hideLoading();
                loadDataView = null;
            }
        }
        // The progress bar is hidden on every finish, whether or not a start was seen.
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

    public void setAnimationProgress(float animationProgress) {
        //nothing at all.
    }

}
