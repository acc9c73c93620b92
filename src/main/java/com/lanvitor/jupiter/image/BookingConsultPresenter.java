/*
 * Backs the booking and consultation buttons shown over a gallery image, using the shop and car
 * identifiers held in the gallery's business parameters. Booking and consultation each check for a
 * network connection first, then log two tracking events from one shared map and pause video
 * playback. Booking then opens a route that receives the business parameters as JSON. Consultation
 * instead makes a server call, and only its completion opens the chat link. The consultation API
 * client is created on first use and released by reset.
 */
package com.lanvitor.jupiter.image;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;
import com.lanvitor.apps.destiny.imageviwer.vo.GalleryVO;
import com.lanvitor.jupiter.R;
import com.lanvitor.jupiter.api2.ShopApi;
import com.lanvitor.jupiter.data.spf.SpfApp;
import com.lanvitor.jupiter.mall.util.Tracker;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.apps.destiny.util.NetworkUtils2;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.segment.toast.ToastHelper;

import java.util.HashMap;
import java.util.Map;

public class BookingConsultPresenter implements ConsultBarActions {
    private Context context;
    private GalleryVO galleryData;
    /**
     * Stays null until the first consultation, and is then reused; reset relies on this null to
     * skip unbinding.
     */
    private ShopApi chatApi;
    /**
     * Preference key under which startBooking stores the click time as epoch milliseconds in text
     * form.
     */
    private static final String CLICK_BOOKING_TIME_KEY = "clickBookingTime";

    public BookingConsultPresenter(Context context, GalleryVO galleryData) {
        this.galleryData = galleryData;
        this.context = context;
    }

    @Override
    public boolean isBookable() {
        // Booking is offered for every gallery, while consultation depends on the data.
        return true;
    }

    @Override
    public boolean isConsultable() {
        // Null gallery data or missing business parameters disable consultation instead of
        // throwing.
        if (galleryData != null && galleryData.businessParams != null) {
            return galleryData.businessParams.canChat;
        }
        return false;
    }

    @Override
    public void startBooking() {
        if(!NetworkUtils2.isNetworkConnected(context)) {
            ToastHelper.showRes(R.string.rxmvvm_no_net);
            return;
        }
        // Once the network check passes, missing business parameters mean nothing is tracked or
        // opened.
        if(galleryData != null  && galleryData.businessParams != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("shopCode", galleryData.businessParams.shopCode);
            map.put("carId", galleryData.businessParams.carId);
            map.put("spm", AppSessionManager.getInstance().getSpm().spm);
            Tracker.trackEvent("JX_CAR_DETAIL_PIC_RESERVATION", map);

            // The same map is reused, so the second event carries shopCode, carId and spm from the
            // first, plus the page key.
            map.put("page", "CAR_DETAIL");
            Tracker.trackEvent("JX_RESERVATION", (Map) map);
            // 视频暂停
            GSYVideoManager.onPause();
            // The route receives the business parameters, serialized by the shared Gson instance,
            // under the dialog's car-clue key; the callback ignores its result.
            RouteRequest.create("carBookingAct", "open")
                    .addParam(SheetWebviewDialog.EXTRA_CAR_CLUE, ServiceLocator.getInstance().get(Gson.class).toJson(galleryData.businessParams))
                    .execute(context, new RouteCallback() {
                        @Override
                        public void onResult(Map<String, Object> map) {

                        }
                    });
            // The cast throws ClassCastException unless the context is an Activity; it sets a
            // pop-in enter animation and no exit animation.
            Activity.class.cast(context).overridePendingTransition(R.anim.consult_pop_in, 0);
            // 保存时间戳
            SpfApp.getInstance().putNativeAction(CLICK_BOOKING_TIME_KEY, String.valueOf(System.currentTimeMillis()));
        }
    }

    @Override
    public void startConsultation() {
        if(!NetworkUtils2.isNetworkConnected(context)) {
            ToastHelper.showRes(R.string.rxmvvm_no_net);
            return;
        }
        // Created lazily and kept for later taps until reset unbinds it.
        if(chatApi == null) {
            chatApi = new ShopApi();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("shopCode", galleryData.businessParams.shopCode);
        map.put("carId", galleryData.businessParams.carId);
        map.put("spm", AppSessionManager.getInstance().getSpm().spm);
        Tracker.trackEvent("JX_CAR_DETAIL_PIC_CHAT", map);

        map.put("page", "CAR_DETAIL");
        Tracker.trackEvent("JX_CHAT", (Map) map);

        // The chat link opens only in onComplete, so an error only toasts its message and the user
        // stays here.
        chatApi.addConsult2(galleryData.businessParams.shopCode, galleryData.businessParams.carId, new ResultCallback<Object>(context) {
            @Override
            public void onNext(Object responseEntity) {

            }

            @Override
            public void onError(String msg, @Nullable Throwable error) {
                ToastHelper.show(msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // 暂定视频播放
                GSYVideoManager.onPause();
                // 深度转化上报
                RouteRequest.create("appActivationReceiver", "reportDeepTransfer")
                        .execute(BookingConsultPresenter.this.context);
                Router.open(BookingConsultPresenter.this.context, galleryData.businessParams.chatJumpUrl);
            }
        });
    }

    @Override
    public String getConsultationText() {
        return "在线问";
    }

    @Override
    public String getBookingText() {
        return "看真车";
    }

    @Override
    public void reset() {
        // Does nothing if no consultation has started, since the client is only created in
        // startConsultation.
        if(chatApi != null) {
            chatApi.unbind();
        }
    }

}
