/*
 * Shows a SheetListFragment over an empty AppCompat activity and lays its list out by hand. It
 * then taps a row and checks two things: the listener gets that row's position, and the sheet
 * removes itself.
 */
package com.lanvitor.jupiter.baselib.segment;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.base.res.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SheetListFragmentTest {
    public static class ShopScreen extends AppCompatActivity {
    }

    @Test
    public void sheetListReportsThePickedItemAndCloses() {
        ShopScreen screen = Robolectric.buildActivity(ShopScreen.class).setup().get();
        final List<Integer> picked = new ArrayList<>();
        // The labels are listed in display order. The listener records each clicked position in
        // picked, which has to be final for the anonymous class to capture it.
        SheetListFragment sheet = SheetListFragment.newInstance(screen, Arrays.asList("拨打电话", "在线咨询"),
                new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        picked.add(position);
                    }
                });
        sheet.show(screen.getSupportFragmentManager(), "contact");
        // The fragment is committed through the looper, so the looper is drained before the dialog
        // is read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = sheet.getDialog();
        assertTrue(dialog.isShowing());

        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.recycler);
        // The list is measured at 720 wide and at most 1000 high, then laid out, so that it
        // creates its row views. The child count and the text below are read from those views.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        assertEquals(2, list.getChildCount());
        assertEquals("在线咨询", ((TextView) list.getChildAt(1)).getText().toString());

        // Clicking the second row should report position 1. Once the looper runs, the sheet should
        // dismiss itself and no longer be added.
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(1), picked);
        assertFalse(sheet.isAdded());
    }
}
