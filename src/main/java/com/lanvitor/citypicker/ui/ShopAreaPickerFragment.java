/*
 * Shows a province, city and district picker for shop locations. Provinces load with one of two
 * query types chosen by isNewCar, with a nationwide header row above them. A province click fills
 * the city column from that province's levelList. A city click either ends the pick ("不限城市") or
 * fetches that city's districts into the third column, and a district click ends it. The selected*
 * fields carry names and codes across the three clicks. Results go to Router as six keys when
 * routerId is positive, and always back as an intent whose cityName joins the three names with
 * spaces.
 */
package com.lanvitor.citypicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvitor.android.lazyfragment.LazyFragment;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.citypicker.CityPickerResources;
import com.lanvitor.citypicker.repository.CityRepository;
import com.lanvitor.jupiter.mine.data.vo.AreaVO;
import com.lanvitor.citypicker.ui.adapter.AreaAdapter;
import com.lanvitor.citypicker.ui.adapter.AreaSecondWithHeaderAdapter;
import com.lanvitor.segment.LoadDataView;
import com.lanvitor.segment.selector.ThreeLevelListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.indexablerv.IndexableEntity;
import me.yokeyword.indexablerv.SimpleHeaderAdapter;

/**
 * 门店地址选择器，省/市/区三级
 */
public class ShopAreaPickerFragment extends LazyFragment {

    /**
     * Assigned by ButterKnife.bind in onCreateView before setupPickers, and nulled by the
     * binding's unbind.
     */
    @BindView(CityPickerResources.ResId.indexListView)
    ThreeLevelListView mIndexListView;
    @BindView(CityPickerResources.ResId.load_view)
    LoadDataView mLoadView;

    /**
     * One adapter per column: provinces, cities, then districts.
     */
    private AreaAdapter provinceAdapter;
    private AreaSecondWithHeaderAdapter cityAdapter;
    private AreaSecondWithHeaderAdapter areaAdapter;
    /**
     * Created in setupPickers, unbound in onDestroyView, and used for both the province and the
     * district fetch.
     */
    private CityRepository presenter;
    /**
     * 用于路由结果传递
     */
    private int routerId;
    /**
     * 选取类型
     */
    private int pickerType;
    /**
     * 是否新车，决定省份列表的查询类型
     */
    private boolean isNewCar;
    private String modelCode;
    private String carId;
    /**
     * 当前选中的各项区域名称和code
     */
    private String selectedProvinceName;
    private String selectedCityName;
    private String selectedAreaName;
    /**
     * The province code is set by a first-level click, the city code by a second-level click, and
     * the area code by a third-level click. They are reset to "" when "不限" rows are picked.
     */
    private String selectedProvinceCode;
    private String selectedCityCode;
    private String selectedAreaCode;

    /**
     * cityList and areaList are rebuilt on each click, and later clicks read them by position, so
     * their order must match the shown rows.
     */
    private List<AreaVO> provinceList = new ArrayList<>();
    private List<AreaVO> cityList = new ArrayList<>();
    private List<AreaVO> areaList = new ArrayList<>();

    public static ShopAreaPickerFragment newInstance(int pickerType, String modelCode, String carId, boolean isNewCar, int getResultMethodRef) {
        ShopAreaPickerFragment fragment = new ShopAreaPickerFragment();
        Bundle args = new Bundle();
        // The router reference is always stored, even when 0 or negative; reportToRouter skips it
        // unless it is positive.
        args.putInt("__RouterId__", getResultMethodRef);
        args.putInt("type", pickerType);
        args.putString("modelCode", modelCode);
        args.putString("carId", carId);
        args.putBoolean("isNewCar", isNewCar);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(CityPickerResources.ResLayout.citypicker_fragment_areapicker, container, false);
        ButterKnife.bind(this, rootView);
        // Arguments are read here, before setupPickers, because loadProvinces needs isNewCar,
        // carId and modelCode.
        Bundle bundle = getArguments();
        if (bundle != null) {
            routerId = bundle.getInt("__RouterId__");
            pickerType = bundle.getInt("type");
            modelCode = bundle.getString("modelCode");
            carId = bundle.getString("carId");
            isNewCar = bundle.getBoolean("isNewCar");
        }
        setupPickers();
        bindListeners();
        return rootView;
    }

