/*
 * Lets the user pick a city from a two-level list and returns it as the host activity's result.
 * onCreate copies the newInstance arguments into fields. onCreateView binds views, builds the
 * repository and adapters, and starts loadCities, which adds header sections (hot cities, located
 * city, blank spacer) and the first-level areas. The located city comes from the session's stored
 * location; when that name is empty, a fetchHotCity lookup supplies it and saves it back. Each
 * selection path calls recordSelection, sets RESULT_OK with buildResultIntent and finishes.
 * canExit picks between a tip and a lone nationwide entry when loading fails or is empty.
 */
package com.lanvitor.citypicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.citypicker.CityPickerResources;
import com.lanvitor.citypicker.R2;
import com.lanvitor.citypicker.track.TrackRouter;
import com.lanvitor.citypicker.repository.CityRepository;
import com.lanvitor.citypicker.data.dto.HotCityDTO;
import com.lanvitor.citypicker.data.vo.AreaHotCityVO;
import com.lanvitor.jupiter.mine.data.vo.AreaVO;
import com.lanvitor.citypicker.ui.adapter.AreaAdapter;
import com.lanvitor.citypicker.ui.adapter.AreaSecondWithHeaderAdapter;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.appsession.dao.LocationDAO;
import com.lanvitor.segment.LoadDataView;
import com.lanvitor.segment.selector.SelectorPopup;
import com.lanvitor.segment.selector.ThreeLevelListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.indexablerv.IndexableEntity;
import me.yokeyword.indexablerv.SimpleHeaderAdapter;

/**
 * 二级列表选择
 */
public class LoginCityPickerFragment extends LazyFragment {
    /**
     * Three-level selector holding the header sections, the first-level areas and the second-level
     * popup; it is bound in onCreateView before initViews touches it.
     */
    @BindView(R2.id.indexListView)
    ThreeLevelListView mIndexListView;
    @BindView(R2.id.load_view)
    LoadDataView mLoadView;

    /**
     * First-level areas from the last successful load; getLevelList searches it by exact name, so
     * it must be filled before a first-level click can list any cities.
     */
    private List<AreaVO> areas = new ArrayList<>();
    /**
     * Rows of the second-level popup, rebuilt on each first-level click; onSecondLevelClick reads
     * it by row index, so its order must match the rows shown.
     */
    private List<AreaVO> subAreas = new ArrayList<>();
    private AreaAdapter cityAdapter;
    private AreaSecondWithHeaderAdapter subAdapter;

    /**
     * Created in initViews and unbound in onDestroyView; every load and the located-city retry go
     * through it.
     */
    private CityRepository presenter;
    /**
     * Name and code of the last clicked first-level area; a second-level pick sends provinceCode
     * with the result and uses provinceName when '不限城市' is chosen.
     */
    private String provinceName;
    private String provinceCode;
    /**
     * Name sent with a second-level selection; handleHotCities declares a local of the same name,
     * so that method never touches this field.
     */
    private String cityName;
    /**
     * Empty by default, so an absent argument still sends a non-null value to the load request.
     */
    private String modelCode = "";
    private String carId = "";
    //为true时，加载失败或无数据显示提示，否则回退为全国
    private boolean canExit;

    /**
     * Stays 0 unless newInstance got a positive id; recordSelection only invokes the Router
     * callback for a positive value.
     */
    private int routerId;
    /**
     * Entry shown under the '当' header; it is kept so the location retry can rename it in place
     * instead of rebuilding the sections.
     */
    private AreaVO locatedArea;

