/*
 * Robolectric tests that start a bare activity, put one shared widget into it and drive it through
 * clicks, forced layout passes and setter calls, then assert on recorded listener events,
 * visibility and text. The nested activities, entity and adapters exist only to host the widgets
 * and give them plain TextView rows whose text the tests can read back. Views added outside a
 * normal draw pass are measured and laid out by hand before their rows are inspected. The
 * load-view test clears the static tip listener at its end, because that listener is class-wide
 * state that would otherwise carry into later tests.
 */
package com.lanvitor.segment;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvitor.android.bubbleview.BubbleDrawable;
import com.lanvitor.android.bubbleview.BubbleImageView;
import com.lanvitor.segment.bottombar.BottomBar;
import com.lanvitor.segment.bottombar.BottomBarTab;
import com.lanvitor.segment.dialog.LoadingDialog2;
import com.lanvitor.segment.dialog.LoadingHelper;
import com.lanvitor.segment.selector.SelectorAdapter;
import com.lanvitor.segment.selector.SelectorPopup;
import com.lanvitor.segment.selector.ThreeLevelListView;
import com.lanvitor.segment.toast.ToastHelper;
import com.lanvitor.android.rxvm2.RxVMConfig;
import com.lanvitor.jupiter.baselib.segment.ToolbarItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableEntity;

/**
 * The shared widgets inside a screen, used the way the app's screens use them.
 */
@RunWith(RobolectricTestRunner.class)
public class SegmentWidgetsTest {

