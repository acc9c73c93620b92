package com.lanvitor.jupiter.mall.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.lanvitor.jupiter.LocalHosts;
import com.lanvitor.jupiter.R;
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

import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/**
 * The buy tab against the stubs server: the first page of cars, the next page on scroll, and a
 * car opening its detail page.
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
        CarListFragment fragment = CarListFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        final CarListAdapter adapter = (CarListAdapter) list.getAdapter();
        await(() -> cars(adapter.getData()) == 20);

        // The last row of the page asks for the next one: 25 cars in the table.
        list.scrollToPosition(adapter.getItemCount() - 1);
        await(() -> cars(adapter.getData()) == 25);

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        CarVO first = (CarVO) adapter.getData().get(0);
        list.getLayoutManager().findViewByPosition(adapter.getHeaderLayoutCount()).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertTrue(detail.getStringExtra("url").endsWith("car/detail?carId=" + first.carId));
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
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
