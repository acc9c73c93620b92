/*
 * Full-screen pager for a gallery's images and videos, started with a GalleryVO parcelled into the
 * intent. onCreate and reload both go through getCallback, which merges the gallery into one item
 * list and maps each tab to the index of its first item. showCurrentItem then picks the item at
 * gallery.index, selects its tab and shows a TabGalleryFragment that is cached per tab. Each
 * fragment reports its page back through onItemChanged, which records currentItem for the caption,
 * the counter and saving. Single taps animate the top and bottom bars, and a long press offers to
 * save the current image once the storage permission is granted.
 */
package com.lanvitor.apps.destiny.imageviwer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.lanvitor.android.sdk.sdkbase.SdkSupportActivity;
import com.lanvitor.jupiter.sdk.helper.StatusBarUtil;
import com.lanvitor.apps.destiny.imageviwer.helper.GalleryDataHelper;
import com.lanvitor.apps.destiny.imageviwer.helper.ImageSaver;
import com.lanvitor.apps.destiny.imageviwer.segment.ActionSheet;
import com.lanvitor.apps.destiny.imageviwer.segment.CommonTabLayout;
import com.lanvitor.apps.destiny.imageviwer.segment.OnTabSelectListener;
import com.lanvitor.apps.destiny.imageviwer.segment.TabData;
import com.lanvitor.apps.destiny.imageviwer.segment.TextTabData;
import com.lanvitor.apps.destiny.imageviwer.vo.GalleryItemVO;
import com.lanvitor.apps.destiny.imageviwer.vo.GalleryVO;
import com.lanvitor.apps.destiny.imageviwer.zoomable.ZoomableGestureListener;
import com.lanvitor.videoplayer.screen.DensityUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片预览页
 */
public class ImgViewPagerActivity extends SdkSupportActivity implements PageChangeListener {

    /**
     * Boolean extra that keeps the album button hidden when true. GalleryGridFragment sets it on
     * the preview intent it starts.
     */
    protected static final String EXTRA_HIDE_GALLERY_BUTTON = "INTENT_HIDE_GALLERY_BUTTON";
    protected static final String EXTRA_GALLERY = "intent_img_pager_gallery";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 10086;

    /**
     * Milliseconds for each bar show or hide animation.
     */
    private static int animationDuration = 300;

    private View topBar;
    private TextView introView;
    private View backButton;
    private CommonTabLayout tabLayout;
    private TabGalleryFragment currentFragment;

    private TextView indexView;
    private TextView titleView;
    private GalleryVO gallery;
    private TextView selectedTabView;
    /**
     * True from the start of a bar animation until the top bar's end action runs. Single taps are
     * ignored meanwhile.
     */
    private boolean animating;

    private View bottomBar;
    private GalleryItemVO currentItem;
    private ExecutorService executor;
    /**
     * Maps a tab number to the merged-list index of its first item. It is filled only when tags
     * are shown. Keys stay sorted, so a key's rank is its position on the tab strip.
     */
    private SparseIntArray firstItemIndexOfTab = new SparseIntArray();
    /**
     * Read by single taps to pick the next animation. Each animation flips it, so taps alternate
     * between the two.
     */
    private boolean controlsVisible = true;
    private ScrollView introScrollView;
    private View bottomContainer;
    /**
     * Merged list of every gallery item, cleared on reload.
     */
    private List<GalleryItemVO> items = new LinkedList<>();
    /**
     * One fragment per tab number, reused when the same tab is shown again.
     */
    private Map<Integer, TabGalleryFragment> fragments = new HashMap<>();
    /**
     * While true, a tab strip selection only restyles the tab and does not switch fragments.
     * showTabFragment clears it.
     */
    private boolean initializing = true;
    /**
     * Item picked from gallery.index by showCurrentItem and used to position the tab fragment.
     * currentItem instead tracks the page the fragment reports.
     */
    private GalleryItemVO selectedItem;

    public static void start2(Context context, GalleryVO gallery) {
        context.startActivity(createIntent(context, gallery));
    }

