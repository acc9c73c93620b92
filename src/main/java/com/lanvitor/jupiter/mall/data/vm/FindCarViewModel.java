/*
 * Supplies the find-car form with its description, price and car-age menu options, the brand
 * selection as JSON, captcha sending, phone verification and submission of the request. Menu and
 * filter reads go through the shared new-car NavMenuVM and CarListVM instances taken in the
 * constructor. The remaining methods call the mall service directly, unwrap the standard response
 * and deliver on the main thread through subscribers registered with rxAdd.
 */
package com.lanvitor.jupiter.mall.data.vm;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxSubscriber;
import com.lanvitor.android.rxvm2.RxViewModel;
import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.utils.ServiceLocator;
import com.lanvitor.jupiter.mall.api.MallApiProvider;
import com.lanvitor.jupiter.mall.data.dto.FindCarDescDTO;
import com.lanvitor.jupiter.mall.data.dto.RequestFindCarDTO;
import com.lanvitor.jupiter.mall.data.vo.FilterVO;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;

import io.reactivex.disposables.Disposable;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FindCarViewModel extends RxViewModel {
    private NavMenuVM navMenuVM;
    private CarListVM carListVM;

    public FindCarViewModel() {
        navMenuVM = NavMenuVM.getNewCarInstance();
        carListVM = CarListVM.getNewCarInstance();
    }

    /**
     * Fetches the description for the fixed key "taoche"; the unwrap is applied before ioToMain,
     * and delivery still ends on the main thread.
     */
    public Disposable getDesc(ResultCallback<FindCarDescDTO> callback) {
        return rxAdd(MallApiProvider
                .getInstance()
                .getService()
                .getFindCarDesc("taoche")
                .compose(RxStreamHelper.<FindCarDescDTO>unwrapResponse())
                .compose(RxStreamHelper.<FindCarDescDTO>ioToMain())
                .subscribeWith(new RxSubscriber<>(callback)));
    }

    public Disposable queryPriceMenu(ResultCallback<List<FilterVO>> callback) {
        return this.navMenuVM.querySingleMenu("price", callback);
    }

    /**
     * Scans the filter menu for the first item keyed carAge and passes only that item on. If the
     * list is null or has no such item, the callback's onNext is never called.
     */
    public Disposable queryAgeMenu(final ResultCallback<FilterVO> callback) {
        return this.navMenuVM.querySingleMenu("filter", new ResultCallback<List<FilterVO>>(callback.getContext()) {
            public void onNext(List<FilterVO> filterVOs) {
                if (filterVOs != null) {
                    Iterator iterator = filterVOs.iterator();

                    while(iterator.hasNext()) {
                        FilterVO item = (FilterVO)iterator.next();
                        if ("carAge".equals(item.key)) {
                            callback.onNext(item);
                            break;
                        }
                    }
                }

            }

            public void onError(String message, @Nullable Throwable e) {
                callback.onError(message, e);
            }
        });
    }

    /**
     * Serializes the menu view model's brand parameters to JSON with the Gson instance registered
     * in ServiceLocator.
     */
    public String getBrandParams() {
        return (ServiceLocator.getInstance().get(Gson.class)).toJson(this.navMenuVM.getBrandParamsMap(false));
    }

    public void sendCaptcha(String phone, String requestType, ResultCallback<Object> callback) {
        this.rxAdd(MallApiProvider.getInstance().getService().sendCaptcha(phone, requestType).compose(RxStreamHelper.ioToMain()).compose(RxStreamHelper.<Object>unwrapResponse()).subscribeWith(new RxSubscriber<>(callback)));
    }

    /**
     * Reads the new-car list's current menu search parameters and returns null when that map is
     * null or has no entry for the type.
     */
    public FilterVO getFilterByType(String type) {
        Map<String, FilterVO> map = this.carListVM.getMenuSearchParams();
        return map != null ? (FilterVO)map.get(type) : null;
    }

    public Disposable findCar(RequestFindCarDTO dto, ResultCallback<Object> callback) {
        return this.rxAdd(MallApiProvider.getInstance().getService().findCar(dto).compose(RxStreamHelper.ioToMain()).compose(RxStreamHelper.<Object>unwrapResponse()).subscribeWith(new RxSubscriber<>(callback)));
    }

    /**
     * A logged-in user is verified through verifyPhone, and anyone else through
     * verifyPhoneWithToken with a null first argument. Both paths share the same threading and
     * unwrapping.
     */
    public Disposable verifyPhone(String phone, String verifycode, ResultCallback<Object> callback) {
        return this.rxAdd(
                (AppSessionManager.getInstance().getUser().isLogined()
                        ? MallApiProvider.getInstance().getService().verifyPhone(phone, verifycode)
                        : MallApiProvider
                                .getInstance()
                                .getService()
                                .verifyPhoneWithToken(null, phone, verifycode))
                .compose(RxStreamHelper.ioToMain())
                .compose(RxStreamHelper.<Object>unwrapResponse())
                .subscribeWith(new RxSubscriber<>(callback)));
    }
}