    /**
     * 设置相关省市区域
     */
    protected void setupPickers() {
        presenter = new CityRepository();
        provinceAdapter = new AreaAdapter(_mActivity);
        cityAdapter = new AreaSecondWithHeaderAdapter(_mActivity);
        areaAdapter = new AreaSecondWithHeaderAdapter(_mActivity);
        // The same list view gets three adapters, so all three click callbacks are live.
        mIndexListView.setAdapters(provinceAdapter, cityAdapter, areaAdapter);
        loadProvinces();
    }

    //<editor-fold desc="数据处理">

    private void loadProvinces() {
        // The province query type is 18 or 19 depending on isNewCar, not pickerType. pickerType is
        // used only for the district fetch.
        presenter.fetchAreasByCode(isNewCar ? 18 : 19, carId, modelCode, new ResultCallback<List<AreaVO>>(_mActivity) {
            @Override
            public void onNext(List<AreaVO> areaVOS) {
                onProvincesLoaded(areaVOS);
            }

            private void onProvincesLoaded(List<AreaVO> provinces) {
                // A null or empty list shows the no-data page. Unlike the two-level picker, there
                // is no nationwide-only fallback.
                if (provinces == null || provinces.size() == 0) {
                    mLoadView.showNoData();
                } else {
                    //先添加一个全国选项
                    List<AreaVO> nationalVO = new ArrayList<>();
                    nationalVO.add(new AreaVO("全国",""));
                    // A "*" header with one nationwide row and an empty code is set above the
                    // provinces.
                    mIndexListView.setDataSource(new SimpleHeaderAdapter(provinceAdapter, "*", "*", nationalVO));
                    provinceAdapter.notifyDataSetChanged();
                    // set provinces
                    provinceList.addAll(provinces);
                    mIndexListView.setFirstLevelData(provinceList);
                    mLoadView.hideLoading();
                }
            }

            @Override
            public void onError(String msg, @Nullable Throwable error) {
                mLoadView.showErrorTip(msg);
            }
        });
    }

    private void loadAreas(String cityCode) {
        // Fetches the districts of the given city, and the results replace the third column.
        presenter.fetchAreasWithLevel(pickerType, carId, modelCode, cityCode, new ResultCallback<List<AreaVO>>(_mActivity) {
            @Override
            public void onNext(List<AreaVO> areaVOS) {
                onDistrictsLoaded(areaVOS);
            }

            private void onDistrictsLoaded(List<AreaVO> districts) {
                // The third column is "全部", "不限区/县", "区/县", then the districts. For example, 10
                // districts give 13 rows at indexes 0 to 12.
                areaList.clear();
                areaList.add(new AreaVO("全部"));
                areaList.add(new AreaVO("不限区/县"));
                areaList.add(new AreaVO("区/县"));
                areaList.addAll(districts);

                mIndexListView.setThirdLevelData(areaList);
                areaAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg, @Nullable Throwable error) {
                // On failure the column keeps only two fixed rows, so "不限区/县" can still be picked.
                areaList.clear();
                areaList.add(new AreaVO("全部"));
                areaList.add(new AreaVO("不限区/县"));
                mIndexListView.setThirdLevelData(areaList);
                areaAdapter.notifyDataSetChanged();
            }
        });

    }
    //</editor-fold>

