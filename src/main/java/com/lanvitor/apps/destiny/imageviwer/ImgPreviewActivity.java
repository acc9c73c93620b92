/*
 * Full-screen viewer for a GalleryVO passed in the launching Intent, showing one pager page per
 * kept tab with an optional tab strip above it. launch, launchWithResult and launchFromJson build
 * the Intent. onCreate then reads the gallery, gathers the tab indexes that hold videos, and
 * builds the page list that both the pager adapter and the tab strip use, so page and tab
 * positions match. Swiping updates the tab strip, tapping a tab moves the pager, and highlightTab
 * keeps the current tab label bold.
 */
package com.lanvitor.apps.destiny.imageviwer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvitor.android.sdk.sdkbase.SdkSupportActivity;
import com.lanvitor.apps.destiny.imageviwer.adapter.GalleryPagerAdapter;
import com.lanvitor.apps.destiny.imageviwer.helper.DimensionHelper;
import com.lanvitor.apps.destiny.imageviwer.helper.GalleryDataHelper;
import com.lanvitor.apps.destiny.imageviwer.helper.SafeViewPager;
import com.lanvitor.apps.destiny.imageviwer.segment.CommonTabLayout;
import com.lanvitor.apps.destiny.imageviwer.segment.OnTabSelectListener;
import com.lanvitor.apps.destiny.imageviwer.segment.TabData;
import com.lanvitor.apps.destiny.imageviwer.segment.TextTabData;
import com.lanvitor.apps.destiny.imageviwer.vo.GalleryItemVO;
import com.lanvitor.apps.destiny.imageviwer.vo.GalleryPageVO;
import com.lanvitor.apps.destiny.imageviwer.vo.GalleryVO;
import com.lanvitor.apps.destiny.imageviwer.vo.VideoVO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ImgPreviewActivity extends SdkSupportActivity {
    public static final String EXTRA_GALLERY = "intent_img_pager_gallery";
    public static final String EXTRA_RESULT_INDEX = "RESULT_INDEX";
    /**
     * Used with startActivityForResult when the launcher is an Activity, letting its
     * onActivityResult recognize this screen.
     */
    public static final int REQUEST_CODE = 66;
    public static final String EXTRA_FINISH_WITH_RESULT = "FINISH_WITH_RESULT";

    private CommonTabLayout tabLayout;
    /**
     * currentTabView remembers the bolded label so the next highlight can set it back to the
     * default typeface.
     */
    private TextView currentTabView, titleView;
    private View backView;
    private View topView;
    private SafeViewPager viewPager;

    //普通图片和视频构成的集合
    private List<GalleryItemVO> galleryItems = new LinkedList<>();

    //tab页数据
    private List<GalleryPageVO> tabItems = new ArrayList<>();
    //视频tab位置集合
    private Set<Integer> videoTabs = new HashSet<>();
    private GalleryPagerAdapter pagerAdapter;
    /**
     * Set by loadGallery and read by every later setup step.
     */
    private GalleryVO gallery;

    /**
     * Gson returns null for empty input, and then nothing is launched; malformed JSON throws
     * instead.
     */
    public static void launchFromJson(Context context, String json) {
        GalleryVO galleryVO = new Gson().fromJson(json, GalleryVO.class);
        if (galleryVO != null) {
            launch(context, galleryVO);
        }
    }

    public static void launch(Context context, GalleryVO gallery) {
        launchWithResult(context, gallery, false);
    }

    public static void launchWithResult(Context context, GalleryVO gallery, boolean finishWithResult) {
        Intent intent = new Intent(context, ImgPreviewActivity.class);
        // The gallery travels as a Parcelable extra and is read back in loadGallery.
        intent.putExtra(EXTRA_GALLERY, gallery);
        intent.putExtra(EXTRA_FINISH_WITH_RESULT, finishWithResult);
        // Only an Activity can receive a result, so other contexts fall back to a plain start.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        DimensionHelper.adaptDimension(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            actionBar.hide();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_img);
        // initViews reads gallery and tabItems, so the data must be loaded first. A screen that
        // loadGallery closed for wrong data builds no views.
        loadGallery();
        if (!isFinishing()) {
            initViews();
        }
    }

    /**
     * 从启动本页面的Intent取得GalleryVO
     */
    private void loadGallery() {
        gallery = (GalleryVO) getIntent().getExtras().getParcelable(EXTRA_GALLERY);
        // A gallery needs at least one of images or videos; otherwise the screen shows a toast,
        // finishes, and returns before the helpers below touch missing data.
        if (gallery == null || (gallery.images == null && gallery.videos == null)) {
            Toast.makeText(this, "Wrong data!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        GalleryDataHelper.mergeInto(gallery, galleryItems);
        // Must run before buildTabItems, which filters tabs against videoTabs.
        collectVideoTabs();
        buildTabItems();
    }

    /**
     * collect the tab indexes that contain videos
     */
    private void collectVideoTabs() {
        if (gallery.videos != null) {
            for (VideoVO video : gallery.videos) {
                // Null entries are skipped, and videos sharing a tab collapse in the set, e.g.
                // three videos on tab 1 leave {1}.
                if (video == null) {
                    continue;
                }
                videoTabs.add(video.tab);
            }
        }
    }

    private void buildTabItems() {
        // Each kept tab keeps its original index, so page and tab indexes can differ. For example,
        // tabs A, B, C with videos on B and videos hidden give pages A(0) and C(2), so page 1 is
        // tab 2. A gallery without tabs is one page of tab 0, the tab its items default to.
        if (gallery.tabs == null) {
            tabItems.add(new GalleryPageVO(null, 0));
            return;
        }
        for (int i = 0; i < gallery.tabs.size(); i++) {
            if (!videoTabs.contains(i) || gallery.isShowVideoInAlbum) {
                //如果该tab不包含视频,或者在相册中显示视频,就添加tab对应的位置
                tabItems.add(new GalleryPageVO(gallery.tabs.get(i), i));
            }
        }
    }

    private void initViews() {
        tabLayout = (CommonTabLayout) findViewById(R.id.tabLayout);
        titleView = (TextView) findViewById(R.id.title);
        backView = findViewById(R.id.back);
        topView = findViewById(R.id.top);
        viewPager = (SafeViewPager) findViewById(R.id.viewpager);

        TypedValue outValue = new TypedValue();
        // Resolves the theme's selectableItemBackground so the back button shows the standard
        // press feedback.
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        backView.setBackgroundResource(outValue.resourceId);
        titleView.setText(R.string.image_viewer_preview_title);

        // A click listener makes the top bar consume taps so they do not reach views beneath it.
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //prevent
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // track back
                Tracker.track("TANGECHEAPP_NEWCAR_PICLIST_BACK", null);
                finish();
            }
        });
        // The tab strip appears only when tags are requested and there are at least two pages;
        // otherwise it is removed from layout.
        if (gallery.needShowTags && tabItems.size() > 1) {
            setupTabLayout();
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        // The adapter receives the same tabItems list that the tab strip is built from.
        pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager(), gallery, tabItems);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the strip in step with swipes; the position check skips re-selecting a tab
                // that a tap already set.
                if (ImgPreviewActivity.this.gallery.needShowTags) {
                    if (tabLayout.getCurrentTab() != position) {
                        tabLayout.setCurrentTab(position);
                    }
                    highlightTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //do nothing
            }
        });

        // The pager opens on the page that shows the requested tab, or on page 0 when no page does.
        int initialTab = getInitialTab();
        int initialItem = 0;
        for (int i = 0; i < tabItems.size(); i++) {
            // There is no break, so if several pages match, the last one wins.
            if (tabItems.get(i).count == initialTab) {
                initialItem = i;
            }
        }
        viewPager.setCurrentItem(initialItem);
        // Called directly because onPageSelected highlights only when needShowTags is set, and
        // selecting the page that is already current does not fire it.
        highlightTab(initialItem);
    }

    private int getInitialTab() {
        // Falls back to tab 0 when tabs are missing or the index is at or past the tab count. For
        // example, 3 tabs with index 5 give 0.
        return (gallery == null || gallery.tabs == null || gallery.tabs.size() <= gallery.tabIndexOfAlbum) ? 0 : gallery.tabIndexOfAlbum;
    }

    private void setupTabLayout() {
        // The indicator color comes from GalleryManager's shared title color.
        tabLayout.setIndicatorColor(GalleryManager.getInstance().getTitleColor());
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onPositionChanged(int position) {
                Tracker.track("TANGECHEAPP_NEWCAR_PICLIST_TAB", null);
                // Jumps without animation; the later onPageSelected then finds the tab already
                // current.
                viewPager.setCurrentItem(position, false);
                highlightTab(position);
            }

            @Override
            public void onPositionSelected(int position) {
                //do nothing
            }
        });
        // One text tab per page, in page order, so tab positions equal page positions.
        ArrayList<TabData> tabEntities = new ArrayList<>();
        for (int i = 0; i < tabItems.size(); i++) {
            TextTabData tabData = new TextTabData(tabItems.get(i).name);
            tabEntities.add(tabData);
        }
        tabLayout.setTabData(tabEntities);
    }

    protected void highlightTab(int position) {
        // Ignores calls when there are no tabs or the position is past the last tab, e.g. when the
        // strip was never given data; otherwise the previous label is reset before the new one is
        // bolded.
        if (tabLayout.getTabCount() > 0 && position < tabLayout.getTabCount()) {
            if (currentTabView != null) {
                currentTabView.setTypeface(Typeface.DEFAULT);
            }
            currentTabView = tabLayout.getTabView(position);
            currentTabView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}
