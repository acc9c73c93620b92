/*
 * Lists message categories, one row per TypeEntity, showing its icon, name, latest message text
 * and time, and an unread badge. Rows are recycled with a ViewHolder kept in the row's tag. Row
 * clicks are throttled, then passed to the listener set through setOnItemClickListener. A null
 * list in the constructor leaves the empty default list in place.
 */
package com.lanvitor.sysmsglib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanvitor.sysmsglib.R;
import com.lanvitor.sysmsglib.entity.TypeEntity;
import com.lanvitor.sysmsglib.ui.IconDisplayer;
import com.lanvitor.sysmsglib.util.ClickThrottle;

import java.util.ArrayList;
import java.util.List;

public class RecentMsgAdapter extends BaseAdapter {

  public interface OnItemClickListener {
    void onItemClick(View view, TypeEntity typeEntity);
  }

  private List<TypeEntity> types = new ArrayList<>();
  private OnItemClickListener listener;

  public RecentMsgAdapter(List<TypeEntity> types) {
    if (types != null) {
      this.types = types;
    }
  }

  @Override
  public int getCount() {
    return types.size();
  }

  @Override
  public Object getItem(int position) {
    return getType(position);
  }

  public TypeEntity getType(int location) {
    return types.get(location);
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.msgsdk_item_recent_msg, parent, false);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    final TypeEntity typeEntity = types.get(position);
    // A null entry skips binding, so a recycled row keeps whatever it last showed.
    if (typeEntity != null) {
      holder.rootView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Rapid repeat clicks are dropped. The listener is read at click time, so one set after
          // binding still receives the click.
          if (ClickThrottle.isRapidClick()) {
            return;
          }
          if (listener != null) {
            listener.onItemClick(v, typeEntity);
          }
        }
      });
      ImageLoader.getInstance().displayImage(typeEntity.icon, holder.iconView, DISPLAY_OPTIONS);
      holder.titleView.setText(typeEntity.name);

      TypeEntity.LatestMessage latestMessage = typeEntity.latestMessage;
      String content = "";
      String time = "";
      // Without a latest message, the subtitle and time are set to empty strings, which also
      // clears text left from a recycled row.
      if (latestMessage != null) {
        content = latestMessage.content;
        time = latestMessage.timeDisplay;
      }
      holder.subtitleView.setText(content);
      holder.timeView.setText(time);

      int count = typeEntity.unReadCount;
      // The badge is hidden for zero or a negative count, and its text is still set. Example: a
      // count of 3 gives a visible badge reading "3".
      boolean visible = count > 0;
      holder.unreadView.setVisibility(visible ? View.VISIBLE : View.GONE);
      holder.unreadView.setText(String.valueOf(count));
    }

    return convertView;
  }

  /**
   * Keeps one inflated row's subviews so findViewById runs once per row, not once per bind.
   */
  class ViewHolder {

    private View rootView;
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView timeView;
    private TextView unreadView;

    public ViewHolder(View view) {
      rootView = view;
      iconView = (ImageView) view.findViewById(R.id.iv_icon);
      titleView = (TextView) view.findViewById(R.id.tv_title);
      subtitleView = (TextView) view.findViewById(R.id.tv_subtitle);
      timeView = (TextView) view.findViewById(R.id.tv_display_time);
      unreadView = (TextView) view.findViewById(R.id.tv_unread);
    }
  }

  /**
   * An empty or failing icon URL shows the default icon, and IconDisplayer draws every loaded
   * image.
   */
  private static final DisplayImageOptions DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
      .showImageForEmptyUri(R.drawable.msgsdk_ic_default_icon)
      .showImageOnFail(R.drawable.msgsdk_ic_default_icon)
      .displayer(new IconDisplayer())
      .build();

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }
}
