/*
 * Starts contact with a shop, either by opening the phone dialer or by opening a one-to-one shop
 * chat. Dialing also calls ShopVM.saveCallInfo when the session user has both a token and an iid.
 * The chat opens at once or, through a callback, after a login check.
 */
package com.lanvitor.jupiter.mall.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.sdk.chat.ui.IMUIClient;
import com.lanvitor.android.sdk.chat.ui.constant.SessionType;
import com.lanvitor.jupiter.mall.data.vm.ShopVM;
import com.lanvitor.jupiter.mall.data.vo.IMCarVO;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;

import java.util.HashMap;

public class ShopContactHelper {

    /**
     * 调用系统拨打电话
     */
    public static void dialPhone(Context context, String shopCode, final String contact) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the dialer. The
        // dialer opens before the call info is saved.
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" +contact) );
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        //有登录信息时记录联系信息
        if (!TextUtils.isEmpty(AppSessionManager.getInstance().getUser().getToken())
                && !TextUtils.isEmpty(AppSessionManager.getInstance().getUser().getIid())) {
            // The save result is ignored, since onNext does nothing.
            new ShopVM()
                    .saveCallInfo(shopCode, null, new ResultCallback<Object>(context) {
                        @Override
                        public void onNext(Object o) {
                        }
                    });
        }
    }

    /**
     * @desc 开始和商家对话
     * @param targetId 商家id
     */
    public static void startShopChat(final Context context, String shopCode, String targetId) {
        IMCarVO vo = new IMCarVO();
        vo.source = "店铺详情页";
        vo.sourceType = "shopDetail";
        vo.shopCode = shopCode;
        // The IMCarVO, serialized by Gson with the shop-detail source labels and the shop code,
        // goes under the "source" key of the chat extras.
        final HashMap extras = new HashMap<>();
        Gson gson = new Gson();
        String source = gson.toJson(vo);
        extras.put("source", source);

        // If checkLogin returns true, the chat opens now. Otherwise the callback opens it in
        // onNext, and only if the user is logged in by then.
        if (InputValidator.checkLogin(context, new ResultCallback(context) {
            @Override
            public void onNext(Object o) {
                if (AppSessionManager.getInstance().getUser().isLogined()) {
                    IMUIClient.getInstance().startP2PChat(context, targetId , SessionType.SHOP_TYPE, extras);
                }
            }
        })) {
            IMUIClient.getInstance().startP2PChat(context, targetId , SessionType.SHOP_TYPE, extras);
        }
    }
}