    /**
     * Parses a gallery from JSON with Gson; only a non-null result starts the screen.
     */
    public static void startFromJson(Context context, String galleryStr) {
        Gson gson = new Gson();
        GalleryVO gallery = gson.fromJson(galleryStr, GalleryVO.class);
        if (gallery != null) start2(context, gallery);
    }

    public static Intent createIntent(Context context, GalleryVO gallery) {
        Intent intent = new Intent(context, ImgViewPagerActivity.class);
        intent.putExtra(EXTRA_GALLERY, gallery);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            actionBar.hide();
        }
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTransparent(this);
        setContentView(R.layout.activity_vp_img);
        initializing = true;
        // Views are bound first because getCallback writes the title view.
        bindViews();
        getCallback();
        // getCallback finishes the screen on wrong data, and then no view is set up.
        if (isFinishing()) {
            return;
        }
        // setupViews reads the gallery's flags, so it runs only after getCallback has set gallery.
        setupViews();
        showCurrentItem();
    }

    private boolean isGalleryChanged(GalleryVO galleryVO) {
        if (gallery == null || galleryVO == null) return true;
        Gson gson = new Gson();
        String s1 = gson.toJson(galleryVO);
        String s2 = gson.toJson(gallery);
        return !TextUtils.equals(s1, s2);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets getCallback read the new gallery extra instead of the
        // one that first started the screen.
        setIntent(intent);
        reload();
    }

    /**
     * Removes every added cached fragment in one transaction and empties the cache. The next
     * showTabFragment call then builds new fragments over the new items.
     */
    protected void removeAllFragments() {
        Set<Map.Entry<Integer, TabGalleryFragment>> entrySet = fragments.entrySet();
        if (entrySet != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Map.Entry<Integer, TabGalleryFragment> entry : entrySet) {
                Fragment fragment = entry.getValue();
                if (fragment.isAdded()) {
                    transaction.remove(fragment);
                }
            }
            transaction.commit();
        }
        fragments.clear();
    }

    /**
     * Clears state before getCallback, which merges into items and records a tab's first index
     * only when none is stored yet. Otherwise data from the old gallery would stay. Unlike
     * onCreate, setupViews is not repeated here; only the tab labels are rebuilt.
     */
    protected void reload() {
        removeAllFragments();
        firstItemIndexOfTab.clear();
        items.clear();
        currentFragment = null;
        selectedTabView = null;
        initializing = true;
        getCallback();
        if (isFinishing()) {
            return;
        }
        populateTabs();
        showCurrentItem();
    }

    /**
     * Reads the gallery from the intent. With no gallery, or one with neither images nor videos,
     * it shows a toast and finishes, and callers check that through isFinishing.
     */
    private void getCallback() {
        executor = Executors.newSingleThreadExecutor();
        gallery = getIntent().getExtras().getParcelable(EXTRA_GALLERY);
        if (gallery != null && (gallery.images != null || gallery.videos != null)) {
            titleView.setText("");
            GalleryDataHelper.mergeInto(gallery, items);
            if (gallery.needShowTags) {
                // Only the first item of each tab is recorded. For example, items with tabs
                // [0,0,2,2] give {0→0, 2→2}.
                for (int i = 0; i < items.size(); i++) {
                    GalleryItemVO item = items.get(i);
                    int tabIndex = item.tab;
                    if (firstItemIndexOfTab.get(tabIndex, -1) == -1) {
                        firstItemIndexOfTab.put(tabIndex, i);
                    }
                }
            }
        } else {
            Toast.makeText(this, "Wrong data!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void bindViews() {
        tabLayout = (CommonTabLayout) findViewById(R.id.tabLayout);
        titleView = (TextView) findViewById(R.id.title);
        introView = (TextView) findViewById(R.id.imageViewer_introduction_tv);
        backButton = findViewById(R.id.back);
        topBar = findViewById(R.id.top);
        bottomBar = findViewById(R.id.bottom);
        indexView = (TextView) findViewById(R.id.index);
        introScrollView = (ScrollView) findViewById(R.id.sc_introduction);
        bottomContainer = findViewById(R.id.fl_bottom_animation_container);
    }

    /**
     * One-entry action sheet; choosing the entry starts the permission check that leads to saving.
     */
    private void showSaveDialog() {
        ActionSheet.ActionSheetBuilder dialogBuilder = new ActionSheet.ActionSheetBuilder();
        dialogBuilder.addItem(new ActionSheet.ActionSheetItem("保存照片", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPermissionAndSave();
            }
        }));
        ActionSheet sheet = dialogBuilder.build();
        sheet.show(getSupportFragmentManager(), "showDownloadDialog");
    }

    protected void showCurrentItem() {
        // An index outside the list, including a negative one, shows nothing.
        if (items.size() > gallery.index && gallery.index >= 0) {
            final GalleryItemVO item = items.get(gallery.index);
            selectedItem = item;
            if (item != null) {
                // The strip holds only the tabs that have items, so with tags the tab's position
                // there is its rank among them. The tab is switched only when it differs, so
                // re-showing the same tab does not fire a selection again.
                int tabPosition = gallery.needShowTags ? firstItemIndexOfTab.indexOfKey(item.tab) : item.tab;
                if (tabLayout.getCurrentTab() != tabPosition) {
                    tabLayout.setCurrentTab(tabPosition);
                }
                selectTab(tabPosition);
                // The fragment is keyed by tab number, not strip position. With items only in tabs
                // 0 and 2, an item of tab 2 selects strip position 1 but shows fragment 2.
                showTabFragment(item.tab);
            }
        }
    }

    private void setupViews() {
        // The top bar is padded by the status bar height because the status bar was made
        // transparent in onCreate.
        final int height = StatusBarUtil.getStatusBarHeight(this);
        topBar.setPadding(0, height, 0, 0);

        TypedValue typedValue = new TypedValue();
        // Gives the back button the theme's standard touch feedback.
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        backButton.setBackgroundResource(typedValue.resourceId);

        // An empty click listener makes the bar take taps itself, so they do not reach the page
        // beneath.
        topBar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

        bottomBar.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });


        // The album button is hidden when the intent asks for it, shown only when the gallery
        // allows it, and hidden otherwise.
        View btnGallery = findViewById(R.id.tv_gallery);
        boolean hideButton = getIntent().getBooleanExtra(EXTRA_HIDE_GALLERY_BUTTON, false);
        if (hideButton) {
            btnGallery.setVisibility(View.GONE);
        } else if (gallery != null && gallery.isShowAlbumButton) {
            btnGallery.setVisibility(View.VISIBLE);
            btnGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAlbum();
                }
            });
        } else {
            btnGallery.setVisibility(View.GONE);
        }

        if (!gallery.needShowTags) {
            tabLayout.setVisibility(View.GONE);
        } else {
            setupTabs();
        }
    }

    /**
     * Resets gallery.tabIndexOfAlbum to 0, then launches ImgPreviewActivity for a result.
     */
    private void openAlbum() {
        if (gallery != null) {
            gallery.tabIndexOfAlbum = 0;
        }
        ImgPreviewActivity.launchWithResult(this, gallery, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_INDEX is the extra GalleryGridFragment returns. An index of -1, which the grid
        // uses for the whole gallery, leaves the pager where it was.
        if (requestCode == 66 && resultCode == Activity.RESULT_OK && data != null) {
            int index = data.getIntExtra("RESULT_INDEX", -1);
            if (index != -1) {
                gallery.index = index;
                showCurrentItem();
            }
        }
    }

    /**
     * Without the write permission, a request is made and saving continues in
     * onRequestPermissionsResult once it is granted.
     */
    private void checkPermissionAndSave() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, REQUEST_STORAGE_PERMISSION);
        } else {
            saveCurrentImage();
        }
    }

    /**
     * Scrolls to the top so a new caption starts at its first line. A null or empty introduction
     * hides the view.
     */
    protected void updateIntroduction(GalleryItemVO item) {
        if (!TextUtils.isEmpty(item.introduction)) {
            introScrollView.scrollTo(0, 0);
            introView.setVisibility(View.VISIBLE);
            introView.setText(item.introduction);
        } else {
            introView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION:
                // An empty grantResults array counts as refused.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveCurrentImage();
                } else {
                    Toast.makeText(ImgViewPagerActivity.this, "权限获取失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns a new list of the merged items in the given tab, in merged order, skipping nulls. An
     * unknown tab gives an empty list.
     */
    private ArrayList<GalleryItemVO> itemsForTab(int tabIndex) {
        ArrayList<GalleryItemVO> items = new ArrayList<>();
        if (this.items != null) {
            for (GalleryItemVO item : this.items) {
                if (item != null && item.tab == tabIndex) items.add(item);
            }
        }
        return items;
    }

    private void showTabFragment(int tabIndex) {
        TabGalleryFragment fragment = null;
        if (fragments.containsKey(tabIndex)) {
            fragment = fragments.get(tabIndex);
        }
        ArrayList<GalleryItemVO> items = itemsForTab(tabIndex);
        // Index of selectedItem within this tab's list, or -1 when it is absent. For example, tab
        // items [A,B,C] with C selected give 2.
        int index = items.indexOf(selectedItem);
        // A new fragment gets its tap and page listeners and its start position here. Only a
        // reused fragment whose page differs is moved to the pending position.
        if (fragment == null) {
            fragment = TabGalleryFragment.newInstance(this, items);
            if (selectedItem != null) {
                fragment.setInitialPosition(index);
            } else {
                fragment.setInitialPosition(-1);
            }
            fragment.setZoomListener(new ZoomableGestureListener.TapCallback() {
                @Override
                public void onLongPress() {
                    showSaveDialog();
                }

                @Override
                public void onSingleTap() {
                    if (animating) return;
                    if (!controlsVisible) {
                        hideControls();
                    } else {
                        showControls();
                    }
                }
            });
            fragment.setPageListener(this);
        } else if (fragment.getCurrentPosition() != index) {
            fragment.setPendingPosition(index);
        }

        fragments.put(tabIndex, fragment);
        // The previous fragment is hidden rather than removed, so it keeps its state for a later
        // return to that tab.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null && currentFragment.isAdded()) {
            transaction.hide(currentFragment);
        }
        if (!fragment.isAdded()) {
            transaction.add(R.id.container, fragment);
        }
        transaction.show(fragment);
        transaction.commit();
        currentFragment = fragment;
        // After the first fragment is shown, tab strip selections switch fragments.
        initializing = false;
    }

    private void setupTabs() {
        if (!gallery.needShowTags) {
            tabLayout.setVisibility(View.GONE);
            return;
        }
        tabLayout.setIndicatorColor(GalleryManager.getInstance().getBackgroundColor());
        populateTabs();
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onPositionChanged(int position) {
                if (!initializing) {
                    // The strip position maps back to a tab number through keyAt, which matches
                    // the order in which populateTabs adds labels.
                    showTabFragment(firstItemIndexOfTab.keyAt(position));
                }
                selectTab(position);
            }

            @Override
            public void onPositionSelected(int position) {
            }
        });
    }

    private void populateTabs() {
        if (!gallery.needShowTags) {
            tabLayout.setVisibility(View.GONE);
            return;
        }
        ArrayList<TabData> tabEntities = new ArrayList<>();
        // Labels are added in ascending tab number and only for tabs that have items, the same
        // order as the sorted keys of firstItemIndexOfTab. For example, names for tabs 0, 1 and 2
        // with items only in 0 and 2 give two labels, at strip positions 0 and 1.
        for (int i = 0; i < gallery.tabs.size(); i++) {
            if (firstItemIndexOfTab.get(i, -1) != -1) {
                tabEntities.add(new TextTabData(gallery.tabs.get(i)));
            }
        }
        tabLayout.setTabData(tabEntities);
    }

    /**
     * Slides the top bar up and the bottom container down by their own heights while fading them
     * out. Only the top bar's end action clears animating.
     */
    private void hideControls() {
        animating = true;
        final int topHeight = topBar.getHeight();
        final int bottomHeight = bottomContainer.getHeight();
        topBar.animate().translationY(-topHeight).alpha(0f)
                .setDuration(animationDuration).setInterpolator(new DecelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        animating = false;
                    }
                }).start();
        bottomContainer.animate().translationY(bottomHeight).alpha(0f)
                .setDuration(animationDuration).setInterpolator(new DecelerateInterpolator())
                .start();
        controlsVisible = true;
    }

    /**
     * Moves both bars back to their laid-out place at full opacity.
     */
    private void showControls() {
        animating = true;
        topBar.animate().translationY(0).alpha(1f)
                .setDuration(animationDuration).setInterpolator(new AccelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        animating = false;
                    }
                }).start();
        bottomContainer.animate().translationY(0).alpha(1f)
                .setDuration(animationDuration).setInterpolator(new AccelerateInterpolator())
                .start();
        controlsVisible = false;
    }

    /**
     * Saves only once a fragment has reported a current item.
     */
    private void saveCurrentImage() {
        if (items == null) return;
        if (currentItem != null) {
            saveItem(currentItem);
        }
    }

    /**
     * Fetches the decoded image for currentItem's URL through Fresco. CallerThreadExecutor runs
     * the callbacks on the thread that delivers the result.
     */
    protected void downloadAndSaveImage() {
        ImageRequest imageRequest = ImageRequest.fromUri(currentItem.url);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(final Bitmap bitmap) {
            }

            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource.isFinished()) {
                    final CloseableReference<CloseableImage> result = dataSource.getResult();
                    Bitmap bitmap = null;
                    // Only a bitmap image yields a bitmap; any other kind of image leaves it null.
                    if (result != null && result.get() instanceof CloseableBitmap) {
                        bitmap = ((CloseableBitmap) result.get()).getUnderlyingBitmap();
                    }
                    final Bitmap finalBitmap = bitmap;
                    // Saving runs on the single-thread executor. The reference is closed only
                    // afterwards, so the bitmap stays valid while it is written.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ImageSaver.saveBitmap(ImgViewPagerActivity.this, finalBitmap);
                            } finally {
                                CloseableReference.closeSafely(result);
                            }
                        }
                    });
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // The failure arrives on the pipeline's thread; the toast is shown on the main one.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ImgViewPagerActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Saves currentItem's image through downloadAndSaveImage.
     */
    protected void saveItem(GalleryItemVO item) {
        downloadAndSaveImage();
    }

    /**
     * Bolds the chosen strip tab, restores the previous one, and sizes the indicator to the bold
     * text width converted from pixels to dp. An empty strip or a position past the last tab
     * changes nothing.
     */
    protected void selectTab(int tabIndex) {
        if (tabLayout.getTabCount() <= 0) return;
        if (tabIndex < tabLayout.getTabCount()) {
            if (selectedTabView != null) {
                selectedTabView.setTypeface(Typeface.DEFAULT);
            }
            selectedTabView = tabLayout.getTabView(tabIndex);
            // Bold is set before measuring, so the width counts bold glyphs.
            selectedTabView.setTypeface(Typeface.DEFAULT_BOLD);
            TextPaint textPaint = selectedTabView.getPaint();
            float tabWidth = textPaint.measureText(selectedTabView.getText().toString());
            tabLayout.setIndicatorWidth(DensityUtils2.pxToDp(this, tabWidth));
        }
    }

    @Override
    public void onBackPressed() {
        // When the video player leaves full screen, the back press ends there.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The shown fragment gets the key first; only keys it does not handle reach the activity.
        if (currentFragment != null && currentFragment.isAdded()) {
            boolean intercepted = currentFragment.dispatchKeyEvent(keyCode, event);
            if (intercepted) return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemChanged(GalleryItemVO item, int position, int total) {
        this.currentItem = item;
        updateIntroduction(item);
        if (item != null && item.type == 1) {
            indexView.setVisibility(View.GONE);
        } else {
            indexView.setVisibility(View.VISIBLE);
        }
        indexView.setText((position + 1) + "/" + total);
    }

}
