/*
 * Backs the consult bar of a shop's image gallery by reading the gallery's businessParams to
 * decide which actions are available and then running them. Both actions show a toast and stop
 * when there is no network. Otherwise they log two tracking events, pause video playback through
 * GSYVideoManager, and then open the chat route or dial a number. Calling dials a single number
 * directly, or shows a bottom sheet when the shop lists several numbers. The sheet is kept in a
 * field so that a second tap while it is visible does not stack another sheet.
 */
package com.lanvitor.jupiter.image;

import android.support.v4.app.FragmentActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.lanvitor.android.router.core.Router;
import com.lanvitor.apps.destiny.imageviwer.vo.GalleryVO;
import com.lanvitor.jupiter.R;
import com.lanvitor.jupiter.baselib.segment.SheetListFragment;
import com.lanvitor.jupiter.mall.util.ShopContactHelper;
import com.lanvitor.jupiter.mall.util.Tracker;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.apps.destiny.util.NetworkUtils2;
import com.lanvitor.segment.toast.ToastHelper;

import java.util.HashMap;
import java.util.List;

public class ShopContactAction implements ConsultBarActions {

    /**
     * The gallery may be null, and both availability checks then report the action as unavailable.
     */
    private GalleryVO gallery;
    /**
     * This is the last sheet shown by showPhoneChooser, and it stays null until a shop with
     * several numbers is called.
     */
    private SheetListFragment sheetDialog;
    private FragmentActivity activity;

    public ShopContactAction(FragmentActivity activity, GalleryVO gallery) {
        this.gallery = gallery;
        this.activity = activity;
    }

    @Override
    public boolean isConsultable() {
        // isConsultable follows the phone flag canTel, while isBookable below follows the chat
        // flag canChat.
        return null != gallery && gallery.businessParams != null && gallery.businessParams.canTel;
    }

    @Override
    public boolean isBookable() {
        return null != gallery && gallery.businessParams != null && gallery.businessParams.canChat;
    }

    @Override
    public void startBooking() {
        // When offline, only the toast is shown and no tracking event is sent.
        if (!NetworkUtils2.isNetworkConnected(this.activity)) {//无网络
            ToastHelper.showRes(R.string.rxmvvm_no_net);
        } else {
            // One map is used for both events, so the first event carries only shopCode and spm,
            // and the second also carries page because page is added between the two calls.
            HashMap<String, String> sendCarParams = new HashMap<String, String>();
            sendCarParams.put("shopCode", gallery.businessParams.shopCode);
            sendCarParams.put("spm", AppSessionManager.getInstance().getSpm().spm);
            Tracker.trackEvent("JX_SHOP_DETAIL_CHAT", sendCarParams);
            sendCarParams.put("page", "SHOP_DETAIL");
            Tracker.trackEvent("JX_CHAT", sendCarParams);

            // Playback is paused before the router opens chatJumpUrl.
            GSYVideoManager.onPause();
            Router.open(this.activity, gallery.businessParams.chatJumpUrl);
        }
    }

    @Override
    public void startConsultation() {
        if (!NetworkUtils2.isNetworkConnected(activity)) {//无网络
            ToastHelper.showRes(R.string.rxmvvm_no_net);
        } else {
            HashMap<String, String> callParams = new HashMap<>();
            callParams.put("shopCode", gallery.businessParams.shopCode);
            callParams.put("spm", AppSessionManager.getInstance().getSpm().spm);
            Tracker.trackEvent("JX_SHOP_DETAIL_CALL", callParams);
            callParams.put("page", "SHOP_DETAIL");
            Tracker.trackEvent("JX_CALL", callParams);

            GSYVideoManager.onPause();
            // A null contactTels falls back to the mobile field, and a list with one entry is
            // dialled at once. An empty or longer list goes to showPhoneChooser, which returns
            // without doing anything when the list is empty.
            if (gallery.businessParams.contactTels == null) {
                callNumber(gallery.businessParams.mobile);
            } else if (gallery.businessParams.contactTels.size() == 1) {
                callNumber(gallery.businessParams.contactTels.get(0));
            } else {
                showPhoneChooser(gallery.businessParams.contactTels);
            }
        }
    }

    /**
     * Every dial goes through ShopContactHelper with the shop code, including dials from a tap in
     * the sheet.
     */
    private void callNumber(String phone) {
        ShopContactHelper.dialPhone(activity, gallery.businessParams.shopCode, phone);
    }

    private void showPhoneChooser(final List<String> phones) {
        if (phones == null || phones.isEmpty()) {
            return;
        }
        // A new sheet is made only when none exists or the last one is not visible. Its click
        // callback dials the entry at the tapped position of the same list.
        if (sheetDialog == null || !sheetDialog.isVisible()) {
            SheetListFragment dialog = SheetListFragment.newInstance(activity, phones, (item, position) -> callNumber(phones.get(position)));
            sheetDialog = dialog;
            dialog.show(activity.getSupportFragmentManager(), "SheetListDialog");
        }
    }

    /**
     * This action keeps no state that needs resetting, so reset does nothing.
     */
    @Override
    public void reset() {

    }

    @Override
    public String getBookingText() {
        // These are fixed labels for the chat button and the phone button.
        return "在线问";
    }

    @Override
    public String getConsultationText() {
        return "电话";
    }
}
