/*
 * Wraps the followed-car endpoints of the user API as RxJava streams. Each call builds its request
 * and composes ioToMain and unwrapResponse onto it. It then hands the outcome to a ResultCallback
 * through an RxSubscriber. Each subscription is passed to rxAdd, and the Disposable from rxAdd is
 * returned to the caller.
 */
package com.lanvitor.jupiter.mine.model;

import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxSubscriber;
import com.lanvitor.android.rxvm2.RxViewModel;
import com.lanvitor.jupiter.mine.api.ApiManager;
import com.lanvitor.jupiter.mine.data.dto.MyFollowDTO;
import com.lanvitor.jupiter.mine.data.dto.RequestMyFollowDTO;
import com.lanvitor.jupiter.mine.data.vo.MyFollowVO;
import com.lanvitor.jupiter.mine.data.vo.PageWrapper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import retrofit2.ext.bean.StdResponse;

/**
 * 我关注的车辆：分页读取，取消关注
 */
public class MyFollowModel extends RxViewModel {

    /**
     * page and pageSize go into the request object unchanged. Nothing here caches or merges pages,
     * so each call is a fresh request and the caller decides how results are combined.
     */
    public Disposable getFollowList(int page, int pageSize, ResultCallback<PageWrapper<MyFollowVO>> callback) {
        return rxAdd(ApiManager.getInstance().getUserApi().getFollowList(new RequestMyFollowDTO(page, pageSize))
                .compose(RxStreamHelper.<StdResponse<MyFollowDTO>>ioToMain())
                .compose(RxStreamHelper.<MyFollowDTO>unwrapResponse())
                .map(new Function<MyFollowDTO, PageWrapper<MyFollowVO>>() {
                    @Override
                    public PageWrapper<MyFollowVO> apply(MyFollowDTO dto) throws Exception {
                        // The map step comes after unwrapResponse, so transform receives only the
                        // MyFollowDTO body. An exception thrown here ends the stream with an error
                        // instead of a value.
                        return dto.transform();
                    }
                })
                .subscribeWith(new RxSubscriber<>(callback)));
    }

    /**
     * Removes one follow by its id. The response body is passed on untyped as Object, so callers
     * can rely only on whether the call succeeded or failed.
     */
    public Disposable cancelFollow(long followId, ResultCallback<Object> callback) {
        return rxAdd(ApiManager.getInstance().getUserApi().delFollow(followId)
                .compose(RxStreamHelper.<StdResponse<Object>>ioToMain())
                .compose(RxStreamHelper.<Object>unwrapResponse())
                .subscribeWith(new RxSubscriber<>(callback)));
    }
}
