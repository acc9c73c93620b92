/*
 * Lists tracking records in a RecyclerView, one card per record, with its event id as the title
 * and one key/value row per parameter. Two list fields share state: allItems holds the full data
 * and displayedItems holds what the view shows. Both point to the caller's list until a filter
 * publishes a separate result list. The filter replaces displayedItems on the UI thread, while
 * addItem and clearItems keep both lists in step and rebind the whole view.
 */
package com.lanvitor.android.appcenter.trackplugin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrackAdapter extends RecyclerView.Adapter implements Filterable {

  private Context context;
  /**
   * Same object as allItems unless a non-empty filter result is showing; getItemCount and
   * bindHolder read only this list.
   */
  private List<TrackVO> displayedItems = new ArrayList<>();
  private List<TrackVO> allItems = new ArrayList<>();

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((TrackViewHolder) holder, position);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  /**
   * The given list is used directly, not copied, so addItem and clearItems also change the
   * caller's list; null keeps the two empty lists.
   */
  public TrackAdapter(Context context, List<TrackVO> records) {
    this.context = context;
    if (records != null) {
      displayedItems = records;
      allItems = records;
    }
  }

  public void addItem(TrackVO vo) {
    // 未过滤时两个引用指向同一列表，避免重复添加
    if (displayedItems != allItems) {
      displayedItems.add(vo);
    }
    allItems.add(vo);
    notifyDataSetChanged();
  }

  //清除全部列表数据
  public void clearItems() {
    // While a filter result is showing the two lists are distinct and both are emptied; when they
    // alias, the second clear empties an already empty list.
    displayedItems.clear();
    allItems.clear();
    notifyDataSetChanged();
  }

  public TrackAdapter.TrackViewHolder createHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(context).inflate(R.layout.trackcenter_item_card, parent, false);
    return new TrackAdapter.TrackViewHolder(v);
  }

  public void bindHolder(TrackAdapter.TrackViewHolder holder, int position) {
    TrackVO record = displayedItems.get(position);
    holder.titleView.setText(record.typeId);
    // Recycled holders still carry rows from their previous record, so those rows are removed
    // before this record's rows are added.
    holder.paramContainer.removeAllViews();

    if ((record.params != null) && (!record.params.isEmpty())) {
      Iterator<String> keyIterator = record.params.keySet().iterator();

      while (keyIterator.hasNext()) {
        String key = keyIterator.next();
        // The item view is passed as parent only to resolve layout params; attaching is left to
        // addView below.
        View paramView = LayoutInflater.from(this.context)
            .inflate(R.layout.trackcenter_layout_params, (ViewGroup) holder.itemView, false);
        TextView keyView = (TextView) paramView.findViewById(R.id.tv_key);
        TextView valueView = (TextView) paramView.findViewById(R.id.tv_value);
        keyView.setText(key + ":");
        valueView.setText((String) record.params.get(key));
        holder.paramContainer.addView(paramView);
      }
    }
  }

  @Override public int getItemCount() {
    return this.displayedItems.size();
  }

  @Override public Filter getFilter() {
    return new Filter() {
      @Override protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // An empty query publishes allItems itself, so displayedItems and allItems alias again and
        // addItem goes back to a single add.
        if (TextUtils.isEmpty(constraint)) {
          results.values = allItems;
          results.count = allItems.size();
        } else {
          ArrayList<TrackVO> newSearchList = new ArrayList();
          Iterator itemIterator = allItems.iterator();

          while (true) {
            TrackVO item;
            // Skips items until one whose typeId contains the upper-cased query, e.g. "clk"
            // becomes "CLK" and matches "HOME_CLK_BTN"; when the iterator runs out, the matches
            // are returned from inside the loop.
            do {
              if (!itemIterator.hasNext()) {
                results.count = newSearchList.size();
                results.values = newSearchList;
                return results;
              }

              item = (TrackVO) itemIterator.next();
            } while (!item.typeId.contains(constraint.toString().toUpperCase()) && !item.typeId
                .startsWith(constraint.toString().toUpperCase()));

            newSearchList.add(item);
          }
        }

        return results;
      }

      @Override protected void publishResults(CharSequence constraint, FilterResults results) {
        // Runs on the UI thread after performFiltering, swaps in the published list and rebinds
        // the whole view.
        TrackAdapter.this.displayedItems = (ArrayList) results.values;
        TrackAdapter.this.notifyDataSetChanged();
      }
    };
  }

  class TrackViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private LinearLayout paramContainer;

    public TrackViewHolder(View itemview) {
      super(itemview);
      this.titleView = (TextView) itemview.findViewById(R.id.tv_title);
      this.paramContainer = (LinearLayout) itemview.findViewById(R.id.ll_container);
    }
  }
}
