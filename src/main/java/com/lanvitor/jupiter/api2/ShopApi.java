/*
 * Sends car-shop requests through the mall service: a captcha to a phone, phone verification, a
 * car appointment and a consultation message. Each call unwraps the response, delivers it to the
 * caller's ResultCallback through RxSubscriber and registers the subscription with rxAdd. Only the
 * verification call returns its Disposable.
 */
package com.lanvitor.jupiter.api2;

import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxSubscriber;
import com.lanvitor.android.rxvm2.RxViewModel;
import com.lanvitor.jupiter.mall.api.MallApiProvider;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * Shop(车店)
 */

public class ShopApi extends RxViewModel {

    public void sendCaptcha2(String phone, String shopCode, ResultCallback<Object> callback) {
        rxAdd(
                MallApiProvider.getInstance()
                        .getService()
                        .sendCaptcha(phone, shopCode)
                        .compose(RxStreamHelper.ioToMain())
                        .compose(RxStreamHelper.unwrapResponse())
                        .subscribeWith(new RxSubscriber(callback))
        );
    }

    /**
     * Logged-in users go to verifyPhone, while everyone else goes to verifyPhoneWithToken with a
     * null first argument.
     */
    public Disposable verifyPhone2(String phone, String shopCode, ResultCallback<Object> callback) {
        return rxAdd(
                (AppSessionManager.getInstance().getUser().isLogined()
                        ? MallApiProvider.getInstance().getService().verifyPhone(phone, shopCode)
                        : MallApiProvider.getInstance().getService().verifyPhoneWithToken(null, phone, shopCode))
                        .compose(RxStreamHelper.ioToMain())
                        .compose(RxStreamHelper.unwrapResponse())
                        .subscribeWith(new RxSubscriber(callback))
        );
    }

    /**
     * Fixed fields mark the appointment as type CAR, delayed, with delayTime 60. The caller's
     * values fill the rest of the body map.
     */
    public void makeAppointment(String shopCode, String phone, String carId, String spm, String agent, ResultCallback<String> callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("shopCode", shopCode);
        param.put("phone", phone);
        param.put("carId", carId);
        param.put("spm", spm);
        param.put("agent", agent);
        param.put("type", "CAR");
        param.put("isDelay", true);
        param.put("delayTime", 60);
        rxAdd(
                MallApiProvider.getInstance().getService().appointmentShop(param)
                        .compose(RxStreamHelper.ioToMain())
                        .compose(RxStreamHelper.unwrapResponse())
                        .subscribeWith(new RxSubscriber(callback))
        );

    }

    /**
     * Posts the text as a consultation for the given shop code.
     */
    public void addConsult2(String shopCode, String text, ResultCallback<Object> callback) {
        rxAdd(
                MallApiProvider.getInstance().getService().addConsult(shopCode, text)
                        .compose(RxStreamHelper.ioToMain())
                        .compose(RxStreamHelper.unwrapResponse())
                        .subscribeWith(new RxSubscriber(callback))
        );
    }

}
