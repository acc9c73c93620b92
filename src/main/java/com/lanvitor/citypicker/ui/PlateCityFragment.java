/*
 * Loads a list of PlateVO entries for the modelCode argument and shows them in an indexed,
 * scrollable list with a centred index overlay. onCreate reads the argument. onCreateView then
 * binds the views, runs initViews to create the repository and adapter, wires retry in
 * bindListeners, and requests the data in loadPlates. That order is needed because loadPlates uses
 * the repository and its callback uses the adapter. An empty or null result shows the no-data
 * state, an error shows the error tip, and a non-empty list fills the adapter and hides loading.
 */
package com.lanvitor.citypicker.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvitor.android.lazyfragment.LazyFragment;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.citypicker.CityPickerResources;
import com.lanvitor.citypicker.R2;
import com.lanvitor.citypicker.repository.CityRepository;
import com.lanvitor.citypicker.data.vo.PlateVO;
import com.lanvitor.citypicker.ui.adapter.PlateIndexAdapter;
import com.lanvitor.segment.LoadDataView;

import java.util.List;

import me.yokeyword.indexablerv.IndexableLayout;

/**
 * 车牌选择
 */
public class PlateCityFragment extends LazyFragment {
    @BindView(R2.id.lv_index)
    IndexableLayout mLvIndex;
    @BindView(R2.id.load_view)
    LoadDataView mLoadView;

    private CityRepository presenter;
    /**
     * Last non-empty result; an empty reply leaves it unchanged.
     */
    private List<PlateVO> plates;
    private PlateIndexAdapter plateAdapter;
    /**
     * Empty by default, so an absent argument still sends a non-null code.
     */
    private String modelCode = "";

    public static PlateCityFragment newInstance(String modelCode) {
        Bundle args = new Bundle();
        args.putString("modelCode", modelCode);

        PlateCityFragment fragment = new PlateCityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("modelCode")) {
            modelCode = arguments.getString("modelCode");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(CityPickerResources.ResLayout.citypicker_fragment_platecity, container, false);
        ButterKnife.bind(this, view);

        // initViews must run before loadPlates because the request uses presenter and its callback
        // fills plateAdapter.
        initViews();
        bindListeners();
        loadPlates();
        return view;
    }
    private void initViews() {
        presenter = new CityRepository();

        plateAdapter = new PlateIndexAdapter(_mActivity);
        mLvIndex.setLayoutManager(new LinearLayoutManager(_mActivity));
        mLvIndex.setOverlayStyle_Center();
        mLvIndex.setAdapter(plateAdapter);
    }

    private void bindListeners() {
        mLoadView.setOnRetryListener(new LoadDataView.RetryListener() {
            @Override
            public void onRetry(View retryView) {
                loadPlates();
            }
        });
    }

    private void loadPlates() {
        presenter.fetchPlates(modelCode, new ResultCallback<List<PlateVO>>(_mActivity) {
            @Override
            public void onNext(List<PlateVO> plates) {
                handlePlates(plates);
            }

            public void handlePlates(List<PlateVO> plates) {
                // Null and empty both count as no data; the adapter is not touched, so it keeps
                // whatever it showed before.
                if (plates == null || plates.size() == 0) {
                    mLoadView.showNoData();
                } else {
                    PlateCityFragment.this.plates = plates;
                    plateAdapter.setDatas(PlateCityFragment.this.plates);
                    plateAdapter.notifyDataSetChanged();

                    mLoadView.hideLoading();
                }
            }

            @Override
            public void onError(String error, @Nullable Throwable throwable) {
                // The tip's retry button reruns loadPlates through the listener set in
                // bindListeners.
                mLoadView.showErrorTip(error);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding happens in onDestroy rather than onDestroyView, so the repository stays bound
        // across view teardown until the fragment itself is destroyed.
        presenter.unbind();
    }
}
