/*
 * Hosts the car-finding screen, which shows either a result panel or a FindCarView form depending
 * on the intent. start() takes the current filters from CarListVM.getNewCarInstance() and hands
 * them to startWithFilters, which stores each FilterVO as a Serializable extra along with the clue
 * type id. onCreate and onNewIntent both read these extras into fields and then call updateView.
 * updateView picks the panel and, for the form, pushes the filters into FindCarView. The form's
 * banner runs only between onResume and onPause. onDestroy releases the view and, if the result
 * panel was the last one shown, posts a CarListRefreshEvent.
 */
package com.lanvitor.jupiter.mall.ui.findcar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lanvitor.android.sdk.sdkbase.SdkSupportActivity;
import com.lanvitor.jupiter.mall.R;
import com.lanvitor.jupiter.mall.R2;
import com.lanvitor.jupiter.mall.data.dto.ConfigDTO;
import com.lanvitor.jupiter.mall.data.event.CarListRefreshEvent;
import com.lanvitor.jupiter.mall.data.vm.CarListVM;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;
import com.lanvitor.segment.titlebar.TitleBar;
import com.lanvitor.videoplayer.screen.DensityUtils2;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * 发现车源页面
 *
 */
public class FindCarActivity extends SdkSupportActivity {
    private static final String DEFAULT_TYPE_ID = "13";

    /**
     * A KEY_SHOW_TYPE extra equal to the value KEY_SHOW_TYPE_RES selects the result panel; any
     * other value, or no value, selects the form.
     */
    public static final String KEY_SHOW_TYPE = "SHOW_TYPE";
    public static final String KEY_SHOW_TYPE_RES = "SHOW_TYPE_RES";
    public static final String KEY_FILTER_VO_CITY = "FILTER_VO_CITY";
    public static final String KEY_FILTER_VO_PRICE = "FILTER_VO_PRICE";
    public static final String KEY_FILTER_VO_AGE = "FILTER_VO_AGE";
    public static final String KEY_FILTER_VO_BRAND = "FILTER_VO_BRAND";
    public static final String KEY_FILTER_VO_SERIES = "FILTER_VO_SERIES";
    public static final String KEY_FILTER_VO_MODEL = "FILTER_VO_MODEL";
    public static final String KEY_CLUE_TYPE_ID = "CLUE_TYPE_ID";

    private static final float BANNER_RATIO = 0.397f;

    @BindView(R2.id.titlebar)
    TitleBar titlebar;

    @BindView(R2.id.ll_res)
    View llRes;

    @BindView(R2.id.img)
    SimpleDraweeView bgDrawable;

    @BindView(R2.id.ll_find_car_view)
    View llFindCarView;

    @BindView(R2.id.find_car_view)
    FindCarView findCarView;

    private Disposable disposable;

    /**
     * True while the result panel is shown. updateView sets it and onDestroy reads it.
     */
    private boolean showingRes = false;

    private FilterVO cityFilter;
    private FilterVO priceFilter;
    private FilterVO ageFilter;
    private FilterVO brandFilter;
    private FilterVO seriesFilter;
    private FilterVO modelFilter;
    private String clueTypeId;


    /**
     * Null filters are stored as null extras and read back as null. An empty or null showType adds
     * no KEY_SHOW_TYPE extra, so the form is shown.
     */
    private static void startWithFilters(final Context context, FilterVO cityFilter, FilterVO priceFilter, FilterVO ageFilter,
                                         FilterVO brandFilter, FilterVO seriesFilter, FilterVO modelFilter,@Nullable String showType, String clueTypeId) {
        Intent intent = new Intent(context, FindCarActivity.class);
        intent.putExtra(KEY_FILTER_VO_CITY, cityFilter);
        intent.putExtra(KEY_FILTER_VO_PRICE, priceFilter);
        intent.putExtra(KEY_FILTER_VO_AGE, ageFilter);
        intent.putExtra(KEY_FILTER_VO_BRAND, brandFilter);
        intent.putExtra(KEY_FILTER_VO_SERIES, seriesFilter);
        intent.putExtra(KEY_FILTER_VO_MODEL, modelFilter);
        intent.putExtra(KEY_CLUE_TYPE_ID, clueTypeId);
        if (!TextUtils.isEmpty(showType)) {
            intent.putExtra(KEY_SHOW_TYPE, showType);
        }
        context.startActivity(intent);
    }


    /**
     * Fields are overwritten only when extras exist. An intent with no extras keeps the filters
     * and clue type from the previous intent, which matters when onNewIntent reuses this activity.
     * If extras exist but lack a key, the matching field becomes null.
     */
    private void readExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();

