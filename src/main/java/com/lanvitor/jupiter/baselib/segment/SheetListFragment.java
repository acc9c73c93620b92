/*
 * Shows a sheet listing plain strings plus a cancel button. newInstance stores the items and click
 * listener directly in fields, and onCreateView binds them to a RecyclerView. A tap on a row or on
 * cancel dismisses the sheet first; row taps are then forwarded to the listener with the row view
 * and position.
 */
package com.lanvitor.jupiter.baselib.segment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.base.res.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.videoplayer.screen.DensityUtils2;

import java.util.List;

/**
 * 选项列表弹框
 */
public class SheetListFragment extends BaseSheetFragment {

    private List<String> items;
    private BaseQuickAdapter.OnRecyclerViewItemClickListener listener;

    /**
     * Fragment.instantiate creates the instance through its no-argument constructor. The list and
     * listener are then set as plain fields rather than as arguments.
     */
    public static SheetListFragment newInstance(Context context, List<String> items, BaseQuickAdapter.OnRecyclerViewItemClickListener listener) {
        SheetListFragment fragment = (SheetListFragment) SheetListFragment.instantiate(context, SheetListFragment.class.getName());
        fragment.items = items;
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_dialog_sheet_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        SheetItemAdapter adapter = new SheetItemAdapter(R.layout.app_dialog_sheet_item, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // A vertical divider decoration draws the given drawable between rows. Its bounds are set
        // to the screen width by the drawable's own height.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = getResources().getDrawable(R.drawable.jpt_sheetlist_divider);

        drawable.setBounds(0, 0, DensityUtils2.getScreenWidth(getContext()), drawable.getIntrinsicHeight());
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The sheet is dismissed before the listener runs, so the callback cannot rely on it still
        // showing. A null listener just closes it.
        adapter.setOnRecyclerViewItemClickListener(((itemView, position) -> {
            dismiss();
            if (listener != null) {
                listener.onItemClick(itemView, position);
            }
        }));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
        });
        return view;
    }

    /**
     * Binds each item string to the R.id.text view of the row layout passed in.
     */
    private static class SheetItemAdapter extends BaseQuickAdapter<String> {

        SheetItemAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.text, item);
        }

    }
}
