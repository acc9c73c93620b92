/*
 * Flex row of hot-brand tiles. setBrands rebuilds the children from a list of HotBrandVo, with one
 * tile per entry and a final see-all tile, and logs a show event. Tapping a tile logs a click and
 * asks the NavMenuVM to search that brand and series. The see-all tile opens a brand picker and
 * hands its result, as JSON, back to the same view model. Each tile takes a quarter of the content
 * width.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.segment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.lanvitor.android.router.core.RouteCallback;

import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.jupiter.baselib.utils.JptHashMap;
import com.lanvitor.jupiter.baselib.utils.JptMaps;
import com.lanvitor.jupiter.mall.AppResources;
import com.lanvitor.jupiter.mall.data.vm.NavMenuVM;
import com.lanvitor.jupiter.mall.data.vo.HotBrandVo;
import com.lanvitor.jupiter.mall.util.CarSeriesRouter;
import com.lanvitor.jupiter.mall.util.Tracker;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.videoplayer.screen.DensityUtils2;

import java.util.List;
import java.util.Map;

public class RecommendBrandsLayout extends FlexboxLayout {

    /**
     * While this is null, taps on tiles and on see-all only log their events.
     */
    private NavMenuVM navMenuVM;

    public void setNavMenuVM(NavMenuVM navMenuVM) {
        this.navMenuVM = navMenuVM;
    }

    /**
     * Static, so every instance shares it, and each constructor recomputes it from the screen
     * width.
     */
    private static int itemWidth;
    private LayoutInflater inflater;

    public RecommendBrandsLayout(Context context) {
        super(context);
        initLayout();
    }

    public RecommendBrandsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public RecommendBrandsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        Context appContext = getContext();
        int hPadding = DensityUtils2.dpToPx(appContext, 16);
        int hInterval = hPadding / 2;
        int screenWidth = DensityUtils2.getScreenWidth(appContext);
        // Example: a 1080px screen at density 3 gives a padding of 48 and a gap of 24, so 1080 -
        // 96 - 72 = 912 and each tile is 228px wide.
        int contentWidth = screenWidth - 2 * hPadding - hInterval * 3;
        itemWidth = contentWidth / 4;

        inflater = LayoutInflater.from(appContext);
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    public void setBrands(List<HotBrandVo> brands){
        // A null or empty list hides the layout but leaves any earlier tiles in place.
        if(brands==null || brands.isEmpty()){
            hide();
        }
        else{
            setVisibility(View.VISIBLE);
            addBrandViews(brands);
            HotBrandVo firstBrand = brands.get(0);
            // The show event carries only the first brand's name.
            if(firstBrand!=null){
                trackBrandListShow(firstBrand.getBrandName());
            }
        }
    }

    private void trackBrandListShow(String detail) {
        Tracker.trackEvent("JX_BUY_LIST_SHOW_HOTCAR", JptMaps.<String, String>newMap()
                .optPut("spm", AppSessionManager.getInstance().getSpm().spm)
                .optPut("detail", detail)
        );
    }

    private void addBrandViews(List<HotBrandVo> brands) {
        // Clears earlier tiles, so each call leaves exactly the given brands followed by one
        // see-all tile.
        removeAllViews();
        for(final HotBrandVo vo:brands){
            addBrandItem(vo);
        }

        HotBrandVo firstBrand = brands.get(0);
        // The picker opens preset to the first brand's code and name.
        addSeeAllItem(firstBrand.getBrandCode(), firstBrand.getBrandName());
    }

    private void addBrandItem(final HotBrandVo vo) {
        // Inflated against this layout so the item gets layout params that applyItemWidth can
        // resize; addView's layout request picks up the new width.
        View vItem = inflater.inflate(AppResources.Layout2.mall_caritem_hotbrand_item, this, false);
        this.addView(vItem);
        applyItemWidth(vItem);

        vItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackBrandClick(vo);
                searchByBrand(vo);
            }
        });

        TextView tvBrand = (TextView) vItem.findViewById(AppResources.Id.tv_brand);
        // The tile shows the series name and image, and a tap searches by both brand and series.
        tvBrand.setText(vo.getSeriesName());
        ImageView ivBrand = (ImageView) vItem.findViewById(AppResources.Id.img_brand);
        Glide.with(getContext()).load(vo.getSeriesImageUrl())
                .apply(RequestOptions.centerInsideTransform()).into(ivBrand);
    }

    private void trackBrandClick(HotBrandVo vo) {
        Tracker.trackEvent("JX_BUY_LIST_HOTCAR", JptHashMap.<String, String>newInstance()
                .optPut("spm", AppSessionManager.getInstance().getSpm().spm)
                .optPut("detail", vo.getSeriesName())
        );
    }

    private void searchByBrand(final HotBrandVo vo) {
        if(navMenuVM!=null){
            navMenuVM.doSearchWithNewBrand(vo.getBrandCode(), vo.getBrandName(),
                    vo.getSeriesCode(), vo.getSeriesName(), "", "");
        }
    }

    private void addSeeAllItem(final String brandCode, final String brandName) {
        View vSeeAll = inflater.inflate(AppResources.Layout2.mall_caritem_seeallhotbrands, this, false);
        this.addView(vSeeAll);
        applyItemWidth(vSeeAll);

        vSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackSeeAll();
                openBrandPicker(brandCode, brandName);
            }
        });
    }

    private void trackSeeAll() {
        Tracker.trackEvent("JX_BUY_LIST_HOTCAR_ALL", JptHashMap.<String, String>newInstance()
                .optPut("spm", AppSessionManager.getInstance().getSpm().spm)
        );
    }

    private void openBrandPicker(final String brandCode, final String brandName) {
        if(navMenuVM!=null){
            CarSeriesRouter.openBrandSelectWithSeries(getContext(), navMenuVM.getBrandParamsMap(true),
                    brandCode, brandName, new RouteCallback() {
                @Override
                public void onResult(Map<String, Object> result) {
                    // The result map is turned into JSON with the Gson instance from
                    // ServiceLocator before it reaches the view model.
                    navMenuVM.doPickBrandSuccess(ServiceLocator.getInstance().get(Gson.class).toJson(result));
                }
            });
        }
    }

    private void applyItemWidth(View vItem) {
        ViewGroup.LayoutParams lp = vItem.getLayoutParams();
        // Changes the existing params in place, without calling requestLayout.
        lp.width = itemWidth;
    }
}
