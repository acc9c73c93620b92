/*
 * Shows a bottom-sheet dialog with a four-column grid of icon-and-label entries and a cancel
 * button. newInstance builds the fragment and stores the context, entry list and click listener in
 * fields. onCreateView inflates the layout, puts a ShareMenuAdapter over the list and hands it the
 * listener, and the cancel view dismisses the sheet. Each grid cell is a quarter of the screen
 * width wide, and a tap reports the tapped view and its adapter position to the listener.
 */
package com.lanvitor.apps.destiny.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.apps.destiny.config.ItemClickListener;
import com.lanvitor.apps.destiny.model.IconInfo;
import com.lanvitor.apps.destiny.sdk.share.ShareResourceIds;

import java.util.ArrayList;
import java.util.List;

public class ShareBottomSheet extends BottomSheetDialogFragment {

    /**
     * Set by newInstance. If it is still null, onCreateView takes the inflater's context, and
     * ShareMenuAdapter reads it for the screen width and for inflation.
     */
    private Context context;
    private List<IconInfo> shares;
    private RecyclerView recyclerView;
    private TextView cancelView;
    private ItemClickListener listener;

    private ShareMenuAdapter adapter;

    /**
     * On API 21 and above the window is flagged to draw the system bar backgrounds itself.
     * getWindow may return null, so it is checked first.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = dialog.getWindow();
            if(window != null){
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        }

        return dialog;
    }

    /**
     * The values go into plain fields rather than the fragment's arguments and are read later in
     * onCreateView. A null list gives an empty grid.
     */
    public static ShareBottomSheet newInstance(Context context, List<IconInfo> shares, ItemClickListener listener) {
        ShareBottomSheet bottomSheet = (ShareBottomSheet) instantiate(context, ShareBottomSheet.class.getName());
        bottomSheet.context = context;
        bottomSheet.shares = shares;
        bottomSheet.listener = listener;
        return bottomSheet;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (context == null)
            context = inflater.getContext();
        View view = inflater.inflate(ShareResourceIds.LayoutResource.share_bottomsheet_share, container, false);
        recyclerView = (RecyclerView) view.findViewById(ShareResourceIds.IdResource.recy);
        cancelView = (TextView) view.findViewById(ShareResourceIds.IdResource.tv_btn_cancel);
        // Four columns, matching the screenWidth / 4 cell width set in createItemViewHolder.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter is built only after context has been resolved above, because its constructor
        // reads the screen width from context.
        adapter = new ShareMenuAdapter(shares);
        adapter.setListener(listener);
        recyclerView.setAdapter(adapter);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        return view;
    }


    /**
     * Adapter over the icon list. It reads the outer fragment's context, so it can only be built
     * after newInstance or onCreateView has set that context.
     */
    private class ShareMenuAdapter extends RecyclerView.Adapter {

        private List<IconInfo> items;
        /**
         * Full display width in pixels, read once when the adapter is built.
         */
        private int screenWidth;
        /**
         * Separate from the fragment's own listener field and set through setListener. While it is
         * null, taps are ignored.
         */
        private ItemClickListener listener;

        public ShareMenuAdapter(List<IconInfo> shares) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            this.items = shares;
            if (items == null)
                items = new ArrayList<>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((ShareMenuHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        public ShareMenuHolder createItemViewHolder(ViewGroup parent, int viewType) {

            final View itemView = LayoutInflater.from(context)
                    .inflate(ShareResourceIds.LayoutResource.share_item_menu, parent, false);

            final ShareMenuHolder holder = new ShareMenuHolder(itemView);
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // Replaces the inflated width so that four cells fill one row. On a 1080-pixel-wide
            // screen each cell is 1080 / 4 = 270 pixels wide, and integer division drops any
            // remainder.
            params.width = screenWidth / 4;
            holder.itemView.setLayoutParams(params);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while an item is
                    // being removed, and that value is passed on unchanged.
                    if (null != listener)
                        listener.onItemClick(itemView, holder.getAdapterPosition());
                }
            });

            return holder;
        }

        public void bindItemViewHolder(ShareMenuHolder holder, int position) {
            // iconRes is used as a drawable resource id and label as the shown text.
            IconInfo shareMenuItem = items.get(position);
            holder.icon.setImageResource(shareMenuItem.iconRes);
            holder.label.setText(shareMenuItem.label);
        }

        /**
         * Finds the icon and label views once per inflated item, so binding does not search the
         * view tree again.
         */
        class ShareMenuHolder extends RecyclerView.ViewHolder {

            ImageView icon;
            TextView label;

            public ShareMenuHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(ShareResourceIds.IdResource.img);
                label = (TextView) itemView.findViewById(ShareResourceIds.IdResource.tv);
            }

        }

        public void setListener(ItemClickListener listener) {
            this.listener = listener;
        }

    }

}