    /**
     * @param modelCode 车型代码
     * @param hiddenGps 是否隐藏GPS定位
     */
    public static LoginCityPickerFragment newInstance(String modelCode, String carId, int areaType, boolean hiddenGps, int routerId, boolean canExit) {
        Bundle args = new Bundle();
        args.putInt("type", areaType);
        args.putString("modelCode", modelCode);
        args.putBoolean("hiddenGps", hiddenGps);
        args.putString("carId", carId);
        args.putBoolean("canExit", canExit);
        // A non-positive id is left out, so onCreate keeps routerId at 0 and no Router callback
        // fires.
        if (routerId > 0) {
            args.putInt("__RouterId__", routerId);
        }

        LoginCityPickerFragment fragment = new LoginCityPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is read only when present, so missing arguments leave the field defaults: empty
        // strings, 0 and false.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("modelCode")) {
                modelCode = args.getString("modelCode");
            }
            if (args.containsKey("carId")) {
                carId = args.getString("carId");
            }
            if (args.containsKey("__RouterId__")) {
                routerId = args.getInt("__RouterId__");
            }
            if (args.containsKey("canExit")) {
                canExit = args.getBoolean("canExit");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(CityPickerResources.ResLayout.citypicker_fragment_secondpicker, container, false);
        ButterKnife.bind(this, view);

        // Order matters: initViews needs the bound views, and bindListeners registers on
        // cityAdapter, which initViews creates.
        initViews();
        bindListeners();
        return view;
    }

    protected void initViews() {
        presenter = new CityRepository();

        //构造适配器
        cityAdapter = new AreaAdapter(_mActivity);
        subAdapter = new AreaSecondWithHeaderAdapter(_mActivity);
        mIndexListView.setAdapters(cityAdapter, subAdapter, null);

        loadCities();
        TrackRouter.track(_mActivity, "TANGECHEAPP_CITY");
    }

    private void loadCities() {
        presenter.fetchAreaHotCity(12, carId, modelCode, new ResultCallback<AreaHotCityVO>(_mActivity) {
            @Override
            public void onNext(AreaHotCityVO cityVO) {
                handleHotCities(cityVO);
            }

            public void handleHotCities(final AreaHotCityVO hotCityVO) {
                // A null or empty area list counts as no data; with canExit false the user still
                // gets one entry to pick.
                if (hotCityVO.areas == null || hotCityVO.areas.size() == 0) {
                    if (canExit) {
                        mLoadView.showNoData();
                    } else {
                        showNationwide();
                    }
                    return;
                }

                // A non-empty stored city name is used directly. An empty one triggers a network
                // lookup first, and the loading view stays up until that lookup answers.
                final LocationDAO location = AppSessionManager.getInstance().getLocation();
                String cityName = location.getCityName();

                //定位
                if (TextUtils.isEmpty(cityName)) {
                    presenter.fetchHotCity(new ResultCallback<HotCityDTO.City>(_mActivity) {
                        @Override
                        public void onNext(HotCityDTO.City city) {
                            handleLocatedCity(city);
                        }

                        public void handleLocatedCity(HotCityDTO.City city) {
                            // Same steps as the stored-name branch below, plus saving the
                            // looked-up name into the session so later loads skip this lookup.
                            showCityList(city.cityName, hotCityVO.hotCities);
                            areas.addAll(hotCityVO.areas);
                            mIndexListView.setFirstLevelData(areas);
                            mLoadView.hideLoading();
                            location.setCityName(city.cityName);
                            AppSessionManager.getInstance().setLocation(location);
                        }

                        @Override
                        public void onError(String error, @Nullable Throwable throwable) {
                            // On failure the retry prompt text becomes the located entry's name;
                            // onFirstLevelClick recognises exactly this text and retries the
                            // lookup when it is tapped.
                            String notLocated = getString(CityPickerResources.ResString.citypicker_tip_nolocation_retry);
                            showCityList(notLocated, hotCityVO.hotCities);
                            areas.addAll(hotCityVO.areas);
                            mIndexListView.setFirstLevelData(areas);
                            mLoadView.hideLoading();
                        }
                    });
                } else {
                    showCityList(cityName, hotCityVO.hotCities);
                    areas.addAll(hotCityVO.areas);
                    mIndexListView.setFirstLevelData(areas);
                    mLoadView.hideLoading();
                }
            }

            @Override
            public void onError(String error, @Nullable Throwable throwable) {
                // Mirrors the empty-data case: with canExit the error tip and its retry are shown,
                // otherwise the nationwide fallback.
                if (canExit) {
                    mLoadView.showErrorTip(error);
                } else {
                    showNationwide();
                }
            }
        });
    }

