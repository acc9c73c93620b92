/*
 * Checks that ExposureTracker, bound to a RecyclerView of 30 rows 100px high, logs one upload line
 * per item the first time its row is seen, and leaves out rows whose item type is in the list
 * given to its constructor. The test binds the tracker to the list and its items, lays the list
 * out at a fixed size, scrolls it back and forth, then rebuilds the reported ids from the log
 * lines under the UploadManager tag. Since revisited rows must appear only once and in first-seen
 * order, the single assert covers both the filtering and the de-duplication.
 */
package com.lanvitor.android.exposure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.android.exposure.data.item.ExposureItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list screen's items, reported under "10012" by the plugin App registers, once each as they
 * come into view.
 */
@RunWith(RobolectricTestRunner.class)
public class ExposureTrackerTest {

    /**
     * Item type for ad rows; car returns it for every fifth item and the tracker is told to leave
     * this type out.
     */
    private static final int AD = 7;

    /**
     * Builds the item for row i so its obId matches the row text; i = 4, 9, 14 and so on get type
     * AD.
     */
    private static ExposureItem car(final int i) {
        return new ExposureItem() {
            @Override public String getBizcode() { return "mall"; }
            @Override public String getObId() { return "car" + i; }
            @Override public int getObType() { return 1; }
            @Override public String getRequestId() { return "req1"; }
            @Override public int getRecyItemType() { return i % 5 == 4 ? AD : 0; }
        };
    }

    @Test
    public void eachSeenItemIsReportedOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("car" + position);
            }
            @Override public int getItemCount() { return 30; }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        ExposureTracker tracker = new ExposureTracker("user1", list, Collections.singletonList(AD));
        List<ExposureItem> items = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            items.add(car(i));
        }
        tracker.updateItems(false, items);
        // Drops anything logged before layout, so only reports caused by rows coming into view are
        // parsed.
        ShadowLog.clear();
        layout(list);

        // Offsets go 10, 510, 0, 200: at 510 the 400px window covers 510 to 910, rows 5 to 9,
        // while going back to 0 and then 200 only shows rows 0 to 5 again, which must not be
        // logged twice.
        list.scrollBy(0, 10);
        list.scrollBy(0, 500);
        list.scrollBy(0, -510);
        list.scrollBy(0, 200);

        List<String> seen = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UploadManager")) {
            // Each report line is the code, a space, then a JSON object whose obId is read.
            if (item.msg.startsWith("10012 ")) {
                seen.add(new JSONObject(item.msg.substring("10012 ".length())).getString("obId"));
            }
        }
        // rows 0..9 came into view (4 rows of 100px at a time); rows 4 and 9 are ads, left out
        List<String> expected = new ArrayList<>();
        for (int i = 0; i <= 9; i++) {
            if (i % 5 != 4) {
                expected.add("car" + i);
            }
        }
        assertEquals(expected, seen);
    }

    /**
     * Lays the list out by hand at 480 by 400 and idles the main looper so posted layout and
     * tracker work runs before any scrolling.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 400);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
