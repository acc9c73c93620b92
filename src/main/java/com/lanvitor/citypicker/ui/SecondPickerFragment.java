/*
 * Shows a two-level region picker. It fetches the top-level areas from CityRepository for the
 * picker type, car ID and model code, and loads them into the first column of a
 * ThreeLevelListView, with header rows above them for a nationwide option and the located city.
 * Tapping a first-level entry builds the second column from that entry's levelList, placing three
 * fixed rows ahead of the children. Tapping a second-level row or an index header text ends the
 * pick. Each pick goes to Router when routerId is positive and always goes back as a RESULT_OK
 * intent before the host activity finishes.
 */
package com.lanvitor.citypicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvitor.android.lazyfragment.LazyFragment;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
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
 * 二级区域选择fragment，有头部(不限选项)
 */
public class SecondPickerFragment extends LazyFragment {


    /**
     * Both views are filled in by ButterKnife.bind in onCreateView before setupPickers runs, and
     * are set back to null by the binding's unbind.
     */
    @BindView(CityPickerResources.ResId.indexListView)
    ThreeLevelListView mIndexListView;
    @BindView(CityPickerResources.ResId.load_view)
    LoadDataView mLoadView;

    /**
     * cityAdapter drives the first column and every header row. areaAdapter drives the second
     * column.
     */
    private AreaAdapter cityAdapter;
    private AreaSecondWithHeaderAdapter areaAdapter;
    /**
     * Created in setupPickers, unbound in onDestroyView, and every load goes through it.
     */
    private CityRepository presenter;
    private String pendingKey;
    private boolean hiddenGps;
    /**
     * Empty unless the arguments carry the key. These two values and pickerType are passed
     * unchanged to fetchAreasByCode.
     */
    private String modelCode = "";
    private String carId = "";
    /**
     * 用于路由结果传递
     */
    private int routerId;
    /**
     * 选取类型
     */
    private int pickerType;
    /**
     * 为true时加载失败显示错误页或空页，否则只显示全国选项
     */
    private boolean canExit;

    /**
     * selectedCityName and selectedCityCode are written by a first-level click and read by the
     * next second-level click, as the name fallback and as provinceCode.
     */
    private String selectedCityName;
    private String selectedCityCode;
    private String selectedAreaName;

    /**
     * Loaded top-level areas are added here and searched by getChildAreas. cityList is rebuilt on
     * each first-level click, and second-level clicks read it by position, so its order must match
     * the displayed rows.
     */
    private List<AreaVO> provinceList = new ArrayList<>();
    private List<AreaVO> cityList = new ArrayList<>();


