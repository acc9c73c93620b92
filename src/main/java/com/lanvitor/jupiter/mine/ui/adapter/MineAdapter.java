/*
 * Drives a mixed list of cards, each bound according to its view type. The constructor pairs every
 * type constant with a layout and caches sizes and colours from the context. onCreateDefViewHolder
 * sizes car images, and convert branches on the holder's view type. Car-info rows continue into
 * bindPickupSchedule, which draws up to three progress nodes using getStatusIconUri and loadImage.
 * Operation rows load a tag image whose listener calls resizeImageView once the image arrives.
 * Delete taps on car rows go to an optional listener set from outside.
 */
package com.lanvitor.jupiter.mine.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lanvitor.jupiter.mine.AppResources;
import com.lanvitor.jupiter.mine.MineRouter;
import com.lanvitor.jupiter.mine.data.vo.MineVO;
import com.lanvitor.jupiter.sdk.helper.RouterUtils;
import com.lanvitor.jupiter.sdk.helper.ScreenUtils2;

import java.util.List;
import java.util.Map;

public class MineAdapter extends BaseMultiItemQuickAdapter<MineVO> {
    /**
     * Each constant is paired with a layout in the constructor, and convert compares
     * holder.getItemViewType() against the same values, so a new type needs both a registration
     * and a branch.
     */
    private static final int TYPE_CONSUMER = 0;
    private static final int TYPE_OPERATION = 2;
    private static final int TYPE_FOOTER = 3;
    private static final int TYPE_CAR_INFO = 256;
    private static final int TYPE_PROPOSAL = 257;
    private static final int TYPE_TEXT = 258;
    private static final int TYPE_TITLE = 259;
    private static final int TYPE_WARNING = 260;
    /**
     * Stays null until setDeleteListener is called. Delete taps are ignored while it is null.
     */
    private OnDeleteClickListener deleteListener;
    /**
     * The image sizes are in pixels, and the colours are resolved once here so that binds do not
     * look them up again.
     */
    private int iconSize;
    private int carImageWidth;
    private int primaryTextColor;
    private int grayTextColor;
    private int accentColor;

    public interface OnDeleteClickListener {
        void onDeleteClick(View view, int position);
    }

    public MineAdapter(Context context) {
        super(null);
        a(TYPE_CONSUMER, AppResources.LayoutRes2.mine_fragment_item_consumer);
        a(TYPE_CAR_INFO, AppResources.LayoutRes2.mine_fragment_item_car_info);
        a(TYPE_PROPOSAL, AppResources.LayoutRes2.mine_fragment_item_proposal);
        a(TYPE_OPERATION, AppResources.LayoutRes2.mine_fragment_item_mine);
        a(TYPE_TEXT, AppResources.LayoutRes2.mine_fragment_item_text);
        a(TYPE_FOOTER, AppResources.LayoutRes2.mine_fragment_item_tip);
        a(TYPE_TITLE, AppResources.LayoutRes2.mine_fragment_item_title);
        a(TYPE_WARNING, AppResources.LayoutRes2.mine_fragment_item_warning);
        primaryTextColor = ContextCompat.getColor(context, AppResources.StyleRes.style_black_1);
        grayTextColor = ContextCompat.getColor(context, AppResources.StyleRes.style_gray_1);
        accentColor = ContextCompat.getColor(context, AppResources.StyleRes.style_colorAccent);
        this.iconSize = ScreenUtils2.dp2px(context, 64);
        // The product is formed as an int, then divided as a float and truncated. For example, 190
        // px gives 760 / 3 = 253.33, stored as 253.
        carImageWidth = (int) (iconSize * 4 / 3f);
    }

