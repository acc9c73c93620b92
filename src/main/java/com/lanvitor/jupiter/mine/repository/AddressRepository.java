/*
 * Loads and saves the mailing address attached to an order through the user API. Each request is
 * an Rx chain whose subscription goes through rxAdd and whose outcome reaches the caller's
 * ResultCallback through an RxSubscriber.
 */
package com.lanvitor.jupiter.mine.repository;

import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxSubscriber;
import com.lanvitor.android.rxvm2.RxViewModel;
import com.lanvitor.jupiter.mine.api.ApiManager;
import com.lanvitor.jupiter.mine.data.dto.MailingAddressDTO;
import com.lanvitor.jupiter.mine.data.vo.MailingAddressVO;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class AddressRepository extends RxViewModel {

    public Disposable saveMailingAddress(MailingAddressVO mailingAddressVO, ResultCallback<Object> callback) {
        // Each VO field is sent as a separate argument in the order orderId, receiver, mobile,
        // province, city, area, detailAddress. The unwrapped response body is typed only as
        // Object.
        return rxAdd(ApiManager.getInstance().getUserApi().addMailingAddress(mailingAddressVO.orderId, mailingAddressVO.receiver, mailingAddressVO.mobile,
                mailingAddressVO.province, mailingAddressVO.city, mailingAddressVO.area, mailingAddressVO.detailAddress)
                .compose(RxStreamHelper.ioToMain())
                .compose(RxStreamHelper.<Object>unwrapResponse())
                .subscribeWith(new RxSubscriber<>(callback)));
    }

    public Disposable loadMailingAddress(long orderId, ResultCallback<MailingAddressVO> callback) {
        // Subscribes on RxJava's single shared scheduler and converts the unwrapped
        // MailingAddressDTO with transform() before observeOn. Only delivery to the callback is
        // moved to the Android main thread.
        return rxAdd(ApiManager.getInstance().getUserApi().findMailingAddress(orderId)
                .subscribeOn(Schedulers.single())
                .compose(RxStreamHelper.<MailingAddressDTO>unwrapResponse())
                .map(new Function<MailingAddressDTO, MailingAddressVO>() {
                    @Override
                    public MailingAddressVO apply(MailingAddressDTO mailingAddressDTO) throws Exception {
                        return mailingAddressDTO.transform();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(callback)));

    }
}
