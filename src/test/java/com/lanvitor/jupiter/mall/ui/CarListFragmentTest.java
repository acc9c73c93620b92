package com.lanvitor.jupiter.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvitor.android.router.core.Invocable;
import com.lanvitor.android.router.core.RouteMethod;
import com.lanvitor.android.router.core.RouteModuleRegistry;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.android.router.core.Router;

import com.lanvitor.jupiter.LocalHosts;
import com.lanvitor.jupiter.R;
import com.lanvitor.jupiter.mall.data.spf.SpfCity;
import com.lanvitor.jupiter.mall.data.vm.CarListVM;
import com.lanvitor.jupiter.mall.data.vo.CarListItem;
import com.lanvitor.jupiter.mall.data.vo.CarVO;
import com.lanvitor.jupiter.mall.ui.carlisting.CarListFragment;
import com.lanvitor.jupiter.mall.ui.carlisting.adapter.CarListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/**
 * The buy tab against the stubs server: the first page of cars, the next page on scroll, a car
 * opening its detail page; a city and a brand picked on their pages reloading the list, and the
 * brand's tag taking its filter away.
 */
@RunWith(RobolectricTestRunner.class)
public class CarListFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        LocalHosts.pointAt(app, server.url());
        CarListVM.getNewCarInstance().removeAllSearch();
        CarListVM.getNewCarInstance().removeAllFilter();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theListPagesAndACarOpensItsDetail() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CarListFragment fragment = show(host);
        final RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        final CarListAdapter adapter = (CarListAdapter) list.getAdapter();

        // The last row of the page asks for the next one: 25 cars in the table.
        list.scrollToPosition(adapter.getItemCount() - 1);
        await(() -> cars(adapter.getData()) == 25);

        list.scrollToPosition(0);
        runMain();
        CarVO first = (CarVO) adapter.getData().get(0);
        list.getLayoutManager().findViewByPosition(adapter.getHeaderLayoutCount()).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertTrue(detail.getStringExtra("url").endsWith("car/detail?carId=" + first.carId));
    }

    @Test
    public void aCityAndABrandPickedOnTheirPagesReloadTheListAndTheBrandTagTakesItsFilterAway() throws Exception {
        // The city and brand pickers are React Native pages (route reactnative/open, not in this
        // build): a stand-in records what is opened; the test answers as the page does, through
        // the route's callback.
        final List<String> opened = new ArrayList<>();
        final List<Integer> routerIds = new ArrayList<>();
        RouteModuleRegistry.newModule("reactnative").declareMethod(false, void.class, "open", new RouteMethod.RouteParam[]{
                new RouteMethod.RouteParam("module", String.class, false), new RouteMethod.RouteParam("props", String.class, false)},
                new Invocable() {
                    @Override
                    public Object invoke(Map<String, Object> args) {
                        opened.add((String) args.get("module"));
                        routerIds.add((Integer) args.get("__RouterId__"));
                        return void.class;
                    }
                });
        try {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            CarListFragment fragment = show(host);
            View page = fragment.getView();
            final CarListAdapter adapter = (CarListAdapter) ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter();

            page.findViewById(R.id.tv_btn_city).performClick();
            assertEquals("JPTCityChoice", opened.get(0));
            Map<String, Object> city = new HashMap<>();
            city.put("cityCode", "330200");
            city.put("cityName", "宁波");
            city.put("provinceCode", "330000");
            city.put("provinceName", "浙江省");
            Router.getCallback(routerIds.get(0), city);
            await(() -> "330200".equals(lastSearch().param("cityCode")) && firstCar(adapter).equals("c1003"));
            assertEquals("宁波", ((TextView) page.findViewById(R.id.tv_btn_city)).getText().toString());
            assertEquals("330200", SpfCity.getInstance().getCityCode());

            page.findViewById(R.id.fl_brand).performClick();
            assertEquals("RNCarBrandSelect", opened.get(1));
            Router.getCallback(routerIds.get(1), new Gson().fromJson("{\"items\":[{\"name\":\"宝马\",\"code\":\"b04\"}]}", Map.class));
            await(() -> "b04".equals(lastSearch().param("brandCode")) && firstCar(adapter).equals("c1012"));
            assertEquals("330200", lastSearch().param("cityCode"));

            // The brand's tag above the list: tapping it drops the brand and the list reloads without it.
            ViewGroup tags = page.getRootView().findViewById(R.id.search_params_layout);
            TextView brandTag = (TextView) tags.getChildAt(0);
            assertEquals("宝马", brandTag.getText().toString());
            final int searches = server.received("/v1/searchApi/searchCar.json").size();
            brandTag.performClick();
            await(() -> server.received("/v1/searchApi/searchCar.json").size() > searches && firstCar(adapter).equals("c1003"));
            assertNull(lastSearch().param("brandCode"));
            assertEquals(View.GONE, tags.getVisibility());
        } finally {
            RouteModuleRegistry.removeModule("reactnative");
        }
    }

    @Test
    public void aCityChosenByRouteIsSearchedWhenTheListComesBackAndNoCityMeansAllCities() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        final View page = show(controller.get()).getView();

        // Another page (the home page's city picker) chooses the city while the list is covered.
        controller.pause();
        assertEquals("宁波", RouteRequest.create("mallReceiver", "setUserChooseCity").addParam("cityCode", "330200")
                .addParam("cityName", "宁波").addParam("provinceCode", "330000").execute());
        controller.resume();
        await(() -> "330200".equals(lastSearch().param("cityCode")));
        assertEquals("宁波", ((TextView) page.findViewById(R.id.tv_btn_city)).getText().toString());

        // No city, no province: every city, shown as such.
        controller.pause();
        assertEquals("全国", RouteRequest.create("mallReceiver", "setUserChooseCity").addParam("cityCode", "")
                .addParam("cityName", "").addParam("provinceCode", "").execute());
        controller.resume();
        await(() -> "全国".equals(((TextView) page.findViewById(R.id.tv_btn_city)).getText().toString())
                && TextUtils.isEmpty(lastSearch().param("cityCode")));
    }

    private CarListFragment show(AppCompatActivity host) throws Exception {
        CarListFragment fragment = CarListFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final CarListAdapter adapter = (CarListAdapter) ((RecyclerView) fragment.getView().findViewById(R.id.recycler_view)).getAdapter();
        await(() -> cars(adapter.getData()) == 20);
        return fragment;
    }

    private StubServer.Request lastSearch() {
        List<StubServer.Request> searches = server.received("/v1/searchApi/searchCar.json");
        return searches.get(searches.size() - 1);
    }

    private static String firstCar(CarListAdapter adapter) {
        return adapter.getData().isEmpty() ? "" : String.valueOf(((CarVO) adapter.getData().get(0)).carId);
    }

    private static int cars(List<CarListItem> items) {
        int n = 0;
        for (CarListItem item : items) {
            if (item instanceof CarVO && ((CarVO) item).getItemType() <= 1) n++;
        }
        return n;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            runMain();
        }
    }

    /**
     * Runs the main looper's tasks one at a time, the clock moving on 10 ms after each as frames
     * would: the pull-to-refresh header's scroller posts itself again until its time is up, so
     * idling at a standing clock never ends once the list refreshes with the header shown.
     */
    private static void runMain() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && !main.isIdle(); i++) {
            main.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        }
    }
}
