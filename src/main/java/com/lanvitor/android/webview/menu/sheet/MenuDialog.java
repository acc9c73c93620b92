/*
 * Builds a bottom popup with two horizontally scrolling rows and a cancel button, wrapping a
 * CustomViewPopup. The constructor inflates the layout, gives each RecyclerView a horizontal
 * layout manager and its own spacing decoration, and wires cancel to dismiss(). Builder.build()
 * then attaches the up and down adapters, hiding any row whose adapter is null. show() scrolls
 * both rows back to the first item before displaying the popup, and the same dialog can be shown
 * again after dismiss().
 */
package com.lanvitor.android.webview.menu.sheet;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.android.webview.ResourceIds;
import com.lanvitor.widgets.popup.CustomViewPopup;

public class MenuDialog {
    private Context context;

    private RecyclerView.Adapter upAdapter;
    private RecyclerView.Adapter downAdapter;

    private RecyclerView upRecycler;
    private RecyclerView downRecycler;
    private TextView cancelButton;

    private CustomViewPopup bottomSheet;

    public MenuDialog(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent because the view is handed to the popup as its content.
        View view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.tower_bottomsheet_more, null);

        upRecycler = (RecyclerView) view.findViewById(ResourceIds.ViewIds.recy_up);
        downRecycler = (RecyclerView) view.findViewById(ResourceIds.ViewIds.recy_down);
        cancelButton = (TextView) view.findViewById(ResourceIds.ViewIds.tv_btn_cancel);

        upRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        downRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        // A fixed size lets RecyclerView skip re-measuring itself when the adapter contents
        // change.
        upRecycler.setHasFixedSize(true);
        downRecycler.setHasFixedSize(true);

        // Each row gets a separate decoration instance.
        upRecycler.addItemDecoration(createSpacingDecoration());
        downRecycler.addItemDecoration(createSpacingDecoration());

        bottomSheet = new CustomViewPopup.CustomViewPopupBuilder(context)
                .view(view)
                .build();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @NonNull
    private RecyclerView.ItemDecoration createSpacingDecoration() {
        return new RecyclerView.ItemDecoration() {
            // Base unit of 2dp in pixels. At density 3.0, for example, spacing is 6px, so the
            // first cell gets 72px on the left and 30px on the right, which is 24dp and 10dp.
            int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                // Offsets are set only once an adapter is attached. With none, outRect keeps the
                // values passed in.
                if (parent.getAdapter() != null) {
                    // Outer gaps are 24dp and inner gaps 10dp per side, so neighbouring cells sit
                    // 20dp apart and the row has wider margins at both ends. A single item matches
                    // this first branch and gets 24dp on the left and 10dp on the right.
                    if (pos == 0) {
                        outRect.left = spacing * 12;
                        outRect.right = spacing * 5;
                    } else if (pos == parent.getAdapter().getItemCount() - 1) {
                        outRect.left = spacing * 5;
                        outRect.right = spacing * 12;
                    } else {
                        outRect.left = spacing * 5;
                        outRect.right = spacing * 5;
                    }
                    // Every cell gets 16dp above and 24dp below.
                    outRect.top = spacing * 8;
                    outRect.bottom = spacing * 12;
                }
            }
        };
    }

    private void setAdapters(RecyclerView.Adapter downAdapter, RecyclerView.Adapter upAdapter) {
        this.downAdapter = downAdapter;
        this.upAdapter = upAdapter;
        if (this.downAdapter != null) {
            downRecycler.setAdapter(this.downAdapter);
        } else {
            // A missing adapter hides its row entirely rather than leaving an empty strip.
            downRecycler.setVisibility(View.GONE);
        }
        if (this.upAdapter != null) {
            upRecycler.setAdapter(this.upAdapter);
        } else {
            upRecycler.setVisibility(View.GONE);
        }
    }

    public void show() {
        // Resets both rows to the start so a reopened sheet does not keep the previous scroll
        // offset.
        downRecycler.scrollToPosition(0);
        upRecycler.scrollToPosition(0);
        bottomSheet.show();
    }

    public void dismiss() {
        bottomSheet.dismiss();
    }

    public static class Builder {
        private RecyclerView.Adapter downAdapter;
        private RecyclerView.Adapter upAdapter;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setUpAdapter(RecyclerView.Adapter upAdapter) {
            this.upAdapter = upAdapter;
            return this;
        }

        public Builder setDownAdapter(RecyclerView.Adapter downAdapter) {
            this.downAdapter = downAdapter;
            return this;
        }

        public MenuDialog build() {
            // The constructor creates the recyclers in initViews(), which setAdapters() needs, so
            // the adapters can only be attached afterwards.
            MenuDialog md = new MenuDialog(context);
            md.setAdapters(downAdapter, upAdapter);
            return md;
        }

        public MenuDialog buildAndShow() {
            MenuDialog md = build();
            md.show();
            return md;
        }
    }
}
