/*
 * Binds one SystemMessage to the default list-item layout and handles taps and deletes.
 * convertView fills in the name, avatar, latest-message preview, time and unread badge.
 * onItemClick logs a trace for one named category and then routes to the item's jumpLink.
 * onItemDelete asks the message-center route to delete the category by code, then removes the row
 * locally whether or not that request succeeded.
 */
package com.lanvitor.android.sdk.sysmsgprovider;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.chat.ui.IMUIClientImpl;
import com.lanvitor.android.sdk.chat.ui.R;
import com.lanvitor.android.sdk.chat.ui.rooms.RoomUiModelMapper;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.adapter.MessageListAdapter;
import com.lanvitor.android.sdk.chat.ui.uikit.business.session.viewholder.MsgListViewHolderBase;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.imageview.HeadImageView;
import com.lanvitor.android.sdk.chat.ui.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemMessageViewHolder extends MsgListViewHolderBase<SystemMessage> {

    public SystemMessageViewHolder(MessageListAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void convertView(BaseViewHolder holder, SystemMessage item, int position) {

        TextView userNameTv = (TextView) holder.getView(R.id.tv_name);
        HeadImageView headerImageView = (HeadImageView) holder.getView(R.id.iv_header);
        TextView lastMsgTv = (TextView) holder.getView(R.id.tv_last_message);
        TextView unReadTv = (TextView) holder.getView(R.id.tv_unread_number);
        TextView timeTv = (TextView) holder.getView(R.id.message_receive_time);

        userNameTv.setText(item.getName());
        headerImageView.loadAvatar(item.getIcon());
        // Preview and time are shown or hidden together. Hiding them when absent stops a recycled
        // view from keeping stale text.
        if (item.getLatestMessage() != null) {
            lastMsgTv.setVisibility(View.VISIBLE);
            timeTv.setVisibility(View.VISIBLE);
            lastMsgTv.setText(item.getLatestMessage()
                                  .getContent());
            // Uses the derived Long timestamp, which is null when the nested timestamp is missing.
            timeTv.setText(RoomUiModelMapper.mapDate(item.getTimestamp()));
        } else {
            lastMsgTv.setVisibility(View.GONE);
            timeTv.setVisibility(View.GONE);
        }
        // The empty check runs first, so an empty count is never parsed. "0" hides the badge, and
        // non-numeric text such as "99+" throws NumberFormatException.
        if (TextUtils.isEmpty(item.getUnReadCount()) || Integer.valueOf(item.getUnReadCount()) == 0) {
            unReadTv.setVisibility(View.GONE);
        } else {
            unReadTv.setText(item.getUnReadCount());
            unReadTv.setVisibility(View.VISIBLE);
            // A one-character count gets the round badge, and longer ones such as "12" get the
            // rectangular one.
            unReadTv.setBackgroundResource(item.getUnReadCount()
                                               .length() > 1 ? R.drawable.drawable_number_rectange_tip : R.drawable.drawable_number_tip);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.list_item_default;
    }

    @Override
    public void onItemClick(SystemMessage item) {
        try {
            // Only an item with exactly this name sends the trace log, with an empty params map.
            if("家选看点".equals(item.getName())) {
                Map<String, String> params = new HashMap<>();
                IMUIClientImpl.getInstance().traceLog(context, "JX_IM_HIGHLIGHT", params);
            }
            // Any exception from parsing or running the route is caught and printed.
            Router.parseRoute(item.getJumpLink())
                  .execute(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemDelete(SystemMessage item) {
        try {
            // The delete request is not waited on, and the local removal below still runs if it
            // throws.
            RouteRequest.create("MsgCenterManager", "deleteMsgType")
                        .addParam("code", item.getCode())
                        .execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //在列表中去除该条消息
        MessageListAdapter adapter = getAdapter();
        List<?> messageList = adapter.getData();
        // indexOf uses equals, and SystemMessage does not override it, so this finds the same
        // instance.
        int index = messageList.indexOf(item);
        if (index >= 0) {
            // Removes the row from the adapter's own list before notifying, so the adapter's data
            // and the view stay in step.
            messageList.remove(index);
            adapter.notifyItemRemoved(index);
        } else {
            // If the item is not found, the whole list is refreshed.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isDeleteEnable() {
        // Turns on the delete action for these rows.
        return true;
    }
}