    public void setDeleteListener(OnDeleteClickListener listener) {
        this.deleteListener = listener;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Only car-info holders get a fixed image width with a 4:3 aspect ratio, so the height
        // follows the width. Other types keep their layout's sizing.
        BaseViewHolder holder = super.onCreateDefViewHolder(parent, viewType);
        SimpleDraweeView draweeView = (SimpleDraweeView) holder.d(AppResources.IdRes.img);
        if (viewType == TYPE_CAR_INFO) {
            draweeView.getLayoutParams().width = carImageWidth;
            draweeView.setAspectRatio(4 / 3f);
        }
        return holder;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MineVO item) {
        // View types without a branch below bind nothing.
        if (holder.getItemViewType() == TYPE_CONSUMER) {
            ((SimpleDraweeView) holder.d(AppResources.IdRes.icon)).setImageURI(item.iconUrl);
            ((SimpleDraweeView) holder.d(AppResources.IdRes.corner)).setImageURI(item.superScript);
            holder.a(AppResources.IdRes.corner, item.showCorner);
            holder.a(AppResources.IdRes.title, item.title);
            holder.a(AppResources.IdRes.subtitle, item.subTitle);
            holder.a(AppResources.IdRes.content, item.content);
            holder.a(AppResources.IdRes.content, !TextUtils.isEmpty(item.content));
            // An empty tip passes false for both tip and tip_warning. Otherwise tipWarning decides
            // which of the two gets true and the tip text, and the other gets false.
            if (TextUtils.isEmpty(item.tip)) {
                holder.a(AppResources.IdRes.tip, false);
                holder.a(AppResources.IdRes.tip_warning, false);
            } else {
                if (item.tipWarning) {
                    holder.a(AppResources.IdRes.tip, false);
                    holder.a(AppResources.IdRes.tip_warning, true);
                    holder.a(AppResources.IdRes.tip_warning, item.tip);
                } else {
                    holder.a(AppResources.IdRes.tip, true);
                    holder.a(AppResources.IdRes.tip_warning, false);
                    holder.a(AppResources.IdRes.tip, item.tip);
                }
            }
        } else if (holder.getItemViewType() == TYPE_TEXT) {
            holder.a(AppResources.IdRes.tv_title, item.title);
            holder.a(AppResources.IdRes.tv_consult, item.subTitle);
            holder.a(AppResources.IdRes.tv_consult, !TextUtils.isEmpty(item.subTitle));
            holder.a(AppResources.IdRes.img_ic_right, !TextUtils.isEmpty(item.subTitle));
            TextView tvConsult = (TextView) holder.d(AppResources.IdRes.tv_consult);
            // The listener is replaced on every bind, so a recycled holder acts on the item it
            // currently shows. Nothing happens without a targetUrl, and tracking is sent only when
            // typeId is also non-empty.
            tvConsult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.targetUrl)) {
                        RouterUtils.openRoute(b, item.targetUrl);
                        if (!TextUtils.isEmpty(item.typeId)) {
                            MineRouter.getInstance().track(b, item.typeId, (Map) null);
                        }
                    }

                }
            });
        } else if (holder.getItemViewType() == TYPE_CAR_INFO) {
            SimpleDraweeView draweeView = (SimpleDraweeView) holder.d(AppResources.IdRes.img);
            loadImage(draweeView, item.iconUrl, carImageWidth, iconSize);
            holder.a(AppResources.IdRes.tv_car_name, item.brandSeries);
            holder.a(AppResources.IdRes.tv_brand, item.modelName);
            holder.a(AppResources.IdRes.tv_consult, item.subTitle);
            holder.a(AppResources.IdRes.tv_consult, !TextUtils.isEmpty(item.subTitle));
            holder.a(AppResources.IdRes.img_delete, item.closeable);
            holder.d(AppResources.IdRes.img_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        // The position is read at click time from getLayoutPosition() minus j(),
                        // so it follows rows that moved after binding.
                        deleteListener.onDeleteClick(v, holder.getLayoutPosition() - j());
                    }
                }
            });
            TextView tvSchedule = (TextView) holder.d(AppResources.IdRes.tv_schedule);
            // The tip text is set on the schedule view directly before the pickup nodes are
            // filled.
            tvSchedule.setText(item.tip);
            bindPickupSchedule(holder, item);
        } else if (holder.getItemViewType() == TYPE_PROPOSAL) {
            holder.a(AppResources.IdRes.tv_title, item.title);
            holder.a(AppResources.IdRes.tv_content, item.subTitle);
            holder.a(AppResources.IdRes.tv_choose_plan, item.tip);
            holder.a(AppResources.IdRes.tv_choose_plan, !TextUtils.isEmpty(item.tip));
        } else if (holder.getItemViewType() == TYPE_FOOTER) {
            holder.a(AppResources.IdRes.tv_tip, item.tip);
        } else if (holder.getItemViewType() == TYPE_OPERATION) {
            ((SimpleDraweeView) holder.d(AppResources.IdRes.img_icon)).setImageURI(item.iconUrl);
            final SimpleDraweeView imageView = (SimpleDraweeView) holder.d(AppResources.IdRes.img);
            // item.image is dereferenced without a check, so operation items need a non-null
            // image. An empty tagUrl hides the image view.
            final MineVO.ImageVO image = item.image;
            if (!TextUtils.isEmpty(image.tagUrl)) {
                // The listener waits for the final image because the view can only be resized once
                // the decoded ImageInfo exists.
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(image.tagUrl).setControllerListener(new BaseControllerListener() {
                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        onImageInfo(id, (ImageInfo) imageInfo, animatable);
                    }

                    public void onImageInfo(String id, ImageInfo imageInfo, Animatable anim) {
                        resizeImageView(imageView, image, imageInfo);
                    }
                }).build();
                imageView.setController(draweeController);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
            holder.a(AppResources.IdRes.tv_title, item.title);
            TextView tvUnread = (TextView) holder.d(AppResources.IdRes.tv_unread);
            // A non-empty tip must be numeric text, because Integer.valueOf throws
            // NumberFormatException otherwise. Counts above 99 collapse, so "150" shows "99+" and
            // "7" shows "7".
            if (TextUtils.isEmpty(item.tip)) {
                tvUnread.setVisibility(View.GONE);
            } else {
                if (Integer.valueOf(item.tip) > 99) {
                    tvUnread.setText(String.valueOf("99+"));
                    tvUnread.setVisibility(View.VISIBLE);
                } else {
                    tvUnread.setText(item.tip);
                    tvUnread.setVisibility(View.VISIBLE);
                }
            }
            holder.a(AppResources.IdRes.tv_content, item.content);
        } else if (holder.getItemViewType() == TYPE_TITLE) {
            holder.a(AppResources.IdRes.tv_rent_history, item.title);
        } else if (holder.getItemViewType() == TYPE_WARNING) {
            holder.a(AppResources.IdRes.tv_title, item.title);
            holder.a(AppResources.IdRes.tv_content, item.subTitle);
        }
    }

    /**
     * 接车进度
     */
    private void bindPickupSchedule(BaseViewHolder holder, MineVO item) {
        // pickupCarTrace must be non-null since size() is called on it. An empty list hides the
        // schedule block and its divider.
        if (item.pickupCarTrace.size() > 0) {
            holder.a(AppResources.IdRes.rl_schedule, true);
            holder.a(AppResources.IdRes.v_divider_line, true);
            SimpleDraweeView firstCircle = (SimpleDraweeView) holder.d(AppResources.IdRes.first_circle);
            SimpleDraweeView secondCircle = (SimpleDraweeView) holder.d(AppResources.IdRes.second_circle);
            List<MineVO.PickupCarTraceVO> pickupCarTrace = item.pickupCarTrace;
            View firstLine = holder.d(AppResources.IdRes.first_line);

            // The trailing line appears only when there are exactly three nodes. Its colour is set
            // further down from the third node's status.
            if (pickupCarTrace.size() == 3) {
                holder.a(AppResources.IdRes.last_line, true);
            } else {
                holder.a(AppResources.IdRes.last_line, false);
            }
            if (pickupCarTrace.size() >= 1) {
                MineVO.PickupCarTraceVO pickupCarTraceVO = pickupCarTrace.get(0);
                holder.a(AppResources.IdRes.first_node, pickupCarTraceVO.statusName);
                // processStatus 0 greys the node label, and any other status uses the primary
                // colour.
                holder.e(AppResources.IdRes.first_node, pickupCarTraceVO.processStatus == 0 ? grayTextColor : primaryTextColor);
                Uri uri = getStatusIconUri(pickupCarTraceVO.processStatus);
                firstCircle.setImageURI(uri);

                // INVISIBLE rather than GONE keeps the line's space, so a first node without a
                // leading line stays aligned.
                if (pickupCarTraceVO.first) {
                    firstLine.setVisibility(View.INVISIBLE);
                } else {
                    firstLine.setVisibility(View.VISIBLE);
                }
                holder.c(AppResources.IdRes.first_line, accentColor);
                // A date is expected as two parts split by a space, for example "03-12 14:30" into
                // "03-12" and "14:30". A missing date, or one without a space, clears both fields.
                if (TextUtils.isEmpty(pickupCarTraceVO.date) || !pickupCarTraceVO.date.contains(" ")) {
                    holder.a(AppResources.IdRes.tv_month, "");
                    holder.a(AppResources.IdRes.tv_time, "");
                } else {
                    try {
                        // A date ending in its only space, such as "03-12 ", splits into one
                        // element. dates[1] then throws, and the catch leaves the time field
                        // unchanged after the month was set.
                        String[] dates = pickupCarTraceVO.date.split(" ");
                        holder.a(AppResources.IdRes.tv_month, dates[0]);
                        holder.a(AppResources.IdRes.tv_time, dates[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (pickupCarTrace.size() >= 2) {
                MineVO.PickupCarTraceVO pickupCarTraceVO = pickupCarTrace.get(1);
                Uri uri = getStatusIconUri(pickupCarTraceVO.processStatus);
                secondCircle.setImageURI(uri);
                holder.a(AppResources.IdRes.second_node, pickupCarTraceVO.statusName);
                holder.e(AppResources.IdRes.second_node, pickupCarTraceVO.processStatus == 0 ? grayTextColor : primaryTextColor);
                // The long connector takes its colour from the second node's status: grey for 0
                // and accent otherwise.
                if (pickupCarTraceVO.processStatus == 0) {
                    holder.c(AppResources.IdRes.long_line, grayTextColor);
                } else {
                    holder.c(AppResources.IdRes.long_line, accentColor);
                }
                if (TextUtils.isEmpty(pickupCarTraceVO.date) || !pickupCarTraceVO.date.contains(" ")) {
                    holder.a(AppResources.IdRes.tv_second_month, "");
                    holder.a(AppResources.IdRes.tv_second_time, "");
                } else {
                    try {
                        String[] dates = pickupCarTraceVO.date.split(" ");
                        holder.a(AppResources.IdRes.tv_second_month, dates[0]);
                        holder.a(AppResources.IdRes.tv_second_time, dates[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The third node only colours the trailing line. Its label, icon and date are not
            // bound here.
            if (pickupCarTrace.size() >= 3) {
                MineVO.PickupCarTraceVO thirdPickupCarTraceVO = pickupCarTrace.get(2);
                if (thirdPickupCarTraceVO.processStatus != 0) {
                    holder.c(AppResources.IdRes.last_line, accentColor);
                } else {
                    holder.c(AppResources.IdRes.last_line, grayTextColor);
                }
            }
        } else {
            holder.a(AppResources.IdRes.rl_schedule, false);
            holder.a(AppResources.IdRes.v_divider_line, false);
        }
    }

    private Uri getStatusIconUri(int status) {
        int resID;
        String iconUri;
        if (status == 2) {
            resID = AppResources.DrawableRes2.mine_ic_schedule_done;
        } else if (status == 1) {
            resID = AppResources.DrawableRes2.mine_ic_schedule_doing;
        } else {
            resID = AppResources.DrawableRes2.mine_ic_schedule_delay;
        }
        iconUri = "res://drawable/" + resID;
        return Uri.parse(iconUri);
    }

    private void resizeImageView(final SimpleDraweeView view, MineVO.ImageVO image, ImageInfo imageInfo) {
        try {
            // A missing ImageInfo, or a zero width or height from the server data, leaves the
            // layout as it is.
            if (imageInfo == null || image.width == 0 || image.height == 0) {
                return;
            }
            // The server dimensions are halved with integer division and then treated as dp, so a
            // width of 120 becomes 60 dp.
            view.getLayoutParams().width = ScreenUtils2.dp2px(b, image.width / 2);
            view.getLayoutParams().height = ScreenUtils2.dp2px(b, image.height / 2);
            // The check avoids division by zero when the decoded height is 0.
            if (imageInfo.getHeight() != 0) {
                view.setAspectRatio(imageInfo.getWidth() / imageInfo.getHeight());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadImage(SimpleDraweeView imageView, String imageUrl, int width, int height) {
        // Null is swapped out so that Uri.parse is never handed null.
        if (imageUrl == null) {
            imageUrl = "";
        }
        // ResizeOptions has the pipeline decode at the requested size. Passing the old controller
        // lets the view reuse it when a holder is rebound.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                        //修改图片请求，比如修改大小
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build())
                .setOldController(imageView.getController())
                .build();
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        // The view's existing hierarchy gets 4 dp rounded corners before it is attached to the new
        // controller.
        hierarchy.setRoundingParams(RoundingParams.fromCornersRadius(ScreenUtils2.dp2px(b, 4)));
        draweeController.setHierarchy(hierarchy);
        imageView.setController(draweeController);
    }
}