    /**
     * Fallback with a single section under index '*': one '全国' entry with an empty code, so
     * picking it through onAreaClick returns an empty cityCode and provinceCode.
     */
    private void showNationwide() {
        mLoadView.hideLoading();
        List<AreaVO> list = new ArrayList<>();
        list.add(new AreaVO("全国", ""));
        mIndexListView.setDataSource(new SimpleHeaderAdapter(cityAdapter, "*", "*", list));
        cityAdapter.notifyDataSetChanged();
    }

    /**
     * Adds three header sections in order: the hotCities value as the only item under '热', the
     * located name (itemType 2, empty code) under '当', and one blank itemType 3 entry under '*'
     * with no title.
     */
    private void showCityList(String cityName, AreaVO hotCity) {
        List<AreaVO> list = new ArrayList<>();
        list.add(hotCity);
        mIndexListView.setDataSource(new SimpleHeaderAdapter(cityAdapter, "热", "热门城市", list));

        list.clear();
        locatedArea = new AreaVO(cityName, "");
        locatedArea.itemType = 2;
        list.add(locatedArea);
        mIndexListView.setDataSource(new SimpleHeaderAdapter(cityAdapter, "当", "当前定位城市", list));

        list.clear();
        AreaVO empty = new AreaVO("", "");
        empty.itemType = 3;
        list.add(empty);

        //  多加一个空的，出头部
        mIndexListView.setDataSource(new SimpleHeaderAdapter(cityAdapter, "*", null, list));
        cityAdapter.notifyDataSetChanged();
    }

