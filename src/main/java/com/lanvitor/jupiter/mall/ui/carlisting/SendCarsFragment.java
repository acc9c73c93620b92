/*
 * Lists a shop's cars page by page and lets the user mark any of them. sendCars gathers the marked
 * ones in list order, sends them as JSON through the router callback and closes. One loadCars call
 * serves the first page, retry and load-more, and all of them grow the adapter's data.
 */
package com.lanvitor.jupiter.mall.ui.carlisting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lanvitor.android.lazyfragment.LazyFragment;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.jupiter.mall.AppResources;
import com.lanvitor.jupiter.mall.R;
import com.lanvitor.jupiter.mall.data.vm.CarListVM;
import com.lanvitor.jupiter.mall.data.vm.HelpBuyCarListVM;
import com.lanvitor.jupiter.mall.data.vo.CarListItem;
import com.lanvitor.jupiter.mall.data.vo.CarVO;
import com.lanvitor.jupiter.mall.ui.carlisting.adapter.CarListAdapter2;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.SearchParamsLayout;
import com.lanvitor.jupiter.mall.util.CarListConverter;
import com.lanvitor.segment.LoadDataView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A shop's cars to pick from (route shopCars); the picked cars go back to the router callback of
 * routerId as {"cars": [...]}, in the form the chat's car cards read.
 */
public class SendCarsFragment extends LazyFragment {

    /**
     * Key shared with SendCarsActivity, which reads the shop code from its intent under it.
     */
    public static final String SHOP_CODE_KEY = "shopCode";

    // Filled by SendCarsFragment_ViewBinding.
    RecyclerView mRecy;
    LoadDataView loadDataView;
    AppBarLayout appBarLayout;
    ImageView mall_search;
    ImageView mall_back;
    TextView mall_title;
    NavMenuView mNavMenuView;
    Button mBtSendCars;
    SearchParamsLayout searchParamsLayout;

    private Unbinder unbinder;
    private HelpBuyCarListVM helpBuyCarListVM;
    private CarListAdapter2 adapter;
    private String shopCode;
    private int routerId;

    public static SendCarsFragment newInstance(String shopCode, int routerId) {
        Bundle bundle = new Bundle();
        SendCarsFragment f = new SendCarsFragment();
        bundle.putString(SHOP_CODE_KEY, shopCode);
        bundle.putInt("__RouterId__", routerId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helpBuyCarListVM = new HelpBuyCarListVM();
        // Needs the arguments that newInstance sets; without them getArguments returns null and
        // this line throws.
        shopCode = getArguments().getString(SHOP_CODE_KEY);
        routerId = getArguments().getInt("__RouterId__");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mall_fragment_send_cars, container, false);
        // Binding must come first, since initList and the retry listener use the bound views.
        unbinder = ButterKnife.bind(this, v);
        initList();
        loadDataView.setOnRetryListener(new LoadDataView.RetryListener() {
            @Override
            public void onRetry(View retryView) {
                loadCars();
            }
        });
        // The full-screen loader shows until the first page arrives; onNext hides it.
        loadDataView.showLoading();
        loadCars();
        return v;
    }

    private void initList() {
        mRecy.setLayoutManager(new LinearLayoutManager(_mActivity));
        adapter = new CarListAdapter2(_mActivity);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadCars();
            }
        });
        // Turns on the adapter's load-more, whose requests come back to loadCars, the same call as
        // the first load.
        adapter.openLoadMore(20);
        // A tap on a car picks it or takes it back.
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CarListItem item = adapter.getItem(position);
                // Only car rows can be picked; other row types ignore the tap.
                if (item instanceof CarVO) {
                    ((CarVO) item).isSelected = !((CarVO) item).isSelected;
                    adapter.notifyItemChanged(position);
                }
            }
        });
        mRecy.setAdapter(adapter);
    }

    /**
     * The next page of the shop's cars; the view model keeps the page count.
     */
    private void loadCars() {
        helpBuyCarListVM.loadData(shopCode, new CarListVM.SearchCarCallBack(getContext()) {
            @Override
            protected void onCompleteWithCarCount(int carCount, boolean loadComplete) {
                // The adapter stops asking for more only when the model reports the end; otherwise
                // load-more stays open.
                if (loadComplete) {
                    adapter.loadComplete();
                }
            }

            @Override
            public void onNext(List<CarVO> cars) {
                loadDataView.hideLoading();
                // Copied into a new list because a List<CarVO> is not a List<CarListItem> in Java
                // generics; new cars append after those already shown.
                adapter.addData(new ArrayList<CarListItem>(cars));
            }

            @Override
            public void onError(String errorMsg, @Nullable Throwable throwable) {
                // With nothing shown yet, the whole page becomes the error tip with its retry;
                // with cars already listed, only the load-more footer reports failure, so they
                // stay on screen.
                if (adapter.getData().isEmpty()) {
                    loadDataView.showErrorTip(errorMsg);
                } else {
                    adapter.showLoadMoreFailedView();
                }
            }
        });
    }

    void buttonClick(View v) {
        // Only the back button is handled; other ids do nothing.
        if (v.getId() == AppResources.Id.mall_back) {
            _mActivity.finish();
        }
    }

    void sendCars() {
        List<CarVO> picked = new ArrayList<>();
        // Walks every loaded row, so the cars go out in list order, and cars not yet loaded can't
        // be picked.
        for (CarListItem item : adapter.getData()) {
            if (item instanceof CarVO && ((CarVO) item).isSelected) {
                picked.add((CarVO) item);
            }
        }
        Map<String, Object> data = new HashMap<>();
        // The value is a JSON string, not a list object, so the receiver must parse it.
        data.put("cars", new Gson().toJson(CarListConverter.convertList(picked)));
        Router.getCallback(routerId, data);
        // Closes right after the callback, whether or not any car was picked.
        _mActivity.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every view teardown, not only on final destroy, and frees the view model before
        // the ButterKnife bindings.
        helpBuyCarListVM.unbind();
        unbinder.unbind();
    }
}
