/*
 * Runs when a chat session opens with extras: it parses the extras' JSON source into a car
 * description and, for a logged-in user, submits a sales clue for that car to the clue API.
 * Whether or not a clue is sent, it then records the time the chat with this shop was opened.
 * onCreate delegates to setupFromEntity, which initializes the base plugin first, then parses the
 * extras, submits the clue and stores the timestamp. The request result is tracked as a generated
 * clue only when the server reports the clue as new.
 */
package com.lanvitor.jupiter.im.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanvitor.android.carcard.ExtraEntity;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxSubscriber;
import com.lanvitor.android.sdk.chat.ui.uikit.custom.ChatContext;
import com.lanvitor.android.sdk.chat.ui.uikit.custom.ImPluginAdapter;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.jupiter.api.ApiClient;
import com.lanvitor.jupiter.baselib.utils.JptMaps;
import com.lanvitor.jupiter.data.dto.IMClueDTO;
import com.lanvitor.jupiter.data.spf.SpfApp;
import com.lanvitor.jupiter.mall.util.Tracker;
import com.lanvitor.jupiter.mall.data.vo.IMCarVO;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.appsession.dao.UserDAO;

import java.util.HashMap;
import java.util.Map;

/**
 *  上传客户资料
 *
 */

public class CarClueImPlugin extends ImPluginAdapter<ExtraEntity> {
    @Override
    public void onCreate(ChatContext chatContext, ExtraEntity extra) {
        // The type argument tells the plugin dispatcher to read the session's extras into an
        // ExtraEntity; null is passed through.
        setupFromEntity(chatContext, extra);

    }

    public void setupFromEntity(ChatContext chatContext, ExtraEntity extra ){
        // The base initialization happens here, so a direct call to setupFromEntity also sets up
        // the base plugin.
        super.onCreate(chatContext, extra);

        IMCarVO  mIMCarVO = null;
        String source = null;
        if (extra != null) {
            source = extra.getSource();
            // Missing or empty extras skip the clue but still record the chat time; malformed JSON
            // makes Gson throw, which aborts the method before the time is saved.
            if (!TextUtils.isEmpty(source)) {
                Gson gson = ServiceLocator.getInstance().get(Gson.class);
                mIMCarVO = gson.fromJson(source, IMCarVO.class);
            }
        }
        if (mIMCarVO != null) {
            submitClue(chatContext.getContext(), mIMCarVO);

        }



        // The chat-open time is stored per shop code on every setup, independent of whether a clue
        // was sent.
        SpfApp.getInstance().putChatTime(chatContext.getShopCode(),
                System.currentTimeMillis());
    }

    /**
     * 提交线索
     */
    @SuppressLint("CheckResult")
    private void submitClue(Context context, final IMCarVO car){
        // No user or a logged-out user means nothing is sent and nothing is tracked.
        final UserDAO user = AppSessionManager.getInstance().getUser();
        if (user == null) {
            return;
        }
        if (!user.isLogined()) {
            return;
        }
        final  String clueCode;
        // One of two fixed clue codes is chosen by the car's showPayment flag; the chosen code is
        // also used for tracking.
        if (car.showPayment) {
            //需要展示保证金标识时，传该标识
            clueCode = "cardealers_21egM2BPM1";
        } else {
            clueCode="cardealers_sMeiH2fx15";
        }
        Map<String, Object> condition = new HashMap<>();
        condition.put("handphone", user.getUsablePhone());
        condition.put("storeId", car.shopCode);
        condition.put("platform", "Android");
        condition.put("clueCode", clueCode);
        condition.put("spm", AppSessionManager.getInstance().getSpm().spm);
        condition.put("carId", car.carId);

        // checkExtMap is sent as a JSON string holding the shop name, contact phone and car_type;
        // car_type is 1 when carSourceType equals "JX" and 2 otherwise, including when it is null.
        condition.put("checkExtMap",ServiceLocator.getInstance().get(Gson.class).toJson(
                JptMaps.newMap().optPut("help_sell_shop", car.shopName)
                        .optPut("help_sell_shop_phone", car.contactTel)
                        .optPut("car_type", TextUtils.equals("JX", car.carSourceType) ? 1 : 2)
        ));

        // The request runs on the IO thread, delivers on the main thread, and the response is
        // unwrapped to its payload before it reaches onNext.
        ApiClient.getInstance().getClueApi().submitClue(condition)
                .compose(RxStreamHelper.ioToMain())
                .compose(RxStreamHelper.unwrapResponse())
                .subscribe(
                        new RxSubscriber(new ResultCallback(null, false){
                            @Override
                            public void onNext(Object result) {
                                // The unwrapped payload is cast to IMClueDTO, so any other payload
                                // type throws here.
                                handleClueResult((IMClueDTO) result);
                            }

                            public void handleClueResult(IMClueDTO result){
                                // A null result, or a clue the server reports as not new, produces
                                // no tracking event.
                                if (result != null && result.isNewClue()){
                                    Tracker.trackClueGenerated(clueCode, car.clueTypeId);
                                }
                            }
                        })
                );




    }
}
