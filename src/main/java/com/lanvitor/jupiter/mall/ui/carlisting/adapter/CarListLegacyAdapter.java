/*
 * Binds a list of CarVO rows in one of two car layouts, a big one with a picture pager or a small
 * one with a single thumbnail, plus recommendation cards that share one layout. The mode field, 0
 * for big and 1 for small, doubles as the item type of car rows: showFooter flips it, rewrites
 * those rows' types, persists it through SpfMode and rebinds everything. convert first fills the
 * layout-specific views, then a second switch binds what big and small rows share, using the pk
 * and care icons stored during the first. Recommendation images load through Fresco, and each view
 * is resized to the image's aspect ratio once it arrives.
 */
package com.lanvitor.jupiter.mall.ui.carlisting.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lanvitor.videoplayer.screen.DensityUtils2;
import com.lanvitor.jupiter.mall.AppResources;
import com.lanvitor.jupiter.mall.MallNavigator;
import com.lanvitor.jupiter.mall.data.spf.SpfMode;
import com.lanvitor.jupiter.mall.data.vo.CarVO;
import com.lanvitor.jupiter.mall.segment.CarPageIndicator;
import com.lanvitor.jupiter.mall.segment.LoadMoreAdapter;
import com.lanvitor.jupiter.mall.ui.carlisting.segment.CarInfoView;
import com.lanvitor.jupiter.mall.util.ImageUrlBuilder;

import java.util.List;

@Deprecated public class CarListLegacyAdapter extends LoadMoreAdapter<CarVO> {

  /**
   * Screen width minus 16dp on each side; the pager height is derived from it.
   */
  private final int contentWidth;
  private final int pagerHeight;
  private int imageWidth;
  private int imageHeight;

  /**
   * The values match TYPE_BIG_CAR_HEAD and TYPE_SMALL_CAR, which lets applyMode use the mode
   * directly as an item type.
   */
  private int mode=0; //0 is big, 1 is small

  private static final int TYPE_BIG_CAR_HEAD = 0;
  private static final int TYPE_SMALL_CAR = 1;
  private static final int TYPE_CARD_CENTER_TOP = 3;
  private static final int TYPE_CARD_TOP = 4;
  private static final int TYPE_CARD_CENTER = 5;
  private OnItemActionListener itemActionListener;

  private final Typeface priceTypeface;

  public static final int marginNoneDp = 0;
  public static final int marginDefaultDp = 16;
  public static final int marginSmallDp = 12;
  public static final int marginLargeDp = 16;
  private ImageView pkIcon;
  private ImageView careIcon;

  /**
   * Starts false, so the content reports as not scrollable until updateFooterState(true) is
   * called.
   */
  private boolean interactive = false;

  public CarListLegacyAdapter(Context context) {
    super(null);
    // This constructor restores the last persisted mode, while the two-argument one takes the mode
    // from its caller without reading SpfMode.
    mode = SpfMode.getInstance().getUserMode();
    initLayouts(context, mode);
    priceTypeface = Typeface.createFromAsset(context.getAssets(), "ITCAvantGardeStd-Demi.otf");
    // The context must be an Activity or this cast throws. Example: if the screen is 1080px wide
    // and 32dp converts to 96px, contentWidth is 984 and pagerHeight is 3 * 984 / 4 = 738, a 4:3
    // pager.
    contentWidth = DensityUtils2.getScreenWidth((Activity) context) - DensityUtils2.dpToPx(context, 16 * 2);
    pagerHeight = 3 * contentWidth / 4;
  }

  public CarListLegacyAdapter(Context context, int mode) {
    super(null);
    initLayouts(context, mode);
    priceTypeface = Typeface.createFromAsset(context.getAssets(), "ITCAvantGardeStd-Demi.otf");
    contentWidth = DensityUtils2.getScreenWidth((Activity) context) - DensityUtils2.dpToPx(context, 16 * 2);
    pagerHeight = 3 * contentWidth / 4;
  }