    private void bindListeners() {
        mIndexListView.setSecondWindowListener(new ThreeLevelListView.OnWindowListener() {
            @Override
            public void onShow(SelectorPopup selectorPopup) {
                // Tints the second-level popup's list each time it opens; nothing is undone on
                // dismiss.
                selectorPopup.getRecyclerView().setBackgroundColor(Color.parseColor("#F7F8FA"));
            }

            @Override
            public void onDismiss(SelectorPopup selectorPopup) {

            }
        });
        //城市点击
        cityAdapter.setOnAreaSelectedListener(new AreaAdapter.OnAreaSelectedListener() {
            // Header-section picks (hot city or nationwide) return the entry's own name and code
            // with an empty provinceCode, after an extra hot-city tracking event.
            @Override
            public void onAreaClick(AreaVO vo) {
                HashMap<String, Object> ext = new HashMap<>();
                ext.put("cityName", vo.name);
                TrackRouter.trackWithExt(_mActivity, "TANGECHEAPP_CITY_HOTCITYS", ext);

                recordSelection(vo.name, vo.code, "");
                _mActivity.setResult(Activity.RESULT_OK, buildResultIntent(vo.name, vo.code, ""));
                _mActivity.finish();
            }
        });
        //行点击
        mIndexListView.setOnItemLevelClickListener(new ThreeLevelListView.OnLevelSelectListener() {
            @Override
            public void onFirstLevelClick(View view, IndexableEntity entity) {
                // Matching the retry prompt means the located entry was tapped after a failed
                // lookup, so the lookup runs again and locatedArea is renamed in place. Any other
                // first-level entry opens its cities.
                if (entity.getFieldIndexBy().equals(getString(CityPickerResources.ResString.citypicker_tip_nolocation_retry))) {
                    TrackRouter.track(_mActivity, "TANGECHEAPP_CITY_TRYGPS");
                    presenter.fetchHotCity(new ResultCallback<HotCityDTO.City>(_mActivity) {
                        @Override
                        public void onNext(HotCityDTO.City city) {
                            handleLocatedCity(city);
                        }

                        public void handleLocatedCity(HotCityDTO.City city) {
                            locatedArea.name = city.cityName;
                            cityAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    // Builds the popup rows: an itemType 4 header named after the entity, '全部',
                    // '不限城市', the '城市' title, the entity's levelList, then a blank itemType 5
                    // entry. Example: 3 cities give 8 rows, with the cities at indexes 4 to 6.
                    subAreas.clear();

                    AreaVO head = new AreaVO(entity.getFieldIndexBy());
                    head.itemType = 4;
                    subAreas.add(head);

                    //手动创建全部
                    subAreas.add(new AreaVO("全部"));
                    //手动创建不限城市
                    subAreas.add(new AreaVO("不限城市"));
                    //城市标题
                    subAreas.add(new AreaVO("城市"));
                    //城市列表
                    subAreas.addAll(getLevelList(entity.getFieldIndexBy()));

                    //多加一个空区域做外扩
                    AreaVO empty = new AreaVO();
                    empty.itemType = 5;
                    subAreas.add(empty);
                    mIndexListView.setSecondLevelData(subAreas);
                    subAdapter.notifyDataSetChanged();

                    // Stored for the later second-level click; the cast assumes every first-level
                    // entity is an AreaVO.
                    provinceName = entity.getFieldIndexBy();
                    provinceCode = ((AreaVO) entity).code;

                    cityAdapter.notifyDataSetChanged();
                    cityAdapter.setSelectedArea(entity);
                }
            }

            @Override
            public void onSecondLevelClick(View view, int index) {
                // A view without a tag is treated as selectable. Rows tagged -95, -94 or -93 are
                // not selectable.
                Integer tag = (Integer) view.getTag();
                // The tag must be an Integer or absent, because the cast fails for any other type;
                // unboxing makes each == compare values.
                if (tag != null && ((tag == -95)
                        || (tag == -94)
                        || (tag == -93))) {
                    return;
                }

                // index is the row position in the popup and is valid only because subAreas holds
                // exactly those rows in order.
                AreaVO area = subAreas.get(index);
                cityName = area.name;
                // '不限城市' returns the first-level name as the city name, together with that row's
                // own code and the stored provinceCode.
                if ("不限城市".equals(cityName)) {
                    cityName = provinceName;
                }
                subAdapter.setItemClickListener(area);
                recordSelection(cityName, area.code, provinceCode);
                _mActivity.setResult(Activity.RESULT_OK, buildResultIntent(cityName, area.code, provinceCode));
                _mActivity.finish();
            }

            @Override
            public void onThirdLevelClick(View view, int index) { }

            @Override
            public void onTextSelected(String s) {
                // Empty text is ignored; non-empty text is returned as the city name with empty
                // city and province codes.
                if (!TextUtils.isEmpty(s)) {
                    //定位图标
                    TrackRouter.track(_mActivity, "TANGECHEAPP_CITY_GPS");
                    recordSelection(s, "", "");
                    _mActivity.setResult(Activity.RESULT_OK, buildResultIntent(s, "", ""));
                    _mActivity.finish();
                }
            }
        });
        mLoadView.setOnRetryListener(new LoadDataView.RetryListener() {
            @Override
            public void onRetry(View retryView) {
                // Retries the full load, including the located-city lookup when the stored name is
                // empty.
                loadCities();
            }
        });
    }

    /**
     * Linear search by exact name that returns the first match's levelList itself, which the
     * caller copies into subAreas with addAll. No match gives a new empty list, so only the fixed
     * rows appear.
     */
    private List<AreaVO> getLevelList(String cityName) {
        List<AreaVO> list;
        for (AreaVO area : areas) {
            if (area.name.equals(cityName)) {
                list = area.levelList;
                return list;
            }
        }
        list = new ArrayList<>();
        return list;
    }

    /**
     * Uses the same three keys that recordSelection passes to the Router callback; provinceCode is
     * empty for header and text picks.
     */
    private Intent buildResultIntent(String cityName, String cityCode, String province) {
        Intent intent = new Intent();
        intent.putExtra("cityCode", cityCode);
        intent.putExtra("cityName", cityName);
        intent.putExtra("provinceCode", province);
        return intent;
    }

    /**
     * Tracks every selection. The Router callback with cityCode, cityName and provinceCode runs
     * only for a positive routerId, before the caller sets the result and finishes.
     */
    private void recordSelection(String cityName, @Nullable String cityCode, @Nullable String provinceCode) {
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("cityName", cityName);
        TrackRouter.trackWithExt(_mActivity, "TANGECHEAPP_CITY_SELECT", ext);
        if (routerId > 0) {
            Map<String, Object> param = new HashMap<>();
            param.put("cityCode", cityCode);
            param.put("cityName", cityName);
            param.put("provinceCode", provinceCode);
            Router.getCallback(routerId, param);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            _mActivity.finish();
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
        // Unbinds the repository before the view goes away; initViews creates a new one when the
        // view is rebuilt.
        presenter.unbind();
        super.onDestroyView();
    }
}
