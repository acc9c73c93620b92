/*
 * Loads pages of followed shops. A RequestShopDTO goes to the user API, and the standard response
 * is composed down to its MyShopDTO body. That body is turned into a PageWrapper of MyShopVO and
 * delivered to the callback. The request is added with rxAdd and its Disposable returned.
 */
package com.lanvitor.jupiter.mine.model;

import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxSubscriber;
import com.lanvitor.android.rxvm2.RxViewModel;
import com.lanvitor.jupiter.mine.api.ApiManager;
import com.lanvitor.jupiter.mine.data.dto.MyShopDTO;
import com.lanvitor.jupiter.mine.data.dto.RequestShopDTO;
import com.lanvitor.jupiter.mine.data.vo.MyShopVO;
import com.lanvitor.jupiter.mine.data.vo.PageWrapper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import retrofit2.ext.bean.StdResponse;

/**
 * 我关注的门店：分页读取
 */
public class MyShopModel extends RxViewModel {

    /**
     * Every call starts a new request; no page state is kept in this model, so the caller tracks
     * which page comes next.
     */
    public Disposable getFollowShopList(int page, int pageSize, ResultCallback<PageWrapper<MyShopVO>> callback) {
        return rxAdd(ApiManager.getInstance().getUserApi().getFollowShopList(new RequestShopDTO(page, pageSize))
                .compose(RxStreamHelper.<StdResponse<MyShopDTO>>ioToMain())
                .compose(RxStreamHelper.<MyShopDTO>unwrapResponse())
                .map(new Function<MyShopDTO, PageWrapper<MyShopVO>>() {
                    @Override
                    public PageWrapper<MyShopVO> apply(MyShopDTO dto) throws Exception {
                        // Conversion of the shop items happens inside transform. An exception from
                        // it ends the stream with an error rather than a page.
                        return dto.transform();
                    }
                })
                .subscribeWith(new RxSubscriber<>(callback)));
    }
}