        if (extras == null) {
            return;
        }

        // Each cast assumes the extra, when present, is a FilterVO.
        cityFilter = (FilterVO) extras.getSerializable(KEY_FILTER_VO_CITY);
        priceFilter = (FilterVO) extras.getSerializable(KEY_FILTER_VO_PRICE);
        ageFilter = (FilterVO) extras.getSerializable(KEY_FILTER_VO_AGE);
        brandFilter = (FilterVO) extras.getSerializable(KEY_FILTER_VO_BRAND);
        seriesFilter = (FilterVO) extras.getSerializable(KEY_FILTER_VO_SERIES);
        modelFilter = (FilterVO) extras.getSerializable(KEY_FILTER_VO_MODEL);
        clueTypeId = extras.getString(KEY_CLUE_TYPE_ID);
    }


    public static void start(final Context context, @Nullable String showType, String clueTypeId) {
        Intent intent = new Intent(context, FindCarActivity.class);

        if (!TextUtils.isEmpty(showType)) {
            intent.putExtra(KEY_SHOW_TYPE, showType);
        }

        CarListVM carListVM = CarListVM.getNewCarInstance();

        startWithFilters(context, carListVM
                .getCityFilter(), carListVM.getPriceFilter(), carListVM.getAgeFilter(), carListVM
                .getBrandFilter(), carListVM.getSeriesFilter(), carListVM.getModelFilter(),showType,clueTypeId);
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mall_activity_find_car);

        ButterKnife.bind(this);

        readExtras(getIntent());

        // Both tv_back and the title bar's navigation button simply finish the activity.
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        updateView();
    }

    private void updateView() {
        // The clue type id is passed to FindCarView before the panel is chosen, so it is set even
        // when the result panel is shown.
        findCarView.setTypeId(clueTypeId);
        titlebar.setDefaultBackIcon();

        titlebar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titlebar.setTitle("示例寻车");

        // Reset on every call, so that after onNewIntent the flag reflects only the latest intent
        // when onDestroy decides whether to post the refresh event.
        showingRes = false;
        // Calling equals on the constant keeps a missing show type (null) on the form branch
        // without a separate null check.
        if (KEY_SHOW_TYPE_RES.equals(getIntent().getStringExtra(KEY_SHOW_TYPE))) {
            llRes.setVisibility(View.VISIBLE);
            llFindCarView.setVisibility(View.GONE);
            showingRes = true;
        } else {
            llRes.setVisibility(View.GONE);
            llFindCarView.setVisibility(View.VISIBLE);

            // Only the form branch receives the filters. In the result branch, FindCarView keeps
            // whatever filters it already had.
            findCarView.applyFilters(cityFilter, priceFilter, ageFilter, brandFilter, seriesFilter, modelFilter);
        }
    }



    private void loadBackground(ConfigDTO config) {

        Uri uri = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                .path(String.valueOf(R.drawable.mall_find_car_bg_img))
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(new BaseControllerListener() {

                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        resizeToImage(id, (ImageInfo) imageInfo, animatable);
                    }

                    public void resizeToImage(String id, ImageInfo imageInfo, Animatable anim) {
                        if (imageInfo == null) {
                            return;
                        }

                        resizeBackground(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                })
                .setUri(uri)
                .build();

        bgDrawable.setController(controller);
    }

    private void resizeBackground(int width, int height) {
        int screenWidth = DensityUtils2.getScreenWidth(this);
        float ratio = screenWidth * 1.f / (width * 1.f / height);

        ViewGroup.LayoutParams params = bgDrawable.getLayoutParams();

        params.height = (int) ratio;
        params.width = screenWidth;

        bgDrawable.setLayoutParams(params);

        setTopMargin(params.height);
    }

    private void setTopMargin(int height) {
        ViewGroup.LayoutParams layoutParams = findCarView.getLayoutParams();

        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;

        marginLayoutParams.topMargin = (int) (height * BANNER_RATIO);

        findCarView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // setIntent is needed because updateView reads getIntent, which would otherwise still
        // return the first intent; the filters and clue type are read from the new one too.
        setIntent(intent);
        readExtras(intent);

        // Repeats the panel choice from onCreate against the new intent. The views are already
        // bound, so only visibility, title, type id and filters change.
        updateView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Posted only when the last updateView picked the result panel.
        if (showingRes) {
            EventBus.getDefault().post(new CarListRefreshEvent());
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (findCarView != null) {
            findCarView.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (findCarView != null) {
            // The banner stops here and restarts in onResume, so it only advances while the screen
            // is in the foreground.
            findCarView.stopBanner();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (findCarView != null) {
            findCarView.startBanner();
        }
    }
}
