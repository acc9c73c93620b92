/*
 * Lists permissions in a RecyclerView. Each row shows a name, a description and an on/off check
 * state, in colors from a PrivacyTheme. Callers push rows through setItems, which copies them into
 * the adapter's own list. Taps on a row's check view are reported to the listener by position. The
 * adapter never flips the state itself, so the owner must update the beans and call setItems again
 * for the row to change.
 */
package com.lanvitor.android.scs.sdk.privacykit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.android.scs.sdk.privacykit.bean.PermissionShowBean;

import java.util.ArrayList;
import java.util.List;

public class PermissionShowAdapter extends RecyclerView.Adapter {

    private PrivacyTheme theme;
    /**
     * This list is owned by the adapter. Because setItems copies into it, later edits to the
     * caller's list show up only after the next setItems.
     */
    private List<PermissionShowBean> items = new ArrayList<>();
    private OnItemClickListener listener;
    private Context context;

    public PermissionShowAdapter(Context context, PrivacyTheme theme) {
        this.context = context;
        this.theme = theme;
    }

    public void setItems(List<PermissionShowBean> beans) {
        // A null argument leaves the list empty, so no rows are shown.
        items.clear();
        if (beans != null) {
            items.addAll(beans);
        }
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder is the only source of holders and there is one
        // view type.
        bindItem((PermissionItemHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class PermissionItemHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView descView;
        private ImageView checkView;

        public PermissionItemHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            descView = itemView.findViewById(R.id.tv_desc);
            // The on/off state is drawn on the view with id btn_menu.
            checkView = itemView.findViewById(R.id.btn_menu);
        }
    }

    @NonNull
    public PermissionItemHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_permission_show,
                parent, false);
        PermissionItemHolder itemHolder = new PermissionItemHolder(itemView);
        return itemHolder;
    }

    public void bindItem(@NonNull PermissionItemHolder holder, int position) {
        PermissionShowBean permissionShowBean = items.get(position);
        // The selected state only mirrors isOpen; tapping does not change it here.
        holder.checkView.setSelected(permissionShowBean.isOpen);
        // The lambda captures the position at bind time and just forwards it, leaving any change
        // of state to the listener's owner.
        holder.checkView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
        // A row without a permission bean gets empty text, which clears text left over from a
        // recycled row.
        if (permissionShowBean.permissionBean != null) {
            holder.nameView.setText(permissionShowBean.permissionBean.getName());
            holder.descView.setText(permissionShowBean.permissionBean.getDesc());
        } else {
            holder.nameView.setText("");
            holder.descView.setText("");
        }
        // theme comes from the constructor and is read on every bind, so it must not be null.
        holder.nameView.setTextColor(theme.getTitleColor());
        holder.descView.setTextColor(theme.getContentColor());
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
