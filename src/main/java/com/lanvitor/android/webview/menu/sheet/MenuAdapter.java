/*
 * Binds a list of MenuItem entries to icon-and-title cells for one row of the more menu. The
 * adapter keeps its own list: setItems() replaces it, appendItems() and insertItems() add to it,
 * and each change redraws the whole row. Clicks are forwarded with the item's current position to
 * a listener, which MoreMenu uses to look up the id through getMenuItemId().
 */
package com.lanvitor.android.webview.menu.sheet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.android.webview.ResourceIds;
import com.lanvitor.android.webview.bean.MenuItem;
import com.lanvitor.android.webview.menu.MoreMenu;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
  class MenuViewHolder extends RecyclerView.ViewHolder {
    ImageView icon;
    TextView title;

    public MenuViewHolder(View itemView) {
      super(itemView);
      icon = (ImageView) itemView.findViewById(ResourceIds.ViewIds.img);
      title = (TextView) itemView.findViewById(ResourceIds.ViewIds.tv);
    }
  }

  private Context context;
  private OnItemClickListener itemClickListener;
  private MoreMenu.IconLoader iconLoader;
  /**
   * setItems() copies the references out of the caller's list, so later changes to that list are
   * not seen here. getItems() returns this live list.
   */
  private List<MenuItem> items = new ArrayList<MenuItem>();

  public MenuAdapter(Context context) {
    this.context = context;
  }

  public void setItems(List<MenuItem> items) {
    // A null argument leaves the row empty.
    this.items.clear();
    if (items != null)
      this.items.addAll(items);
    notifyDataSetChanged();
  }

  public void appendItems(List<MenuItem> items) {
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  public void insertItems(int index, List<MenuItem> items) {
    this.items.addAll(index, items);
    notifyDataSetChanged();
  }

  public List<MenuItem> getItems() {
    return items;
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.itemClickListener = listener;
  }

  public void setIconLoader(MoreMenu.IconLoader loader) {
    this.iconLoader = loader;
  }

  @Override
  public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    //根据布局文件创建ViewHolder
    View itemView = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.tower_item_more, parent, false);
    final MenuViewHolder holder = new MenuViewHolder(itemView);
    //注册点击事件
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (itemClickListener != null) {
          // The position is read at click time through getAdapterPosition(), so it reflects
          // inserts or removals made after the holder was created.
          itemClickListener.onItemClick(v, holder.getAdapterPosition());
        }
      }
    });
    return holder;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(MenuViewHolder holder, int position) {
    //绑定数据
    MenuItem item = items.get(position);
    holder.title.setText(item.getTitle());
    // A nonzero drawable id wins. Only items with icon id 0 go to the IconLoader with their icon
    // URL, and without a loader nothing is set on the icon.
    if (item.getIconRes() != 0) {
      holder.icon.setImageResource(item.getIconRes());
    } else {
      if (iconLoader != null) {
        iconLoader.loadIcon(holder.icon, item.getIconUrl());
      }
    }
  }

  public int getMenuItemId(int position) {
    // Returns -1 when the position is at or past the end, for example position 3 in a 3-item list.
    return items.size() > position ? items.get(position).getId() : -1;
  }
}
