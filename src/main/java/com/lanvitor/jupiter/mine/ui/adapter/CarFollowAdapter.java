/*
 * Binds each followed-car entry into a list row. The constructor fixes the thumbnail size in
 * pixels, and convert loads a resized series image, hands the label and consult count to
 * bindStatus, and sets up a row click. A click on a row with a detail URL first sends a tracking
 * route request and then opens that URL inside an in-app web route. buildResizeUrl is static and
 * can be used without an adapter instance.
 */
package com.lanvitor.jupiter.mine.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.jupiter.mine.AppResources;
import com.lanvitor.jupiter.mine.data.dto.FollowCountViewDTO;
import com.lanvitor.jupiter.mine.image.ImageUtils2;
import com.lanvitor.apps.destiny.util.RouterUtils;
import com.lanvitor.videoplayer.screen.DensityUtils2;

import java.net.URLEncoder;

public class CarFollowAdapter extends BaseQuickAdapter<FollowCountViewDTO.MyFollowCarView.FollowCar> {

    private Context context;
    /**
     * Pixel sizes are computed once from dp in the constructor and reused by every bind to build
     * the resize URL.
     */
    private int imageWidth;
    private int imageHeight;

    public CarFollowAdapter(Context context) {
        super(AppResources.LayoutRes2.mine_fragment_item_follow_car, null);
        this.context = context;
        imageWidth = DensityUtils2.dpToPx(this.context, 100);
        imageHeight = DensityUtils2.dpToPx(this.context, 75);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateDefViewHolder(parent, viewType);
    }

    private void bindStatus(BaseViewHolder holder, final FollowCountViewDTO.MyFollowCarView.FollowCar mycar) {
        final TextView stateTv = (TextView) holder.getView(AppResources.IdRes.tv_car_state);
        final View stateLl = holder.getView(AppResources.IdRes.fl_car_order);
        TextView subTv = (TextView) holder.getView(AppResources.IdRes.tv_follow_car_subscribe);
        // Statuses "6", "9" and "13" take priority over the price flag: the state frame is shown
        // with the big background, its text comes from getStateDesc, and the consult count is
        // hidden.
        if ("6".equals(mycar.getStatus()) || "9".equals(mycar.getStatus()) || "13".equals(mycar.getStatus())) {
            stateLl.setVisibility(View.VISIBLE);
            subTv.setVisibility(View.GONE);
            stateTv.setBackground(context.getResources().getDrawable(AppResources.DrawableRes2.mine_car_list_order_bg_big));
            stateTv.setText(FollowCountViewDTO.getStateDesc(mycar.getStatus()));

        } else {
            // Otherwise a priceStatus of "0" shows a price-drop label on the accent background.
            // Any other value hides the state frame and leaves room for the consult count.
            if (TextUtils.equals(mycar.getPriceStatus(), "0")) {
                stateTv.setText("有降价");
                stateTv.setBackground(context.getResources().getDrawable(AppResources.DrawableRes2.mine_car_list_order_bg_accent));
                stateLl.setVisibility(View.VISIBLE);
                subTv.setVisibility(View.GONE);
            } else {
                stateLl.setVisibility(View.GONE);
                // The consult count appears only from 10 records upward, so 12 shows "12人咨询" and 9
                // hides the text.
                if (mycar.getRecords() >= 10) {
                    subTv.setVisibility(View.VISIBLE);
                    subTv.setText(String.format("%d人咨询", mycar.getRecords()));
                } else {
                    subTv.setVisibility(View.GONE);
                }

            }

        }


    }

    @Override
    protected void convert(BaseViewHolder holder, final FollowCountViewDTO.MyFollowCarView.FollowCar item) {
        SimpleDraweeView imgCar = (SimpleDraweeView) holder.getView(AppResources.IdRes.img_car);
        // The URL asks the server for a 100x75 dp image, while the loader is given 200x150 dp.
        ImageUtils2.loadImage(context, imgCar, buildResizeUrl(item.getSeriesImg(), imageWidth, imageHeight),
                DensityUtils2.dpToPx(context, 200), DensityUtils2.dpToPx(context, 150));
        bindStatus(holder, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows without a detail URL ignore taps. Tracking is sent before navigation so the
                // event is recorded even if navigation leaves the screen.
                if (!TextUtils.isEmpty(item.getDetailUrl())) {
                    trackCarDetail(item);
                    // The detail URL is percent-encoded so that its own "?" and "&" stay inside
                    // the single url parameter of the route.
                    String url = "jpt://open/webv?url=" + URLEncoder.encode(item.getDetailUrl());
                    RouterUtils.navigate(context, url);
                }
            }
        });
        holder.setVisible(AppResources.IdRes.img_video, item.hasVideo());
    }

    private void trackCarDetail(FollowCountViewDTO.MyFollowCarView.FollowCar item) {
        // Posts a route request with the page name, car id and shop code. execute is called
        // straight away with no result handling.
        RouteRequest.create("mallReceiver", "trackCarDetail")
                .addParam("page", "MY_ATTENTION")
                .addParam("carId", item.getCarId())
                .addParam("shopCode", item.getShopCode())
                .execute();
    }

    /**
     * Null or empty input is returned unchanged. Otherwise the resize query is appended after "?",
     * so "a.jpg" with 300 and 225 becomes "a.jpg?x-oss-process=image/resize,m_lfit,w_300,h_225".
     */
    public static String buildResizeUrl(String originUrl, int width, int height) {
        String url = originUrl;
        if (!TextUtils.isEmpty(originUrl)) {
            StringBuffer sb = new StringBuffer();
            sb.append(url).append("?")
                    .append("x-oss-process=image/resize,")
                    .append("m_lfit,")
                    .append("w_").append(width + ",")
                    .append("h_").append(height);
            url = sb.toString();
        }
        return url;
    }
}
