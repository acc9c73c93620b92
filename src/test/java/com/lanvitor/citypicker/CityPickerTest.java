/*
 * Drives CityPickerActivity against a StubServer, with CityEndpoints setting up located cities and
 * plates. open routes a URI from a bare caller, takes the intent the router started for result and
 * builds the picker from it, because the shadow records starts instead of launching them. texts,
 * find, waitFor and tapRow look only at visible TextViews and lay the window out at phone size
 * while polling, so RecyclerView rows get bound. popup does the same for the latest PopupWindow,
 * which holds the second and third levels. The results are read back through the route callback,
 * the result intent and Citypicker.parseResult.
 */
package com.lanvitor.citypicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.citypicker.ui.CityPickerActivity;
import com.lanvitor.jupiter.LocalHosts;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.CityEndpoints;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

    private StubServer server;
    private Activity caller;

    @Before
    public void setUp() throws Exception {
        server = new StubServer().start();
        // Points the app's area requests at the stub, so server.received can check what the picker
        // asked for.
        LocalHosts.pointAt(RuntimeEnvironment.getApplication(), server.url());
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the route as the app's pages do; returns the started picker. */
    private ActivityController<CityPickerActivity> open(String uri, RouteCallback callback) {
        // The callback given here is where the tests later find the picked city as a map.
        Router.parseRoute(uri).executeWithCallback(caller, callback);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(CityPickerActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(CityPickerActivity.class, started.intent).setup();
    }

    /**
     * Polls for up to about four seconds (200 rounds of 20 ms). Each round lets network threads
     * post, drains the main looper, then measures and lays out the root at 1080x1920 so
     * RecyclerView creates rows for new data. The final assert prints what was visible when the
     * text never appeared.
     */
    private static void waitFor(View root, String text) throws InterruptedException {
        for (int i = 0; i < 200 && !texts(root).contains(text); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
        }
        assertTrue(text + " not in " + texts(root), texts(root).contains(text));
    }

    /**
     * Only shown TextViews count, and isShown also checks the ancestors, so text under a hidden
     * parent is left out. A TextView is a leaf here, never walked into.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Returns the first visible TextView with exactly this text in depth-first order, or null.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row that shows the text. */
    private static void tapRow(View root, String text) {
        View view = find(root, text);
        assertNotNull(text + " not in " + texts(root), view);
        // Climbs from the TextView up to the direct child of the RecyclerView, which is the row
        // whose click picks the item.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The list of the picker's latest popup (second or third level), laid out. */
    private static View popup() {
        // Popup content sits outside the activity's decor view, so it is laid out on its own. Five
        // rounds of idle and layout at 900x1600 let its list settle.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            content.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            content.layout(0, 0, 900, 1600);
        }
        return content;
    }

    @Test
    public void pickCity_hotCitiesLocatedCityAndIndex_pickedCityGoesBackToTheCaller() throws Exception {
        // The stub will locate this client at 330100. The final check expects that city to be
        // stored in the session as 杭州.
        CityEndpoints.of(server).locate("127.0.0.1", "330100");
        final AtomicReference<Map<String, Object>> result = new AtomicReference<>();
        ActivityController<CityPickerActivity> picker = open("dst://open/cityPicker?type=12", new RouteCallback() {
            @Override
            public void onResult(Map<String, Object> r) {
                result.set(r);
            }
        });
        View root = picker.get().getWindow().getDecorView();

        // Both the hot cities and the indexed provinces must be on screen before the snapshot
        // below.
        waitFor(root, "深圳");
        waitFor(root, "广东省");
        List<String> shown = texts(root);
        // hot cities, the city the server locates this client in, the provinces under their letters
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(
                "热门城市", "北京", "上海", "广州", "深圳", "杭州", "成都", "当前定位城市", "GPS定位", "B", "北京", "G", "广东省")));
        assertEquals(1, server.received("/v1/areaApi/analysisLocation.json").size());
        // The type from the route URI reaches queryCities unchanged.
        assertEquals("12", server.received("/v1/areaApi/queryCities.json").get(0).param("type"));

        // The hot-city cell itself is clicked rather than a list row.
        find(root, "深圳").performClick();

        assertTrue(picker.get().isFinishing());
        Intent data = shadowOf(picker.get()).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        assertEquals("440300", data.getStringExtra("cityCode"));
        assertEquals("深圳", data.getStringExtra("cityName"));
        assertNotNull(result.get());
        assertEquals("440300", result.get().get("cityCode"));
        // The pick arrives twice: as the activity result extras and as the callback map, with the
        // same code and name.
        assertEquals("深圳", result.get().get("cityName"));
        // the located city is kept in the session
        assertTrue(AppSessionManager.getInstance().getAppStore()
                .getString("location", "").contains("杭州"));
    }

    @Test
    public void pickCity_clientNotLocated_retryRowThenProvinceAndCity() throws Exception {
        final AtomicReference<Map<String, Object>> result = new AtomicReference<>();
        ActivityController<CityPickerActivity> picker = open("dst://open/cityPicker?type=12", new RouteCallback() {
            @Override
            public void onResult(Map<String, Object> r) {
                result.set(r);
            }
        });
        View root = picker.get().getWindow().getDecorView();
        // the server knows no city for this client: the located row offers a retry
        waitFor(root, "定位失败，点击重试");

        // The location is set up only now, so the first lookup found none. Tapping retry sends a
        // new lookup that returns 320500, shown as 苏州.
        CityEndpoints.of(server).locate("127.0.0.1", "320500");
        tapRow(root, "定位失败，点击重试");
        waitFor(root, "苏州");
        // A retry refreshes the located row without finishing the picker.
        assertTrue(!picker.get().isFinishing());

        tapRow(root, "浙江省");
        // Tapping a province opens a popup with its cities, preceded by the 全部, 不限城市 and 城市
        // entries.
        View cities = popup();
        assertTrue(texts(cities).toString(), texts(cities).containsAll(Arrays.asList("全部", "不限城市", "城市", "杭州", "宁波", "温州")));
        tapRow(cities, "宁波");

        assertTrue(picker.get().isFinishing());
        assertEquals("330200", result.get().get("cityCode"));
        assertEquals("宁波", result.get().get("cityName"));
        // provinceCode comes from the tapped province row, cityCode and cityName from the popup
        // row.
        assertEquals("330000", result.get().get("provinceCode"));
    }

    @Test
    public void provinceCityPicker_openedByCitypicker_resultParsedForTheCaller() throws Exception {
        // The Citypicker builder starts the picker for result with request code 7. MODE_2 must
        // lead to a queryCities call with type 2.
        Citypicker.with(caller).setMode(Citypicker.MODE_2).startForResult(7);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class, started.intent).setup().get();
        View root = picker.getWindow().getDecorView();
        waitFor(root, "浙江省");
        // nationwide, the located city (none here) and the provinces of type 2
        assertTrue(texts(root).toString(), texts(root).containsAll(Arrays.asList("全国", "当前定位城市", "暂无定位城市")));
        assertEquals("2", server.received("/v1/areaApi/queryCities.json").get(0).param("type"));

        tapRow(root, "浙江省");
        tapRow(popup(), "杭州");

        assertTrue(picker.isFinishing());
        final String[] got = new String[3];
        // parseResult takes the request code, result code and intent from the finished picker and
        // calls onSuccess. got keeps the three strings for one comparison.
        Citypicker.parseResult(7, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent(), new CityPickerCallback() {
            @Override
            public void onSuccess(String cityCode, String cityName, String provinceCode, int extra) {
                got[0] = cityCode;
                got[1] = cityName;
                got[2] = provinceCode;
            }

            @Override
            public void onError(Exception e) {
            }
        });
        assertEquals(Arrays.asList("330100", "杭州", "330000"), Arrays.asList(got));
    }

    @Test
    public void shopAreaPicker_provinceCityDistrict() throws Exception {
        final AtomicReference<Map<String, Object>> result = new AtomicReference<>();
        // With type 6, isNewCar and a modelCode, the first query is expected to carry type 18 and
        // the modelCode. Type 6 is used for the later district query with the city's code.
        ActivityController<CityPickerActivity> picker = open("dst://open/cityPicker?type=6&isNewCar=true&modelCode=M1&carId=C1", new RouteCallback() {
            @Override
            public void onResult(Map<String, Object> r) {
                result.set(r);
            }
        });
        View root = picker.get().getWindow().getDecorView();
        waitFor(root, "浙江省");
        assertTrue(texts(root).contains("全国"));
        StubServer.Request provinces = server.received("/v1/areaApi/queryCities.json").get(0);
        assertEquals("18", provinces.param("type"));
        assertEquals("M1", provinces.param("modelCode"));

        tapRow(root, "浙江省");
        tapRow(popup(), "杭州");
        View districts = popup();
        // Districts come from a separate request sent after the city tap. The popup is re-read and
        // re-laid out until 西湖区 appears, for up to 100 rounds.
        for (int i = 0; i < 100 && !texts(districts).contains("西湖区"); i++) {
            Thread.sleep(20);
            districts = popup();
        }
        StubServer.Request query = server.received("/v1/areaApi/queryCities.json").get(1);
        assertEquals("6", query.param("type"));
        assertEquals("330100", query.param("cityCode"));
        assertTrue(texts(districts).toString(), texts(districts).containsAll(Arrays.asList("不限区/县", "上城区", "西湖区", "滨江区")));
        tapRow(districts, "西湖区");

        assertTrue(picker.get().isFinishing());
        // The result intent's cityName joins province, city and district with single spaces.
        assertEquals("浙江省 杭州 西湖区", shadowOf(picker.get()).getResultIntent().getStringExtra("cityName"));
        assertEquals("330000", result.get().get("provinceCode"));
        assertEquals("330100", result.get().get("cityCode"));
        assertEquals("330106", result.get().get("areaCode"));
        assertEquals("西湖区", result.get().get("areaName"));
    }

    @Test
    public void platePicker_saleCitiesWithTheirPlates_unknownModelShowsNoData() throws Exception {
        // Plates are registered only for model M1, so the M2 picker below has nothing to list.
        CityEndpoints.of(server).addPlate("M1", "320100", "320100");
        CityEndpoints.of(server).addPlate("M1", "330200", "330100");
        // A null callback: this picker is checked only by what it shows.
        View root = open("dst://open/cityPicker?type=1&modelCode=M1", null).get().getWindow().getDecorView();
        waitFor(root, "宁波");
        List<String> shown = texts(root);
        // each sale city under its index letter, with the city of its plate
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("N", "南京", "宁波", "杭州")));

        // a model the server holds no plates for
        View none = open("dst://open/cityPicker?type=1&modelCode=M2", null).get().getWindow().getDecorView();
        waitFor(none, "暂无数据");
        // Both pickers share one server. The M2 list must not include M1's 南京.
        assertTrue(texts(none).toString(), !texts(none).contains("南京"));
    }
}