    private void bindListeners(){

        mIndexListView.setOnItemLevelClickListener(new ThreeLevelListView.OnLevelSelectListener() {
            @Override
            public void onFirstLevelClick(View v, IndexableEntity indexEntity) {

                cityList.clear();
                // Built from the province name only, so this row repeats the province name without
                // its code.
                AreaVO firstAreaVO = new AreaVO(indexEntity.getFieldIndexBy());
                cityList.add(new AreaVO("全部"));
                cityList.add(new AreaVO("不限城市"));
                cityList.add(firstAreaVO);
                //设置下一级
                List<AreaVO> cities = getChildAreas(indexEntity.getFieldIndexBy());
                cityList.addAll(cities);
                mIndexListView.setSecondLevelData(cityList);
                cityAdapter.notifyDataSetChanged();
                //保存当前省级名称
                selectedProvinceName = indexEntity.getFieldIndexBy();
                // The cast relies on first-level entries being the AreaVO objects given to
                // setFirstLevelData.
                selectedProvinceCode = ((AreaVO)indexEntity).code;
                provinceAdapter.notifyDataSetChanged();
                provinceAdapter.setSelectedArea(indexEntity);
            }

            @Override
            public void onSecondLevelClick(View v, int index) {
                // Clicks on a view tagged -95 are ignored.
                if (v.getTag() != null && (int) v.getTag() == -95) {
                    return;
                }
                AreaVO areaVO = cityList.get(index);
                //记录选定的城市名称
                selectedCityName = areaVO.name;
                // "不限城市" ends the pick at province level. For province "P", the intent cityName is
                // "P" followed by two spaces.
                if ("不限城市".equals(selectedCityName)) {
                    selectedCityName = "";
                    selectedCityCode = "";
                    selectedAreaName = "";
                    selectedAreaCode = "";
                    reportToRouter(selectedProvinceName,selectedCityName,selectedAreaName,selectedProvinceCode,selectedCityCode,selectedAreaCode);
                    _mActivity.setResult(Activity.RESULT_OK, buildResultIntent());
                    _mActivity.finish();
                } else {
                    // Any other city stores its code and waits for a district click. Nothing is
                    // returned until the districts load and one is picked.
                    cityAdapter.setItemClickListener(areaVO);
                    selectedCityCode = areaVO.code;
                    loadAreas(areaVO.code);
                }
            }

            @Override
            public void onThirdLevelClick(View v, int index) {
                // Clicks on a view tagged -95 are ignored.
                if (v.getTag() != null && (int) v.getTag() == -95) {
                    return;
                }
                //记录选定的区/县名称
                selectedAreaName = areaList.get(index).name;
                selectedAreaCode = areaList.get(index).code;
                // "不限区/县" returns only province and city. For "P" and "C", the intent cityName is
                // "P C " with a trailing space.
                if ("不限区/县".equals(selectedAreaName)) {
                    selectedAreaName = "";
                    selectedAreaCode = "";
                }
                reportToRouter(selectedProvinceName,selectedCityName,selectedAreaName,selectedProvinceCode,selectedCityCode,selectedAreaCode);
                _mActivity.setResult(Activity.RESULT_OK, buildResultIntent());
                _mActivity.finish();
            }

            @Override
            public void onTextSelected(String indexCharacter) {
                // The router gets six empty strings, while the intent is built from the current
                // selected* fields.
                reportToRouter("","","","","","");
                _mActivity.setResult(Activity.RESULT_OK, buildResultIntent());
                _mActivity.finish();
            }
        });


        mLoadView.setOnRetryListener(new LoadDataView.RetryListener() {
            /**
             * The callback to implement when user clicks "retry".
             *
             * @param clickRetryView The retry view that user clicked.
             */
            @Override
            public void onRetry(View clickRetryView) {
                // Retry repeats only the province fetch.
                loadProvinces();
            }
        });


    }


    /**
     * 根据省名称找出下一级列表
     *
     * @param provinceName 省名称
     * @return 二级列表
     */
    private List<AreaVO> getChildAreas(String provinceName) {
        // The first province whose name matches wins. Its levelList is returned as is and copied
        // into cityList by addAll.
        for (AreaVO area : provinceList) {
            if (area.name.equals(provinceName)) {
                return area.levelList;
            }
        }
        return new ArrayList<>();
    }

    /**
     * 构建需要传回的数据intent
     */
    private Intent buildResultIntent() {

        Intent it = new Intent();
        // Joins province, city and area names with single spaces. cityCode is always empty, so
        // codes reach the caller only through the router map.
        it.putExtra("cityName", selectedProvinceName + " " + selectedCityName + " " + selectedAreaName);
        it.putExtra("cityCode", "");
        return it;
    }

    /**
     * 路由传递结果
     */
    private void reportToRouter(String provinceName,String cityName,String areaName,String provinceCode,String  cityCode,String  areaCode){
        // routerId is whatever newInstance stored, and only a positive value reaches Router.
        if(routerId > 0) {
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("provinceName",provinceName);
            resultMap.put("provinceCode",provinceCode);
            resultMap.put("cityName",cityName);
            resultMap.put("cityCode",cityCode);
            resultMap.put("areaName",areaName);
            resultMap.put("areaCode",areaCode);
            Router.getCallback(routerId, resultMap);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button finishes the activity without setting a result here.
            case android.R.id.home:
                _mActivity.finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The request stays bound while paused, so a load still running when the user leaves still
        // delivers its result; it is unbound when the view is destroyed.
        mIndexListView.dismissPopups();
    }

    @Override
    public void onDestroyView() {
        // Unbinds the repository before the view goes, so load callbacks stop touching released
        // views.
        presenter.unbind();
        super.onDestroyView();
    }

}