  public int isFooterAttached() {
    return mode;
  }

  public void updateFooterState(boolean state) {
    this.interactive = state;
  }

  @Override protected boolean isContentScrollable() {
    // Returns false whenever interactive is off and defers to the base class only once it is on.
    if (!interactive) return false;
    return super.isContentScrollable();
  }

  @Override public void setFooterView(View footer) {
    super.setFooterView(footer);
  }

  @SuppressLint("CheckResult")
  public void showFooter() {
    // Only the values 0 and 1 are toggled; any other mode is left alone but is still persisted and
    // the list is still rebound.
    if(mode ==1 ){
      mode = 0 ;
      applyMode(mode);
    }else if(mode == 0 ){
      mode = 1;
      applyMode(mode);
    }
    SpfMode.getInstance().putUserMode(mode);
    notifyDataSetChanged();
  }
  private void applyMode( int mode ){
    List<CarVO> list = getData();
    for(CarVO car : list){
      // Rows of types 0 and 1 are car rows and take the new mode as their type; recommendation
      // cards (3, 4, 5) keep theirs.
      if(car.getItemType()!=0 && car.getItemType()!=1){
        continue;
      }
      car.setItemType(mode);
    }
  }

  @Override protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
    return super.onCreateDefViewHolder(parent, viewType);
  }

  private void initLayouts(Context context, int mode) {
    this.mode = mode;
    a(TYPE_SMALL_CAR, AppResources.Layout2.mall_caritem_small);
    a(TYPE_BIG_CAR_HEAD, AppResources.Layout2.mall_caritem_big);
    // The three card types use the same layout resource; they differ only in how convert decides
    // the bottom margin of each card.
    a(TYPE_CARD_CENTER_TOP, AppResources.Layout2.mall_recmmand);
    a(TYPE_CARD_TOP, AppResources.Layout2.mall_recmmand);
    a(TYPE_CARD_CENTER, AppResources.Layout2.mall_recmmand);
    // 128x96dp is the thumbnail decode size for small rows, the same 4:3 ratio as the 384x288 URL
    // requested in convert.
    imageHeight = DensityUtils2.dpToPx(context, 96);
    imageWidth = DensityUtils2.dpToPx(context, 128);
    setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
      // Every position takes one span, so under a GridLayoutManager no item spans the full width.
      @Override public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        return 1;
      }
    });
  }

  public void setOnItemActionListener(OnItemActionListener itemActionListener) {
    this.itemActionListener = itemActionListener;
  }

  private void setDividerVisible(BaseViewHolder holder, int viewId) {
    if (getData() != null) {
      // The data index is the adapter position minus the header count. Example: with one header
      // and five items, adapter position 5 is index 4, and 4 < 4 is false, so the last row gets
      // false.
      boolean isNotLast = holder.getAdapterPosition() - getHeaderLayoutCount() < getData().size() - 1;
      holder.a(viewId, isNotLast);
    }
  }

  @Override protected void convert(final BaseViewHolder holder, final CarVO vo) {
    switch (holder.getItemViewType()) {
      case TYPE_BIG_CAR_HEAD:
        ImageView video = holder.d(AppResources.Id.mall_video);
        video.setVisibility(vo.showVideo?View.VISIBLE :View.GONE);
        holder.a(AppResources.Id.mall_carname, vo.modelName);
        final ViewPager pager = (ViewPager) holder.d(AppResources.Id.viewpager);
        android.widget.RelativeLayout.LayoutParams params =
            (android.widget.RelativeLayout.LayoutParams) pager.getLayoutParams();
        params.height = pagerHeight;
        pager.setLayoutParams(params);

        // Each bind installs a new picture adapter; tapping any picture opens the item's detail
        // URL.
        pager.setAdapter(new CarPictureAdapter(mContext, vo.carPictureVOS,
            new CarPictureAdapter.OnImageClickListener() {
              @Override public void onImageClick() {
                MallNavigator.getInstance().openWebView(mContext, vo.detailUrl);
              }
            }));
        // The tag is reread in onPageSelected so the listener works with the item most recently
        // bound to this pager, not the one captured when the listener was added.
        pager.setTag(vo);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
          @Override public void onPageSelected(int position) {
            super.onPageSelected(position);
            updatePageIndicator(holder, (CarVO) pager.getTag(), pager);
          }

          @Override public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
          }
        });
        // The pager is reset to the first picture and the indicator updated immediately, because
        // onPageSelected may not fire for a page that is already current.
        pager.setCurrentItem(0);
        updatePageIndicator(holder, vo, pager);
        // These icons are held in fields so that the second switch and the click listeners can
        // reach them. Each click listener keeps the icons of the row it was bound with.
        pkIcon = holder.d(AppResources.Id.mall_pk);
        careIcon = holder.d(AppResources.Id.mall_care);

        bindPaymentInfo(holder, vo);

        break;
      case TYPE_SMALL_CAR:
        SimpleDraweeView img = holder.d(AppResources.Id.mall_carimg);
        loadImage(img, ImageUrlBuilder.buildResizedImageUrl(vo.seriesImg, 384, 288), imageWidth,
            imageHeight);

        holder.a(AppResources.Id.mall_carname, vo.modelName);
        pkIcon = holder.d(AppResources.Id.mall_pk);
        careIcon = holder.d(AppResources.Id.mall_care);
        holder.a(AppResources.Id.mall_car_item_video,vo.showVideo);

        bindPriceInfo(holder, vo);
        setDividerVisible(holder, AppResources.Id.view_divider_line);
        break;
      case TYPE_CARD_CENTER_TOP:
      case TYPE_CARD_TOP:
      case TYPE_CARD_CENTER:
        SimpleDraweeView imgView = holder.d(AppResources.Id.mall_recommand);
        Uri uri =
            !TextUtils.isEmpty(vo.imgUrl) ? Uri.parse(vo.imgUrl) : null;
        imgView.setClickable(false);

        // A card counts as the bottom of its group unless the next data item is a TYPE_CARD_TOP
        // card, which starts a new group; the last item always counts as a bottom.
        boolean isBottom = true;
        int index = holder.getAdapterPosition() - getHeaderLayoutCount();
        if (getData().size() > index + 1) {
          CarVO nextVo = getData().get(index + 1);
          if (nextVo != null && nextVo.getItemType() == TYPE_CARD_TOP) {
            isBottom = false;
          }
        }

        loadRoundedImage(imgView, uri, 8, isBottom);

        // Mode 0 (big) gives the card wrapper the grey f7f8fa colour; otherwise the wrapper is
        // white and the divider depends on whether the row is last.
        if (mode == 0){
          holder.c(AppResources.Id.mall_recommand_wrap, ContextCompat.getColor(holder.c().getContext(),AppResources.ColorIds.mall_color_f7f8fa) );
          holder.a(AppResources.Id.mall_recommand_divide,false);
        }else{
          holder.c(AppResources.Id.mall_recommand_wrap,ContextCompat.getColor(holder.c().getContext(),AppResources.ColorIds.white) );
          setDividerVisible(holder, AppResources.Id.mall_recommand_divide);
        }
        break;
    }

    switch (holder.getItemViewType()) {
      case TYPE_BIG_CAR_HEAD:
      case TYPE_SMALL_CAR:
        // careIcon and pkIcon were just set by the first switch for this same view type, so they
        // belong to this row.
        careIcon.setSelected(vo.hasFollow);
        updatePkSelected(pkIcon, vo);
        // The icons are copied into locals so each listener keeps this row's views even after the
        // fields are overwritten by later binds.
        final ImageView rowPkIcon = pkIcon;
        final ImageView rowCareIcon = careIcon;
        holder.d(AppResources.Id.fr_mall_pk).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            // The position is read at click time, so it reflects any shift since binding.
            itemActionListener.onItemAction(rowPkIcon, holder.getAdapterPosition());
          }
        });
        holder.d(AppResources.Id.fr_mall_care).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            itemActionListener.onItemAction(rowCareIcon, holder.getAdapterPosition());
          }
        });
        TextView price = holder.d(AppResources.Id.mall_price);
        price.setTypeface(priceTypeface);
        ((CarInfoView) holder.d(AppResources.Id.carinfo)).setInfo(vo.firstLicensePlateDateStr, vo.mileageStr, vo.cityName);

        holder.a(AppResources.Id.fl_car_order, vo.status == 13?true:false);

        break;
    }
  }

  private void updatePkSelected(View pkImage, CarVO vo) {
    if (pkImage != null && vo != null) {
      // The pk icon's selected state mirrors hasPk on the item; a null view or item leaves it
      // unchanged.
      pkImage.setSelected(vo.hasPk());
    }
  }

  private void bindPriceInfo(BaseViewHolder holder, CarVO vo) {
    LinearLayout commonPriceLL =
        holder.d(AppResources.Id.ll_mall_common_price_info);
    TextView paymentTv = holder.d(AppResources.Id.mall_price_common_payment);
    TextView monthlyPayTv = holder.d(AppResources.Id.mall_common_monthly_pay);
    TextView originPriceTv = holder.d(AppResources.Id.mall_monthly_original_pay);
    TextView monthlyPayReorderTv = holder.d(AppResources.Id.mall_monthly_pay);
    TextView priceLabel = holder.d(AppResources.Id.mall_price_label);

    //带租赁订单的商品处理样式
    if (vo.hasLeaseReorder) {
      commonPriceLL.setVisibility(View.GONE);

      originPriceTv.setVisibility(View.GONE);
      monthlyPayReorderTv.setVisibility(View.VISIBLE);
      priceLabel.setVisibility(View.VISIBLE);
      // Example: a monthly payment of "3000" renders as 月供3000元.
      monthlyPayReorderTv.setText(String.format("月供%s元", vo.defeaultMonthPayment));
      holder.a(AppResources.Id.mall_price, vo.defeaultPaymentStr);
    } else {
      commonPriceLL.setVisibility(View.VISIBLE);

      monthlyPayReorderTv.setVisibility(View.GONE);
      priceLabel.setVisibility(View.GONE);
      // Without a down payment the common line stays hidden even though it was made visible just
      // above.
      if (vo.hasDownPayment) {//有首付信息的处理
        //显示首付月供信息
        paymentTv.setText(String.format("首付%s万", vo.defeaultPaymentStr));
        monthlyPayTv.setText(String.format("月供%s元", vo.defeaultMonthPayment));
      } else {
        commonPriceLL.setVisibility(View.GONE);
      }
      holder.a(AppResources.Id.mall_price, vo.getSalePrice());
      if (vo.isGeneralActivity) {
        // The original price appears only for general-activity items with a non-empty
        // originPriceStr, formatted like 12.8万.
        if (!TextUtils.isEmpty(vo.originPriceStr)) {
          originPriceTv.setVisibility(View.VISIBLE);
          originPriceTv.setText(String.format("%s万", vo.originPriceStr));
        } else {
          originPriceTv.setVisibility(View.GONE);
        }
      } else {
        originPriceTv.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Big-row counterpart of bindPriceInfo: it sets the visibility of the payment and monthly views
   * one by one instead of through a shared container, so each branch must set both views or they
   * keep a recycled row's state.
   */
  private void bindPaymentInfo(BaseViewHolder holder, CarVO vo) {
    TextView priceLabel = holder.d(AppResources.Id.mall_price_label);
    TextView paymentTv = holder.d(AppResources.Id.mall_payment);
    TextView monthlyPayTv = holder.d(AppResources.Id.mall_monthly_pay);
    TextView originPriceTv = holder.d(AppResources.Id.mall_monthly_original_pay);

    //带租赁订单的商品处理样式
    if (vo.hasLeaseReorder) {
      priceLabel.setVisibility(View.VISIBLE);
      originPriceTv.setVisibility(View.GONE);
      paymentTv.setVisibility(View.GONE);
      holder.a(AppResources.Id.mall_price, vo.defeaultPaymentStr);
      monthlyPayTv.setText(String.format("月供%s元", vo.defeaultMonthPayment));
      monthlyPayTv.setVisibility(View.VISIBLE);
    } else {
      priceLabel.setVisibility(View.GONE);
      originPriceTv.setVisibility(View.GONE);
      paymentTv.setVisibility(View.VISIBLE);
      holder.a(AppResources.Id.mall_price, vo.getSalePrice());

      if (vo.isGeneralActivity) {
        if (!TextUtils.isEmpty(vo.originPriceStr)) {
          originPriceTv.setVisibility(View.VISIBLE);
          originPriceTv.setText(String.format("%s万", vo.originPriceStr));
        } else {
          originPriceTv.setVisibility(View.GONE);
        }
      } else {
        originPriceTv.setVisibility(View.GONE);
      }

      // Both payment views are shown only when the item has a down payment; otherwise both are
      // hidden.
      if (vo.hasDownPayment) {//有首付信息的处理
        //显示首付月供信息
        paymentTv.setText(String.format("首付%s万", vo.defeaultPaymentStr));
        monthlyPayTv.setText(String.format("月供%s元", vo.defeaultMonthPayment));
        paymentTv.setVisibility(View.VISIBLE);
        monthlyPayTv.setVisibility(View.VISIBLE);
      } else {
        paymentTv.setVisibility(View.GONE);
        monthlyPayTv.setVisibility(View.GONE);
      }
    }
  }

  private void updatePageIndicator(BaseViewHolder holder, CarVO vo, ViewPager pager) {
    // The indicator shows only when there are at least two pictures and the current page is not a
    // video page; a single picture or none always hides it.
    if (vo.carPictureVOS != null && vo.carPictureVOS.size() > 1) {
      if (pager.getCurrentItem() >= 0
          && vo.carPictureVOS.get(pager.getCurrentItem()).hasVedio) {
        holder.a(AppResources.Id.car_page_indicator, false);
      } else {
        holder.a(AppResources.Id.car_page_indicator, true);
        CarPageIndicator indicator = holder.d(AppResources.Id.car_page_indicator);
        indicator.setupWithViewPager(pager);
      }
    } else {
      holder.a(AppResources.Id.car_page_indicator, false);
    }
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
  }

  private void loadImage(SimpleDraweeView img, String url, int w, int h) {
    // A null URL becomes an empty string so Uri.parse receives a non-null value.
    if (url == null) {
      url = "";
    }
    // Decoding is resized to the given width and height and auto-rotated; reusing the old
    // controller lets Fresco reuse it when the view is recycled.
    DraweeController controller = Fresco.newDraweeControllerBuilder()
        .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
            .setResizeOptions(new ResizeOptions(w, h))
            .setRotationOptions(RotationOptions.autoRotate())
            .build())
        .setOldController(img.getController())
        .build();
    GenericDraweeHierarchy hierarchy = img.getHierarchy();
    // Small thumbnails always get 4dp rounded corners.
    hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(DensityUtils2.dpToPx(mContext, 4)));
    controller.setHierarchy(hierarchy);
    img.setController(controller);
  }

  private void loadRoundedImage(final SimpleDraweeView img, Uri uri, final int leftDpx, final boolean isBottom) {
    // A null URI does nothing, so the view keeps whatever controller it had from a previous bind.
    if (uri != null) {
      ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build();
      PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
      DraweeController controller = controllerBuilder
          .setImageRequest(imageRequest)
          .setOldController(img.getController())
          .setControllerListener(
              new SimpleControllerListener() {
                @Override
                public void onFinalImageSet(
                    String id,
                    @Nullable Object imageInfo,
                    @Nullable Animatable anim) {
                  // The view is resized only when the final image arrives, because its size is
                  // needed to keep the aspect ratio.
                  handleImageInfo(id, (ImageInfo) imageInfo, anim);
                }

                public void handleImageInfo(
                    String id,
                    @Nullable ImageInfo info,
                    @Nullable Animatable anim) {
                  adjustImageLayout(img, info.getWidth(), info.getHeight(), isBottom);
                }
              })
          .build();

      GenericDraweeHierarchy hierarchy = img.getHierarchy();
      // The radius passed as leftDpx is applied to all four corners.
      hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(DensityUtils2.dpToPx(mContext, leftDpx)));
      controller.setHierarchy(hierarchy);

      img.setController(controller);
    }
  }

  private void adjustImageLayout(View image, int realWith, int realHeight, boolean isBottom) {
    LinearLayout.LayoutParams imgViewParams =
        (LinearLayout.LayoutParams) image.getLayoutParams();
    //获取view的宽度
    int width = image.getMeasuredWidth();
    // A view not yet laid out reports width 0, so it is measured with an unspecified spec to get a
    // usable width.
    if (width == 0) {
      image.measure(View.MeasureSpec.makeMeasureSpec(0, 0),
          View.MeasureSpec.makeMeasureSpec(0, 0));
      //再次获取view的宽度
      width = image.getMeasuredWidth();
    }
    if (realWith > 0) {
      // Height keeps the image's aspect ratio at the view's width. Example: a view 984px wide
      // showing a 750x300 image gets height (984 / 750) * 300 = 393.6, truncated to 393.
      imgViewParams.height = (int) (((float) width / realWith) * realHeight);
      imgViewParams.width = width;
    } else {
      // With no known image width, the view's width is left unchanged and the image's pixel height
      // is used directly.
      imgViewParams.height = realHeight;
    }
    // Top margin is 12dp in mode 0 and 16dp otherwise. Bottom cards get 0dp in mode 0 or 16dp
    // otherwise, and cards followed by a top card get 0.
    imgViewParams.topMargin = DensityUtils2.dpToPx(image.getContext(), mode == 0 ? marginSmallDp : marginDefaultDp);
    if(!isBottom) {
      imgViewParams.bottomMargin = 0;
    } else {
      imgViewParams.bottomMargin = DensityUtils2.dpToPx(image.getContext(), mode == 0 ? marginNoneDp : marginLargeDp); //下边距
    }

    image.setLayoutParams(imgViewParams);
  }

  //Empty listener of ControllerListener
  private static abstract class SimpleControllerListener<INFO>
      implements ControllerListener<INFO> {
    /**
     * Every callback is a no-op, so a subclass overrides only the events it needs, here
     * onFinalImageSet.
     */
    public void onSubmit(String id, Object callerContext) {}

    public void onFinalImageSet(
        String id,
        @Nullable INFO imageInfo,
        @Nullable Animatable animatable) {}

    public void onIntermediateImageSet(String id, @Nullable INFO imageInfo) {}
    public void onIntermediateImageFailed(String id, Throwable throwable) {}
    public void onFailure(String id, Throwable throwable) {}
    public void onRelease(String id) {}
  }

  public void refreshPkState(int position, RecyclerView.ViewHolder holder) {
    // The update is skipped when the holder no longer shows this position, so a recycled view
    // never takes another item's pk state.
    if(holder == null || position != holder.getLayoutPosition()){
      return;
    }
    updatePkSelected(holder.itemView.findViewById(AppResources.Id.mall_pk), getItem(position));
  }

  public interface OnItemActionListener {
    /**
     * targetView is the pk or care icon of the tapped row, and position is its adapter position at
     * the time of the click.
     */
    void onItemAction(View targetView, int position);
  }
}
