/*
 * Renders a mixed list in a RecyclerView. A String item becomes a header whose subtitle names the
 * app, an Integer item becomes a plain separator, and any other item is treated as a
 * PermissionBean row with a toggleable check. Selection is stored in the deselected set, not in
 * the row views, so recycled rows get the right state back on bind. Each tap updates that set and
 * reports the new state through OnPermissionToggleListener. Colors come from the PrivacyTheme
 * given to the constructor.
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

import com.lanvitor.android.scs.sdk.privacykit.bean.PermissionBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrivacyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private PrivacyTheme theme;
    private static final int TYPE_HEADER = 1;
    /**
     * 1 << 1 is 2, so the three view types are 1, 2 and 3, all distinct.
     */
    private static final int TYPE_CONTENT = TYPE_HEADER << 1;
    private static final int TYPE_SEPARATOR = 3;

    /**
     * Holds whatever list setItems was given, not a copy.
     */
    private java.util.List<Object> items = new ArrayList<>();

    private Context context;

    private OnPermissionToggleListener listener;

    /**
     * Holds the beans the user switched off. Membership uses PermissionBean's equals and hashCode,
     * as HashSet does.
     */
    private final Set<PermissionBean> deselected = new HashSet<>();

    public PrivacyAdapter(Context mContext, PrivacyTheme theme) {
        this.context = mContext;
        this.theme = theme;
    }

    public void setItems(List<Object> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            // Stored by reference, so the caller's later changes appear after the next notify.
            this.items = items;
        }
        notifyDataSetChanged();
    }

    public void setListener(OnPermissionToggleListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than header or separator gets the content layout, matching
        // getItemViewType's fallback.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_privacy_header, parent,
                    false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_SEPARATOR) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_privacy_sep, parent,
                    false);
            return new SeparatorViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_privacy_content, parent,
                false);
        return new ContentViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: ["App", 1, beanA, beanB, 1] gives header, separator, content, content,
        // separator.
        Object object=items.get(position);
        return object instanceof String?TYPE_HEADER:
                object instanceof Integer?TYPE_SEPARATOR:TYPE_CONTENT;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.titleView.setTextColor(theme.getTitleColor());
            Object value = items.get(position);
            // The header string fills %s, and the subtitle breaks onto two lines at the newline.
            // Only the title's color is set; its text comes from the layout.
            String subTitle = String.format("为保证您能正常使用%s" +
                    "\n需要向您申请以下权限或信息", value);
            headerViewHolder.subTitleView.setTextColor(theme.getContentColor());
            headerViewHolder.subTitleView.setText(subTitle);
        } else if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            // An item that is neither a String nor an Integer must be a PermissionBean, or this
            // cast throws ClassCastException.
            PermissionBean bean = (PermissionBean) items.get(position);
            contentViewHolder.nameView.setText(bean.getName());
            contentViewHolder.nameView.setTextColor(theme.getTitleColor());
            contentViewHolder.descView.setText(bean.getDesc());
            contentViewHolder.descView.setTextColor(theme.getContentColor());
            // Every permission starts as selected, matching the caller starting with all
            // permissions chosen; ones the user turned off stay off.
            contentViewHolder.checkView.setSelected(!deselected.contains(bean));
            // With the list built as header, separator, permissions, separator, position size - 2
            // is the last permission row, so it alone has no divider line.
            contentViewHolder.lineView.setVisibility(position == items.size() - 2 ?
                    View.GONE : View.VISIBLE);
            // Toggling changes the on-screen check, remembers the choice and tells the listener;
            // a rebind restores the remembered choice.
            contentViewHolder.itemView.setOnClickListener(v -> {
                contentViewHolder.checkView.setSelected(!contentViewHolder.checkView.isSelected());
                if (contentViewHolder.checkView.isSelected()) {
                    deselected.remove(bean);
                } else {
                    deselected.add(bean);
                }
                if (listener != null) {
                    // The listener gets the state after the flip: true means the permission is
                    // chosen again.
                    listener.onToggle(bean, contentViewHolder.checkView.isSelected());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private TextView subTitleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            subTitleView = itemView.findViewById(R.id.tv_sub_title);
        }

    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView descView;
        private ImageView checkView;
        private View lineView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            descView = itemView.findViewById(R.id.tv_desc);
            checkView = itemView.findViewById(R.id.iv_check_hint);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }


    public class SeparatorViewHolder extends RecyclerView.ViewHolder {
        /**
         * Separators carry no data, so nothing is bound to them.
         */
        public SeparatorViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Called once per tap, after the adapter has updated its own deselected set.
     */
    public interface OnPermissionToggleListener {
        /**
         * 权限开关
         *
         * @param permissionBean 权限
         * @param isOpen         是否开启
         */
        void onToggle(PermissionBean permissionBean, boolean isOpen);
    }

}
