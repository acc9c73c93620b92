/*
 * Records a call with whatever identifiers are at hand, and loads one page of shops for a given
 * brand, series and model. Each public method builds a request through MallApiProvider's service
 * and passes the results to a ResultCallback through RxSubscriber. It returns the Disposable from
 * rxAdd so the caller can cancel. getShopList reuses getShopListObservable and only adds delivery
 * on the Android main thread. m2Km turns a distance in metres into display text.
 */
package com.lanvitor.jupiter.mall.data.vm;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxSubscriber;
import com.lanvitor.android.rxvm2.RxViewModel;
import com.lanvitor.jupiter.mall.api.MallApiProvider;
import com.lanvitor.jupiter.mall.data.dto.RequestShopListDTO;
import com.lanvitor.jupiter.mall.data.dto.ShopDTO;
import com.lanvitor.jupiter.mall.data.vo.PageWrapper;
import com.lanvitor.jupiter.mall.data.vo.ShopVO;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class CarDetailVM extends RxViewModel {


    /**
     * @param shopCode 可以为空
     * @param carId    可以为空
     */
    public Disposable saveCallInfo(final String shopCode, String carId, ResultCallback<Object> saveCallCallback) {
        // Only non-empty values are sent, so a missing user, shop code, car id or spm simply
        // leaves that key out of the map; agent is always sent with the fixed value shown.
        Map<String, String> params = new HashMap<>();
        // 传手机号
        if (AppSessionManager.getInstance().getUser() != null) {
            params.put("phone", AppSessionManager.getInstance().getUser().getUsablePhone());
        }

        if (!TextUtils.isEmpty(shopCode)) {
            params.put("shopCode", shopCode);
        }

        if (!TextUtils.isEmpty(carId)) {
            params.put("carId", carId);
        }
        if (AppSessionManager.getInstance().getSpm() != null) {
            params.put("spm", AppSessionManager.getInstance().getSpm().spm);
        }
        params.put("agent", "10");

        // Results and errors reach saveCallCallback through RxSubscriber after
        // RxStreamHelper.ioToMain has been applied to the request.
        return rxAdd(MallApiProvider.getInstance().getService().saveCallInfo(params)
                .compose(RxStreamHelper.ioToMain())
                .subscribeWith(new RxSubscriber<>(saveCallCallback)));
    }

    public Observable<PageWrapper<ShopVO>> getShopListObservable(RequestShopListDTO shopListDTO,
                                                        final String type, String brandCode
            , String seriesCode, String modelCode, final String otherShopCode) {
        // Page and page size are read from the request DTO by key, and type is passed as the last
        // service argument. No observeOn is applied here, so callers choose the delivery thread,
        // as getShopList does with the main thread.
        return MallApiProvider.getInstance().getService().getShopList(
                shopListDTO.get("page"), shopListDTO.get("pageSize"),
                brandCode, seriesCode, modelCode, otherShopCode, type)
                .subscribeOn(Schedulers.io())
                .compose(RxStreamHelper.unwrapResponse())
                .map(new Function<ShopDTO, PageWrapper<ShopVO>>() {
                    @Override
                    public PageWrapper<ShopVO> apply(@NonNull ShopDTO shopDTO) throws Exception {
                        return shopDTO.transform();
                    }
                });
    }

    public Disposable getShopList(int page, int pageSize, final String type, String brandCode
            , String seriesCode, String modelCode, final String otherShopCode, ResultCallback<PageWrapper<ShopVO>> resultCallback) {
        return rxAdd(getShopListObservable(new RequestShopListDTO(page,pageSize),type,brandCode,seriesCode,modelCode,otherShopCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(resultCallback)));
    }
    /**
     * Rounds kilometres half-up to one decimal and shows metres as a whole number; only a rounded
     * value above 1 is shown in km. For example 1560 gives 1.6km, 1040 rounds to 1.0 and gives
     * 1040m, and 850 gives 850m.
     */
    private String m2Km(float distanceM){

        float distanceKm = distanceM/1000;
        String result = "";
        try {
            BigDecimal b = new BigDecimal(distanceKm);
            distanceKm = b.setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();

            // Pattern "0" prints the metre count with no decimals, so 850.4 becomes 850.
            DecimalFormat df = new DecimalFormat("0");
            result = df.format(distanceM);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the try block throws, distanceKm keeps its unrounded value and result stays empty, so
        // a small distance comes back as just "m".
        return distanceKm > 1 ? distanceKm +"km" : result + "m";
    }

}
