/*
 * Binds recommendation rows of view types 3, 4 and 5, all drawn with one layout. convert loads the
 * item's image through Fresco with rounded corners. When the final image arrives, resizeImage sets
 * the view's height to keep the image's aspect ratio at the view's width, then sets its margins.
 * The bottom margin depends on whether the next item is type 4 and on whether the adapter's footer
 * is shown; the footer state also picks the background color and the divider. Clicks on types 3
 * and 5 open the detail URL, and type 4 starts FindCarActivity.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.adapter2;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lanvitor.videoplayer.screen.DensityUtils2;
import com.lanvitor.jupiter.mall.AppResources.ColorIds;
import com.lanvitor.jupiter.mall.AppResources.Id;
import com.lanvitor.jupiter.mall.AppResources.Layout2;
import com.lanvitor.jupiter.mall.MallNavigator;
import com.lanvitor.jupiter.mall.data.vo.CarListItem;
import com.lanvitor.jupiter.mall.data.vo.CarVO;
import com.lanvitor.jupiter.mall.ui.carlisting.adapter.CarListAdapter;
import com.lanvitor.jupiter.mall.ui.findcar.FindCarActivity;

public class RecommendCarItemDelegate extends CarItemDelegate<CarVO> {
    private static final int SPACING_A = 12;
    private static final int SPACING_B = 0;
    /**
     * Dp values: C is the image's top margin, and D is its bottom margin when the footer is
     * hidden.
     */
    private static final int SPACING_C = 12;
    private static final int SPACING_D = 12;

    public RecommendCarItemDelegate(Context context) {
        super(context);
    }

    @Override
    public void attachAdapter(CarListAdapter adapter) {
        super.attachAdapter(adapter);

        // Types 4 and 5 reuse the same layout the base call registers for type 3.
        adapter.addItemType(4, Layout2.mall_recmmand);
        adapter.addItemType(5, Layout2.mall_recmmand);
    }

    @Override
    public boolean matchesViewType(int viewType) {
        // Matches types 3, 4 and 5, the types registered in attachAdapter.
        return super.matchesViewType(viewType)
                || viewType == 4
                || viewType == 5
                || viewType == 3;
    }

    @Override
    int getItemType() {
        return 3;
    }

    @Override
    int getLayoutRes() {
        return Layout2.mall_recmmand;
    }

    @Override
    public void convert(BaseViewHolder helper, CarVO item) {
        super.convert(helper, item);
        SimpleDraweeView recommandImageView = (SimpleDraweeView) helper.getView(Id.mall_recommand);
        Uri uri = null;
        if (!TextUtils.isEmpty(item.imgUrl)) {
            uri = Uri.parse(item.imgUrl);
        }
        // The image does not take clicks, so taps reach the item view's listener set by the base
        // convert.
        recommandImageView.setClickable(false);
        // Data index without headers. hideBottomMargin stays true for the last item and becomes
        // false only when the next item is type 4. Example: with one header, adapter position 2 is
        // index 1, and index 2 is checked when the list has more than 2 items.
        int carItemPos = helper.getAdapterPosition() - carListAdapter.getHeaderLayoutCount();
        boolean hideBottomMargin = true;
        if (carListAdapter.getData().size() > carItemPos + 1) {
            CarListItem nextItem = carListAdapter.getData().get(carItemPos + 1);
            if (nextItem == null || nextItem.getItemType() != 4)
                hideBottomMargin = true;
            else
                hideBottomMargin = false;
        }
        // Corner radius of 8dp.
        loadImage(recommandImageView, uri, 8, hideBottomMargin);

        // With the footer hidden, the row is white and follows the normal divider rule; with it
        // shown, the row takes the other background color and no divider.
        if (carListAdapter.showFooter() != View.VISIBLE) {
            helper.setBackgroundColor(Id.mall_recommand_wrap, ContextCompat.getColor(helper.getConvertView().getContext(), ColorIds.white));
            applyDividerVisibility(helper, Id.mall_recommand_divide);
        } else {
            helper.setBackgroundColor(Id.mall_recommand_wrap, ContextCompat.getColor(helper.getConvertView().getContext(), ColorIds.mall_color_f7f8fa));
            helper.setVisible(Id.mall_recommand_divide, false);
        }
    }

    @Override
    void onItemClick(BaseViewHolder helper, CarVO item) {
        // One delegate serves three types, so the action depends on the holder's view type; any
        // other type does nothing.
        switch (helper.getItemViewType()) {
            case 3:
            case 5:
                // An empty detail URL makes the click do nothing.
                if (TextUtils.isEmpty(item.detailUrl))
                    return;
                MallNavigator.getInstance().openUrl(context, item.detailUrl);
                break;
            case 4:
                FindCarActivity.start(context, null, "BUYLIST_FIND_CAR");
                break;
        }
    }

    private void loadImage(final SimpleDraweeView view, Uri uri, int rounding, final boolean hideBottomMargin) {
        // Without a URL no request is made.
        if (uri == null) return;

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        DraweeController controller = builder
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).build())
                .setOldController(view.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, final Animatable animatable) {
                        // Runs once the final image is decoded; its size drives the view's height.
                        onFinalImageInfo(id, imageInfo, animatable);
                    }

                    public void onFinalImageInfo(String id, ImageInfo imageInfo, final Animatable animatable) {
                        resizeImage(view, imageInfo.getWidth(), imageInfo.getHeight(), hideBottomMargin);
                    }
                })
                .build();

        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(DensityUtils2.dpToPx(context, rounding));
        hierarchy.setRoundingParams(roundingParams);
        controller.setHierarchy(hierarchy);

        view.setController(controller);
    }

    private void resizeImage(View imageView, int imageWidth, int imageHeight, boolean hideBottomMargin) {
        // The cast requires the image's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        int viewWidth = imageView.getMeasuredWidth();
        // Before the first layout the width is 0, so the view is measured unconstrained to get a
        // width.
        if (viewWidth == 0) {
            imageView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            viewWidth = imageView.getMeasuredWidth();
        }


        if (imageWidth > 0) {
            float imageRatio = viewWidth * 1.0f;
            // Height scales with width. Example: a 600x300 image in a view 1000px wide gets height
            // 1000 / 600 * 300 = 500.
            params.height = (int) (imageRatio / imageWidth * imageHeight);
            params.width = viewWidth;
        } else {
            // With no known image width, the raw image height is used and the width is left
            // unchanged.
            params.height = imageHeight;
        }

        Context ctx = imageView.getContext();
        int spacingA = (carListAdapter.showFooter() == View.VISIBLE) ? SPACING_A : 0;
        // The bottom margin is 12dp only when the footer is hidden, and is applied only when
        // hideBottomMargin is true; otherwise it is 0.
        int spacingD = (carListAdapter.showFooter() != View.VISIBLE) ? SPACING_D : 0;

        params.topMargin = DensityUtils2.dpToPx(ctx, SPACING_C);

        if (hideBottomMargin)
            params.bottomMargin = DensityUtils2.dpToPx(imageView.getContext(), spacingD);
        else
            params.bottomMargin = 0;

        imageView.setLayoutParams(params);
    }
}