    /**
     * @param modelCode          车型code
     * @param carId              车辆ID
     * @param pickerType         选取类型
     * @param hiddenGps          表示是否隐藏gps定位的城市
     * @param getResultMethodRef 路由结果回调id，大于0时才保存
     * @param canExit            加载失败时是否显示错误页
     * @return fragment
     */
    public static SecondPickerFragment newInstance(String modelCode, String carId, int pickerType, boolean hiddenGps, int getResultMethodRef, boolean canExit) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", pickerType);
        bundle.putString("modelCode", modelCode);
        bundle.putBoolean("hiddenGps", hiddenGps);
        bundle.putString("carId", carId);
        bundle.putBoolean("canExit", canExit);
        // Only a positive reference is stored. Passing 0 leaves no key, so routerId stays 0 and
        // reportToRouter sends nothing.
        if (getResultMethodRef > 0) {
            bundle.putInt("__RouterId__", getResultMethodRef);
        }
        SecondPickerFragment fragment = new SecondPickerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in onCreate, so pickerType, carId, modelCode and canExit are set before
        // onCreateView starts the first load.
        Bundle bundle = getArguments();
        if (bundle != null) {
            pickerType = bundle.getInt("type");
            if (bundle.containsKey("modelCode")) {
                modelCode = bundle.getString("modelCode");
            }
            if (bundle.containsKey("carId")) {
                carId = bundle.getString("carId");
            }
            if (bundle.containsKey("hiddenGps")) {
                hiddenGps = bundle.getBoolean("hiddenGps");
            }

            if (bundle.containsKey("__RouterId__")) {
                routerId = bundle.getInt("__RouterId__");
            }
            if (bundle.containsKey("canExit")) {
                canExit = bundle.getBoolean("canExit");
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(CityPickerResources.ResLayout.citypicker_fragment_secondpicker, container, false);
        // Must run before setupPickers, which uses mIndexListView and, through the load callbacks,
        // mLoadView.
        ButterKnife.bind(this, rootView);
        setupPickers();
        bindListeners();
        return rootView;
    }

    /**
     * 设置相关省市区域
     */
    protected void setupPickers() {
        presenter = new CityRepository();
        cityAdapter = new AreaAdapter(_mActivity);
        areaAdapter = new AreaSecondWithHeaderAdapter(_mActivity);
        // No third adapter is given, so this picker stops at two levels and onThirdLevelClick does
        // nothing.
        mIndexListView.setAdapters(cityAdapter, areaAdapter, null);
        loadCities();

    }

    private void loadCities() {

        presenter.fetchAreasByCode(pickerType,carId,modelCode,new ResultCallback<List<AreaVO>>(_mActivity) {
            @Override
            public void onNext(List<AreaVO> areaVOS) {
                onAreasLoaded(areaVOS);
            }

            private void onAreasLoaded(List<AreaVO> areaVOs) {
                // A null or empty list counts as no data. With canExit the no-data page shows,
                // otherwise only the nationwide row (if pickerType allows it).
                if (areaVOs == null || areaVOs.size() == 0) {
                    if (canExit){
                        mLoadView.showNoData();
                    }else {
                        showNationalOption();
                    }
                } else {
                    // The located city comes from the session. When it is empty, the no-location
                    // tip string fills the same header row instead.
                    String locateCity = AppSessionManager.getInstance().getLocation().getCityName();
                    if (!TextUtils.isEmpty(locateCity)) {
                        showLocatedCity(locateCity);
                    } else {
                        String noLocationTip = getString(CityPickerResources.ResString.citypicker_tip_nolocation);
                        showLocatedCity(noLocationTip);
                    }
                    // set provinces
                    provinceList.addAll(areaVOs);
                    // Every loaded area becomes a first-level entry, and loading is hidden only
                    // after the list is set.
                    mIndexListView.setFirstLevelData(provinceList);
                    mLoadView.hideLoading();
                }
            }

            @Override
            public void onError(String msg, @Nullable Throwable error) {
                // Failures branch on canExit the same way as empty results: error tip with retry,
                // or the nationwide-only list.
                if (canExit){
                    mLoadView.showErrorTip(msg);
                }else {
                    showNationalOption();
                }
            }
        });
    }

    private void showNationalOption(){
        mLoadView.hideLoading();
        // When pickerType is 4, no row is added and only the loading state is hidden.
        if (pickerType != 4){
            List<AreaVO> nationalVO = new ArrayList<>();
            nationalVO.add(new AreaVO("全国",""));
            // Adds a header whose index and title are both "*", holding one row with an empty
            // code.
            mIndexListView.setDataSource(new SimpleHeaderAdapter(cityAdapter, "*", "*", nationalVO));
            cityAdapter.notifyDataSetChanged();
        }
    }

    private void showLocatedCity(String locateCity) {
        List<AreaVO> areaVOS = new ArrayList<>();
        //添加全国
        if (pickerType != 4){
            areaVOS.add(new AreaVO("全国",""));
            // The nationwide header is added first so it sits above the located-city header added
            // below.
            mIndexListView.setDataSource(new SimpleHeaderAdapter(cityAdapter, "*", "*", areaVOS));
            areaVOS.clear();
        }
        //本地定位
        areaVOS.add(new AreaVO(locateCity,""));
        // This header is titled "当前定位城市" and always holds exactly one row, the city name or the
        // tip.
        mIndexListView.setDataSource(new SimpleHeaderAdapter(cityAdapter, "*", "当前定位城市", areaVOS));
        cityAdapter.notifyDataSetChanged();
    }

    private void bindListeners(){
        mIndexListView.setOnItemLevelClickListener(new ThreeLevelListView.OnLevelSelectListener() {
            @Override
            public void onFirstLevelClick(View v, IndexableEntity indexEntity) {

                cityList.clear();
                // Built from the clicked entry's name only, so this third fixed row repeats the
                // first-level name without its code.
                AreaVO firstAreaVO = new AreaVO(indexEntity.getFieldIndexBy());
                // The second column is "全部", "不限城市", the first-level name, then the children. For
                // example, a province with 5 children gives 8 rows at indexes 0 to 7.
                cityList.add(new AreaVO("全部"));
                cityList.add(new AreaVO("不限城市"));
                cityList.add(firstAreaVO);
                //设置下一级
                List<AreaVO> cities = getChildAreas(indexEntity.getFieldIndexBy());
                cityList.addAll(cities);
                mIndexListView.setSecondLevelData(cityList);
                areaAdapter.notifyDataSetChanged();
                //保存当前省级名称
                selectedCityName = indexEntity.getFieldIndexBy();
                // The cast relies on first-level entries being the AreaVO objects given to
                // setFirstLevelData.
                selectedCityCode = ((AreaVO)indexEntity).code;
                cityAdapter.notifyDataSetChanged();
                cityAdapter.setSelectedArea(indexEntity);
            }

            @Override
            public void onSecondLevelClick(View v, int index) {
                // Clicks on a view tagged -95 are ignored and end nothing.
                if (v.getTag() != null && (int) v.getTag() == -95) {
                    return;
                }
                // index counts the fixed rows, so index 3 is the first child in the earlier
                // example.
                AreaVO areaVO = cityList.get(index);
                //记录选定的城市名称
                selectedAreaName = areaVO.name;
                // Picking "不限城市" returns the first-level name as the city name, while cityCode
                // still comes from that fixed row.
                if ("不限城市".equals(selectedAreaName)) {
                    //不限城市时，设置为省份名称
                    selectedAreaName = selectedCityName;
                }
                areaAdapter.setItemClickListener(areaVO);
                // The router is told first, then the result is set, then the activity finishes.
                // Both carry the same three values.
                reportToRouter(selectedAreaName,areaVO.code,selectedCityCode);
                _mActivity.setResult(Activity.RESULT_OK, buildResultIntent(selectedAreaName,areaVO.code,selectedCityCode));
                _mActivity.finish();
            }

            @Override
            public void onThirdLevelClick(View view, int i) {

            }

            @Override
            public void onTextSelected(String indexCharacter) {

                // An index header pick returns the index text as the city name, with empty city
                // and province codes.
                reportToRouter(indexCharacter,"","");
                _mActivity.setResult(Activity.RESULT_OK, buildResultIntent(indexCharacter,"",""));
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
                // Retry reruns the whole top-level fetch with the same arguments.
                loadCities();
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
        // The first area whose name equals the argument wins. Its levelList is returned as is, and
        // the caller copies its items into cityList.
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
    private Intent buildResultIntent(String cityName, String cityCode , String provinceCode) {
        // The keys match the ones reportToRouter puts in its map.
        Intent it = new Intent();
        it.putExtra("cityCode", cityCode);
        it.putExtra("cityName", cityName);
        it.putExtra("provinceCode", provinceCode);
        return it;
    }

    /**
     * 路由传递结果
     */
    private void reportToRouter(String cityName, String cityCode, String provinceCode) {
        // routerId is 0 unless newInstance received a positive reference.
        if(routerId > 0) {
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put("cityCode", cityCode);
            resultMap.put("cityName", cityName);
            resultMap.put("provinceCode", provinceCode);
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
        // Unbinds the repository while the view still exists, so callbacks stop before the views
        // are released.
        presenter.unbind();
        super.onDestroyView();
    }
}
