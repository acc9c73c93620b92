/*
 * Lists the user's history cars vertically. onCreate sets up the title bar and adapter, then asks
 * MineViewModel for the cars once and fills the list. It shows the empty view when the list comes
 * back empty or the request fails. Tapping a row opens its target URL in the web view when it has
 * one. onDestroy unbinds the view model.
 */
package com.lanvitor.jupiter.mine.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.sdk.sdkbase.SdkSupportActivity;
import com.lanvitor.jupiter.mine.MineRouter;
import com.lanvitor.jupiter.mine.R;
import com.lanvitor.jupiter.mine.data.vo.MineVO;
import com.lanvitor.jupiter.mine.repository.MineViewModel;
import com.lanvitor.segment.titlebar.TitleBar;
import com.lanvitor.segment.toast.ToastHelper;

import java.util.List;

/**
 * 历史看车：以往订单的车辆，点击打开车辆页
 */
public class HistoryCarActivity extends SdkSupportActivity {

    private MineViewModel viewModel;
    private HistoryCarAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_history_car);
        // The model is created anew in every onCreate, so a recreated activity fetches the list
        // again.
        viewModel = new MineViewModel();

        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(R.string.mine_title_history_car);
        titleBar.setDefaultBackIcon();
        titleBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adapter = new HistoryCarAdapter();
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MineVO car = adapter.getItem(position);
                // TextUtils.isEmpty covers both null and an empty string, so a tap on such a row
                // does nothing.
                if (!TextUtils.isEmpty(car.targetUrl)) {
                    MineRouter.getInstance().openWebView(HistoryCarActivity.this, car.targetUrl);
                }
            }
        });
        RecyclerView recy = (RecyclerView) findViewById(R.id.recy);
        recy.setLayoutManager(new LinearLayoutManager(this));
        recy.setAdapter(adapter);

        // The callback is tied to this activity. A successful result replaces the adapter's whole
        // data set through setNewData instead of appending to it.
        viewModel.fetchHistoryCars(new ResultCallback<List<MineVO>>(this) {
            @Override
            public void onNext(List<MineVO> cars) {
                adapter.setNewData(cars);
                // The list decides the empty view alone: zero cars shows tv_empty, three cars hide
                // it.
                findViewById(R.id.tv_empty).setVisibility(cars.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String errorMsg, @Nullable Throwable throwable) {
                ToastHelper.show(errorMsg);
                // On failure the adapter keeps whatever it held and the empty view is shown
                // together with the message.
                findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        viewModel.unbind();
        super.onDestroy();
    }

    private static class HistoryCarAdapter extends BaseQuickAdapter<MineVO> {

        HistoryCarAdapter() {
            super(R.layout.mine_item_history_car, null);
        }

        @Override
        protected void convert(BaseViewHolder holder, MineVO item) {
            // A non-empty model name wins. When modelName is null or empty, the title is shown in
            // its place.
            holder.setText(R.id.tv_title, TextUtils.isEmpty(item.modelName) ? item.title : item.modelName);
            holder.setText(R.id.tv_sub_title, item.subTitle);
        }
    }
}
