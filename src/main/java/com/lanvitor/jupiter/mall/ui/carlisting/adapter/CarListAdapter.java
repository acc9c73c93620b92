/*
 * Shows a list of car entries whose rows are bound by a set of delegates, each claiming the view
 * types it matches. A display mode, BIG or SMALL, lives in the adapter and is persisted through
 * SpfMode whenever it changes. A change rewrites the item type of plain car rows to the mode
 * value, recolours the list background and rebinds every row.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.adapter;

import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.jupiter.mall.AppResources;
import com.lanvitor.jupiter.mall.data.spf.SpfMode;
import com.lanvitor.jupiter.mall.data.vo.CarListItem;
import com.lanvitor.jupiter.mall.data.vo.CarVO;
import com.lanvitor.jupiter.mall.segment.LoadMoreAdapter;
import com.lanvitor.jupiter.mall.ui.carlisting.adapter2.CarItemDelegate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CarListAdapter extends LoadMoreAdapter<CarListItem> {
  private RecyclerView recyclerView;
  private CarItemDelegate[] delegates;
  @DisplayMode private int mode;
  public CarListAdapter(RecyclerView recyclerView, List<CarListItem> data, @DisplayMode int mode,
      CarItemDelegate... itemDelegates) {
    super(data);
    this.recyclerView = recyclerView;
    this.mode = mode;
    if (itemDelegates != null) {
      for (CarItemDelegate itemDelegate : itemDelegates) {
        // Each delegate is attached to this adapter before any row is bound, so it can reach the
        // adapter from its own convert.
        itemDelegate.attachAdapter(this);
      }
    }
    this.delegates = itemDelegates;
    // Runs after mode is assigned because the colour is picked from it; a null RecyclerView leaves
    // the background untouched.
    updateBackground();
  }

  @Override protected void convert(BaseViewHolder helper, CarListItem item) {
    // The first delegate whose matchesViewType accepts the row's view type binds it and the loop
    // stops; a row that no delegate matches is left as it was.
    for (CarItemDelegate delegate : delegates) {
      if (delegate.matchesViewType(helper.getItemViewType())) {
        delegate.convert(helper, item);
        return;
      }
    }
  }

  private void updateBackground() {
    if (recyclerView != null) {
      // showFooter returns the mode, so SMALL gives a white background and BIG the other colour.
      if (showFooter() == DisplayMode.SMALL) {
        recyclerView.setBackgroundColor(
            ResourcesCompat.getColor(recyclerView.getResources(), AppResources.ColorIds.style_white,
                null));
      } else {
        recyclerView.setBackgroundColor(
            ResourcesCompat.getColor(recyclerView.getResources(),
                AppResources.ColorIds.mall_color_f7f8fa,
                null));
      }
    }
  }

  private void updateItemTypes() {
    List<CarListItem> items = getData();
    for (CarListItem item : items) {
      if (item == null) continue;
      // Types 0 and 1 equal BIG and SMALL, so only rows already in one of the two car layouts
      // switch, and recommendation-list items keep their type.
      if (item.getItemType() == 0 || 1 == item.getItemType()) {
        CarVO carVO = CarVO.class.cast(item);
        if (carVO == null || carVO.isRecommandListItem()) continue;
        carVO.setItemType(mode);
      }
    }
  }

  public void switchMode() {
    setMode(mode == DisplayMode.SMALL ? DisplayMode.BIG : DisplayMode.SMALL);
  }

  public void setMode(@DisplayMode int mode) {
    this.mode = mode;
    SpfMode.getInstance().putUserMode(mode);
    // Item types are rewritten before notifyDataSetChanged so the rebound rows use the layout for
    // the new mode.
    updateItemTypes();
    updateBackground();
    notifyDataSetChanged();
  }

  public int showFooter() {
    return mode;
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface DisplayMode {
    int BIG = 0;
    int SMALL = 1;
  }

  public static int getDefaultMode(){
    return DisplayMode.SMALL;
  }

  @Override public void addItemType(int startPosition, int itemCount) {
    super.addItemType(startPosition, itemCount);
  }
}
