/*
 * Owns a TitleBar2 for a TowerFragment's web page. Title, colours, divider and toolbar visibility
 * are cached in fields, so setters can be called before the bar exists. createTitleBar then
 * replays them through applyState. The constructor subscribes to the web view's received-title
 * event to keep the title current. Button setters only work once the bar exists. When collapsible
 * is false, each button change forces animation progress to 1.
 */
package com.lanvitor.jupiter.webview.handler;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lanvitor.android.webview.ResponseWrapper;
import com.lanvitor.android.webview.TowerFragment;
import com.lanvitor.jupiter.baselib.segment.ToolbarAnimationButton;
import com.lanvitor.jupiter.baselib.segment.TitleBar2;
import com.lanvitor.jupiter.baselib.segment.ToolbarItemView;
import com.lanvitor.jupiter.webview.R;
import com.lanvitor.segment.titlebar.TitleBar;
import com.lanvitor.webview.client.WebEventAdapter;

public class TitleBarController {


  private TowerFragment fragment;
  private Context context;
  /**
   * Null until createTitleBar runs, and every setter checks it through isBarCreated.
   */
  private TitleBar2 titleBar;
  private String title;
  private int dividerVisibility = View.VISIBLE;
  /**
   * Boxed so that null means "never set". applyState then leaves the builder's default colour in
   * place.
   */
  private Integer backgroundColor;
  private Integer titleColor;
  private boolean toolbarVisible = false;
  private boolean collapsible = true;

  public TitleBarController(Context context, TowerFragment fragment) {
    this.context= context;
    this.fragment= fragment;
    // keep the bar's title in sync with the page title
    fragment.createWebView(context).addPageListener(new WebEventAdapter(){
      @Override public void onReceivedTitle(String title) {
        setTitle(title);
      }
    });
  }

  private void setTitle(String title) {
    this.title = title;
    if (isBarCreated()) {
      titleBar.setTitle(title);
    }
  }

  public void setBackgroundColor(int backgroundColor) {
    this.backgroundColor = backgroundColor;
    if (isBarCreated()) {
      titleBar.setBackgroundColor(backgroundColor);
    }
  }

  public void setDividerVisibility(int dividerVisibility) {
    this.dividerVisibility = dividerVisibility;
    if (isBarCreated()) {
      titleBar.setDividerVisibility(dividerVisibility);
    }
  }

  public void setToolbarVisible(boolean toolbarVisible) {
    this.toolbarVisible = toolbarVisible;
    if (isBarCreated()) {
      // True hides the bar's title and false shows it.
      if (toolbarVisible) {
        titleBar.hideTitle();
      } else {
        titleBar.showTitle();
      }
    }
  }

  /**
   * Re-runs each setter with its cached value. The divider defaults to VISIBLE and toolbarVisible
   * defaults to false, so those two are always applied. A null title is passed on if no title was
   * received yet.
   */
  private void applyState() {
    if (isBarCreated()) {
      if (titleColor != null) {
        setTitleColor(titleColor);
      }
      setDividerVisibility(dividerVisibility);
      if (backgroundColor != null) {
        setBackgroundColor(backgroundColor);
      }
      setToolbarVisible(toolbarVisible);
      setTitle(title);
    }
  }

  public void setTitleColor(int titleColor) {
    this.titleColor = titleColor;
    if (isBarCreated()) {
      titleBar.setTitleColor(titleColor);
    }
  }

  public void setAnimationProgress(float progress) {
    if (isBarCreated()) {
      //动画在这里做
      ToolbarAnimationButton navigationView = titleBar.getNavigationView();
      if(navigationView != null) {
        navigationView.setProgress(progress);
      }
      // Casts the right and sub-right bars to ToolbarItemView, so any other view type set there
      // would throw ClassCastException.
      ToolbarItemView menuButton2 = (ToolbarItemView) titleBar.getRightBar();
      if (menuButton2 != null) {
        menuButton2.setAnimationProgress(progress);
      }
      ToolbarItemView menuButton3 = (ToolbarItemView) titleBar.getSubRightBar();
      if (menuButton3 != null) {
        menuButton3.setAnimationProgress(progress);
      }
    }
  }

