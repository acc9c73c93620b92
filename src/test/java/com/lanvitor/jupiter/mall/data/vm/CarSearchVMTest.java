/*
 * Runs CarSearchVM and CarListVM against a local StubServer under Robolectric, covering keyword
 * suggestions, hot words, the saved history and a keyword search on the car list. Answers arrive
 * through ResultCallback on the main looper, so each step stores its answer in an AtomicReference
 * and await() polls it while idling the looper. The steps depend on each other: the suggested
 * keyword is saved to history and then used as the list's keyword filter.
 */
package com.lanvitor.jupiter.mall.data.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.RxVMConfig;
import com.lanvitor.jupiter.LocalHosts;
import com.lanvitor.jupiter.mall.data.dto.GuideWordItemDTO;
import com.lanvitor.jupiter.mall.data.vo.CarSearchVO;
import com.lanvitor.jupiter.mall.data.vo.CarVO;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.StubServer;

/**
 * Car search as CarSearchVM runs it against the stubs server: suggestions while typing, hot words,
 * the history, and the chosen keyword filtering the car list.
 */
@RunWith(RobolectricTestRunner.class)
public class CarSearchVMTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    /**
     * One CarSearchVM per test instance, since JUnit builds a new instance for every test method.
     */
    private final CarSearchVM search = new CarSearchVM();

    @Before
    public void setUp() throws Exception {
        // A new stub server is started for each test, and LocalHosts points the app's requests at
        // its URL.
        server = new StubServer().start();
        LocalHosts.pointAt(app, server.url());
        // Sets the static RxVMConfig.appContext through reflection, and only when it is still
        // null, so a context an earlier test set is left as it is.
        Field rxContext = RxVMConfig.class.getDeclaredField("appContext");
        rxContext.setAccessible(true);
        if (rxContext.get(null) == null) {
            rxContext.set(null, app);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aSuggestedKeywordFiltersTheList() throws Exception {
        // blockingFirst() waits for the first emission, so no looper idling is needed here; "轩"
        // gives exactly one suggestion.
        List<CarSearchVO> suggested = search.suggestKeyword("轩").blockingFirst();
        assertEquals(1, suggested.size());
        assertEquals("轩逸", suggested.get(0).searchName);
        // A keyword the server has no match for gives an empty list, not an error.
        assertTrue(search.suggestKeyword("no such car").blockingFirst().isEmpty());

        final AtomicReference<List<GuideWordItemDTO>> hot = new AtomicReference<>();
        search.getHotKeywords(new ResultCallback<List<GuideWordItemDTO>>(app) {
            @Override
            public void onNext(List<GuideWordItemDTO> model) {
                hot.set(model);
            }
        });
        // onNext is delivered on the main looper, so the reference stays null until await() idles
        // it.
        await(hot);
        assertEquals(8, hot.get().size());

        // Clearing first makes the saved keyword the only history entry, so index 0 is
        // predictable.
        search.clearHistory();
        search.saveHistoryKeyword(suggested.get(0));
        final AtomicReference<List<CarSearchVO>> history = new AtomicReference<>();
        search.getHistoryKeywords(new ResultCallback<List<CarSearchVO>>(app) {
            @Override
            public void onNext(List<CarSearchVO> model) {
                history.set(model);
            }
        });
        await(history);
        assertEquals("轩逸", history.get().get(0).searchName);

        // The list view model's menu params are cleared before and after the search, so a leftover
        // filter cannot narrow this search or the ones other tests run.
        CarListVM list = CarListVM.getNewCarInstance();
        list.getMenuParams().clear();
        FilterVO keyword = new FilterVO();
        keyword.value = suggested.get(0).searchName;
        keyword.showName = suggested.get(0).searchName;
        // Only the "keyword" filter is set, with the suggestion's name as both value and label.
        list.putParams("keyword", keyword);
        final AtomicReference<List<CarVO>> cars = new AtomicReference<>();
        list.refresh(true, false, new CarListVM.SearchCarCallBack(app) {
            @Override
            protected void onCompleteWithCarCount(int carCount, boolean loadComplete) {
            }

            @Override
            public void onNext(List<CarVO> model) {
                cars.set(model);
            }
        });
        await(cars);
        // The stub server returns two cars for this keyword, and each must carry that series name.
        assertEquals(2, cars.get().size());
        for (CarVO car : cars.get()) {
            assertEquals("轩逸", car.seriesName);
        }
        list.getMenuParams().clear();
    }

    /**
     * Polls every 20 ms for up to 10 s of wall time, idling the main looper after each sleep so
     * posted callbacks run; it fails with "timed out" when the value never arrives.
     */
    private static void await(AtomicReference<?> value) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (value.get() == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