    /**
     * Activity that hosts a bottom bar with three tabs and records each listener callback as a
     * string in events, so a test can check both which callbacks fired and their order.
     */
    public static class TabScreen extends AppCompatActivity {
        final List<String> events = new ArrayList<>();
        BottomBar bar;

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            bar = new BottomBar(this);
            // The bar gets a fixed height of 150 pixels inside a full-width frame.
            root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 150));
            setContentView(root);
            for (String title : new String[]{"首页", "消息", "我的"}) {
                bar.addTab(BottomBarTab.create(this, title, 0xff333333, 0, 0));
            }
            // Set after the tabs are added, so only callbacks fired after this point are recorded
            // in events.
            bar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
                @Override
                public void onTabSelected(int position) {
                    events.add("selected " + position);
                }

                @Override
                public void onTabChanged(int order, int statusOrder) {
                    events.add("changed " + order + " from " + statusOrder);
                }

                @Override
                public void onTabReselected(int position) {
                    events.add("reselected " + position);
                }
            });
        }
    }

    @Test
    public void bottomBarSwitchesTabsAndShowsAnUnreadCount() {
        TabScreen screen = Robolectric.buildActivity(TabScreen.class).setup().get();
        screen.bar.setCurrentItem(0);
        // Runs work posted to the main thread, so anything queued by setCurrentItem(0) is
        // delivered before the clicks.
        ShadowLooper.idleMainLooper();
        screen.bar.getTab(1).performClick();
        screen.bar.getTab(1).performClick();

        // The list must match exactly in content and order across setCurrentItem(0), the looper
        // idle and both clicks. A second click on the tab that is already current is expected to
        // give only a reselect, not another change.
        assertEquals(Arrays.asList("changed 0 from 0", "changed 1 from 0", "selected 0", "reselected 1"), screen.events);
        assertEquals(1, screen.bar.getCurrentItemPosition());
        assertTrue(screen.bar.getTab(1).isSelected());
        assertFalse(screen.bar.getTab(0).isSelected());

        BottomBarTab messages = screen.bar.getTab(1);
        // The unread badge is expected to be the tab's second child, at index 1.
        View badge = messages.getChildAt(1);
        assertEquals(View.GONE, badge.getVisibility());
        messages.setUnreadCount(3);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // A count of zero is expected to hide the badge again rather than show a zero.
        messages.setUnreadCount(0);
        assertEquals(View.GONE, badge.getVisibility());
        // Asking for a position past the three tabs is expected to return null rather than throw.
        assertNull(screen.bar.getTab(3));
    }

    /**
     * Minimal index entity: its name is both the displayed text and the value the index list
     * groups on, and the pinyin setter discards what it is given.
     */
    static class Area implements IndexableEntity {
        String name;

        Area(String name) {
            this.name = name;
        }

        @Override
        public String getFieldIndexBy() {
            return name;
        }

        @Override
        public void setFieldIndexBy(String indexField) {
            name = indexField;
        }

        @Override
        public void setFieldPinyinIndexBy(String pinyin) {
        }
    }

    /**
     * Anonymous subclass because ViewHolder is abstract. Every row is a bare TextView, which lets
     * the tests cast any list child to read its text.
     */
    static RecyclerView.ViewHolder textHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    static class Provinces extends IndexableAdapter<Area> {
        @Override
        public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
            return textHolder(parent);
        }

        @Override
        public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
            return textHolder(parent);
        }

        @Override
        public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
            ((TextView) holder.itemView).setText(indexTitle);
        }

        @Override
        public void onBindContentViewHolder(RecyclerView.ViewHolder holder, Area entity) {
            ((TextView) holder.itemView).setText(entity.name);
        }
    }

    static class Cities extends SelectorAdapter<Area> {
        /**
         * Replaces the items and then calls notifyDataSetChanged, so an already attached list
         * rebinds to the new cities.
         */
        void show(List<Area> cities) {
            setItems(cities);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(new TextView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItems().get(position).name);
        }
    }

    /**
     * Empty activity used only as a host and context for the widgets under test.
     */
    public static class AreaScreen extends AppCompatActivity {
    }

    /**
     * RecyclerView creates its child rows during layout, so a list must be measured and laid out
     * at an exact size before getChildCount and getChildAt return any rows.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * Looks only at attached children, meaning rows that fit in the laid-out area. A missing row
     * fails the test with an AssertionError that names the text.
     */
    private static TextView rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i);
            if (text.equals(row.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void selectorPopupReportsThePickedItem() {
        AreaScreen screen = Robolectric.buildActivity(AreaScreen.class).setup().get();
        final ThreeLevelListView view = new ThreeLevelListView(screen);
        screen.setContentView(view);
        final Cities cities = new Cities();
        final List<String> picked = new ArrayList<>();
        final List<SelectorPopup> popups = new ArrayList<>();
        // The third adapter is null because only the first two levels are used here.
        view.setAdapters(new Provinces(), cities, null);
        // Captures the popup that opens when a first-level item is clicked, so the test can reach
        // its list.
        view.setSecondWindowListener(new ThreeLevelListView.OnWindowListener() {
            @Override
            public void onShow(SelectorPopup selectorPopup) {
                popups.add(selectorPopup);
            }

            @Override
            public void onDismiss(SelectorPopup selectorPopup) {
            }
        });
        view.setOnItemLevelClickListener(new ThreeLevelListView.OnLevelSelectListener() {
            @Override
            public void onFirstLevelClick(@NonNull View v, @NonNull IndexableEntity entity) {
                picked.add("province " + entity.getFieldIndexBy());
                cities.show(Arrays.asList(new Area("杭州"), new Area("宁波")));
            }

            @Override
            public void onSecondLevelClick(@NonNull View v, int position) {
                picked.add("city " + position);
            }

            @Override
            public void onThirdLevelClick(@NonNull View v, int position) {
            }

            @Override
            public void onTextSelected(@Nullable String v) {
            }
        });
        // Two Chinese names and one Latin name, to check that both kinds are filed under letters.
        view.setFirstLevelData(Arrays.asList(new Area("浙江"), new Area("Anhui"), new Area("北京")));
        layout(view, 720, 1280);

        // the index list files each province under its first letter, pinyin for Chinese
        RecyclerView provinces = (RecyclerView) ((ViewGroup) view.findViewById(R.id.lv_index)).getChildAt(0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < provinces.getChildCount(); i++) {
            rows.add(((TextView) provinces.getChildAt(i)).getText().toString());
        }
        // Three entries give six rows. A letter header comes before each entry: Anhui under A, 北京
        // under B, 浙江 under Z, with the headers in alphabetical order.
        assertEquals(Arrays.asList("A", "Anhui", "B", "北京", "Z", "浙江"), rows);

        // The click should fire onFirstLevelClick, which loads two cities into the second adapter,
        // and should also open the second-level popup, which lands in popups.
        rowWithText(provinces, "浙江").performClick();
        assertEquals(1, popups.size());
        assertTrue(popups.get(0).isShowing());
        RecyclerView list = popups.get(0).getRecyclerView();
        // The popup's list is not laid out by the activity in this test, so it is laid out by hand
        // before its rows are searched.
        layout(list, 600, 1280);
        rowWithText(list, "宁波").performClick();

        // City position 1 is 宁波, the second of the two cities loaded on the province click.
        assertEquals(Arrays.asList("province 浙江", "city 1"), picked);
    }

    @Test
    public void loadingHelperShowsAndDismissesOneDialog() {
        AreaScreen screen = Robolectric.buildActivity(AreaScreen.class).setup().get();
        LoadingHelper loading = new LoadingHelper(screen);
        loading.showLoading();
        LoadingDialog2 dialog = loading.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("加载中…", ((TextView) dialog.findViewById(R.id.tv_tip)).getText().toString());

        loading.showMessage(R.string.segment_no_data);
        // showMessage is expected to reuse the dialog already showing rather than create a second
        // one.
        assertSame(dialog, loading.getDialog());
        assertEquals("暂无数据", ((TextView) dialog.findViewById(R.id.tv_tip)).getText().toString());

        // Dismissing is checked on the same dialog instance that was first shown.
        loading.dismissLoading();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aToolbarItemWithOnlyATitleShowsTheTitle() {
        AreaScreen screen = Robolectric.buildActivity(AreaScreen.class).setup().get();
        ToolbarItemView item = new ToolbarItemView.ToolbarItemViewBuilder(screen).setTitleText("完成").build();
        // With only a title set, the built item is expected to hold exactly one child, the title
        // view.
        assertEquals(1, item.getChildCount());
        TextView title = (TextView) item.getChildAt(0);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("完成", title.getText().toString());
    }

    @Test
    public void aBubbleImageMadeInCodeShowsItsPictureInTheBubble() {
        AreaScreen screen = Robolectric.buildActivity(AreaScreen.class).setup().get();
        BubbleImageView image = new BubbleImageView(screen);
        // A plain color drawable is passed in, but the view is expected to return its own bubble
        // wrapper from getDrawable.
        image.setImageDrawable(new ColorDrawable(Color.RED));
        assertTrue(image.getDrawable() instanceof BubbleDrawable);
    }

    @Test
    public void toastShowsItsTextAndATraceCodeApart() {
        // the app's start (App.onCreate) has given the kit its context
        ToastHelper.show("保存成功");
        // Robolectric keeps the most recent toast, so its custom view can be inspected without a
        // real window.
        View view = ShadowToast.getLatestToast().getView();
        assertEquals("保存成功", ((TextView) view.findViewById(R.id.widget_toast_text)).getText().toString());
        // A message with no separator shows only text, and the code view stays gone.
        assertEquals(View.GONE, view.findViewById(R.id.widget_toast_qrcode).getVisibility());

        // an error message carries its trace id after the separator: shown as a code, not as text
        ToastHelper.show("请求失败" + RxVMConfig.separator + "trace-9");
        view = ShadowToast.getLatestToast().getView();
        // Only the part before the separator is expected as the visible text.
        assertEquals("请求失败", ((TextView) view.findViewById(R.id.widget_toast_text)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.widget_toast_qrcode).getVisibility());
    }

    @Test
    public void loadDataViewPlaysItsGifThenShowsATipWithRetry() {
        AreaScreen screen = Robolectric.buildActivity(AreaScreen.class).setup().get();
        LoadDataView loadView = new LoadDataView(screen);
        screen.setContentView(loadView);
        final List<String> events = new ArrayList<>();
        loadView.setOnRetryListener(new LoadDataView.RetryListener() {
            @Override
            public void onRetry(View v) {
                events.add("retry");
            }
        });
        // Set through the class rather than the instance, so it applies to every LoadDataView
        // until it is cleared at the end of this test.
        LoadDataView.setTipListener(new LoadDataView.MessageListener() {
            @Override
            public void onMessage(String message) {
                events.add("tip " + message);
            }
        });

        loadView.showLoading();
        View gif = loadView.findViewById(R.id.gif);
        assertEquals(View.VISIBLE, gif.getVisibility());
        // The loading state is expected to actually play the GIF animation, not just make its view
        // visible.
        assertTrue(((pl.droidsonroids.gif.GifDrawable) ((android.widget.ImageView) gif).getDrawable()).isPlaying());

        loadView.showTip("暂无关注的车辆");
        assertEquals(View.GONE, gif.getVisibility());
        assertEquals("暂无关注的车辆", ((TextView) loadView.findViewById(R.id.tv_tip)).getText().toString());
        View retry = loadView.findViewById(R.id.btn_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // Retry is expected to call the listener and to switch the view back to its loading state,
        // so the GIF shows again.
        retry.performClick();
        assertEquals(View.VISIBLE, gif.getVisibility());
        assertEquals(Arrays.asList("retry"), events);

        // once the data is shown, an error goes to the screen-wide tip listener instead
        loadView.hideLoading();
        assertFalse(loadView.isShowing());
        loadView.showErrorTip("服务器错误", false);
        // After hideLoading the view stays hidden, and the error text goes to the class-wide tip
        // listener instead of the view.
        assertFalse(loadView.isShowing());
        assertEquals(Arrays.asList("retry", "tip 服务器错误"), events);
        // Clears the class-wide listener so that later tests do not report into this test's events
        // list.
        LoadDataView.setTipListener(null);
    }
}