  public boolean isBarCreated() {
    return titleBar != null;
  }

  /**
   * Removes the given bar from its parent and inserts a newly built bar at index 0 of that same
   * parent. A bar without a ViewGroup parent is left alone.
   */
  public void detachBar(TitleBar bar) {
    if (bar != null) {
      ViewParent parent = bar.getParent();
      if (parent != null && parent instanceof ViewGroup) {
        ViewGroup group = (ViewGroup) parent;
        group.removeView(bar);
        attachTo((ViewGroup)parent);
      }
    }
  }

  public void attachTo(ViewGroup container) {
    if(container != null){
      attachTo(container, 0);
    }
  }

  public void attachTo(ViewGroup container, int index) {
    if(container != null){
      container.addView(createTitleBar(), index);
    }
  }

  /**
   * Each call builds a new bar and replaces the field. The divider is built invisible, but
   * applyState then applies the cached VISIBLE default unless setDividerVisibility changed it.
   */
  public TitleBar2 createTitleBar() {
    titleBar = new TitleBar2.TitleBarBuilder(context)
        .setDividerColor(ResourcesCompat.getColor(context.getResources(), R.color.titlebar_default_divider_color, null))
        .setDividerSize(context.getResources().getDimensionPixelSize(R.dimen.titlebar_default_divider_size))
        .setDividerVisible(false)
        .build();
    applyState();

    return titleBar;
  }

  /**
   * Does nothing before the bar exists. The tap completes the response with null. When not
   * collapsible, progress 1 is applied again so the new button matches the bar's state.
   */
  public void addSubRightButton(String imageurl, String imgurlEnd, final ResponseWrapper response) {
    if (isBarCreated()) {
      titleBar.setSubRightBar( new ToolbarItemView.ToolbarItemViewBuilder(context)
          .setImg(imageurl)
          .setImgEnd(imgurlEnd)
          .build());

      titleBar.getSubRightBar().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          //需要回调一个空的类回去
          response.complete(null);

        }
      });
      //调整是否自动滚动
      if (!collapsible) {
        setAnimationProgress(1);
      }
    }
  }


  /**
   * 添加按钮到最右上角
   *
   * @param imageurl 按钮显示图片url
   */
  public void addRightButton(String imageurl, String imgurlEnd, final ResponseWrapper response) {
    if (isBarCreated()) {
      titleBar.setRightBar(new ToolbarItemView.ToolbarItemViewBuilder(context)
          .setImg(imageurl)
          .setImgEnd(imgurlEnd)
          .build());

      titleBar.getRightBar().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          //需要回调一个空的类回去
          response.complete(null);

        }
      });
      //调整是否自动滚动
      if (!collapsible) {
        setAnimationProgress(1);
      }
    }
  }

  /**
   * Replaces the navigation images. The tap runs the fragment's back handling and does not
   * complete the given response.
   */
  public void setNavigationButton(String img, String imgend, final ResponseWrapper response) {
    if (isBarCreated()) {
      titleBar.getNavigationView().setImg(img);
      titleBar.getNavigationView().setImgEnd(imgend);
      titleBar.getNavigationView().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          fragment.handleBackPress();

        }
      });
      //调整是否自动滚动
      if (!collapsible) {
        setAnimationProgress(1);
      }
    }
  }


  /**
   * 设置是否支持自动滚动
   *
   * @param collapsible 是否支持自动滚动,true:如果标题栏在HeaderView里面，将会随着列表滚动而自动滚动，可以参考微信主界面标题栏 false:则标题栏(
   *  *            TitleBar)会在列表(的上方)不受影响。 默认true
   */
  public void setCollapsible(boolean collapsible) {
    // Only false has an immediate effect, forcing progress 1. Setting true does not reset the
    // progress already applied.
    this.collapsible = collapsible;
    if (!collapsible) {
      setAnimationProgress(1);
    }
  }
}
