/*
 * Gathers the user API's requests: login user info, the service list, profile info and its option
 * components, addresses, college suggestions and single-field profile updates. Most methods follow
 * one shape: call the API, apply RxStreamHelper.ioToMain, unwrap the response, optionally convert
 * a DTO to a VO, wrap the callback in an RxSubscriber and register the Disposable with rxAdd.
 * getAddress and getRegionList instead return streams for the caller to subscribe to.
 */
package com.lanvitor.jupiter.mine.repository;

import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxSubscriber;
import com.lanvitor.android.rxvm2.RxViewModel;
import com.lanvitor.jupiter.mine.api.ApiManager;
import com.lanvitor.jupiter.mine.data.dto.MineListDTO;
import com.lanvitor.jupiter.mine.data.dto.RequestUploadInfoDTO;
import com.lanvitor.jupiter.mine.data.dto.UserInfoDTO;
import com.lanvitor.jupiter.mine.data.dto.UserProfileComponentDTO;
import com.lanvitor.jupiter.mine.data.dto.UserProfileDTO;
import com.lanvitor.jupiter.mine.data.vo.LoginUserInfoVO;
import com.lanvitor.jupiter.mine.data.vo.MineVO;
import com.lanvitor.jupiter.mine.data.vo.UserProfileComponentVO;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class UserRepository extends RxViewModel {

    public Disposable loadLoginUserInfo(ResultCallback<LoginUserInfoVO> callback) {
        // Uses unwrapAndTransformSimple with inferred type arguments, so unwrapping and conversion
        // to LoginUserInfoVO happen in one transformer.
        return rxAdd(ApiManager.getInstance().getUserApi().getLoginUserInfo()
                .compose(RxStreamHelper.ioToMain())
                .compose(RxStreamHelper.unwrapAndTransformSimple())
                .subscribeWith(new RxSubscriber<>(callback)));
    }

    public Disposable loadMineList(ResultCallback<List<MineVO>> callback) {
        return rxAdd(ApiManager.getInstance()
                .getUserApi()
                .getMyServiceList()
                .compose(RxStreamHelper.ioToMain())
                .compose(RxStreamHelper.<MineListDTO, List<MineVO>>unwrapAndTransform())
                .subscribeWith(new RxSubscriber<>(callback)));
    }

    public Observable<UserProfileDTO.AddressDTO> getAddress() {
        // No scheduler is applied here; loadAddress adds them, and any other caller must choose
        // its own.
        return ApiManager.getInstance().getUserApi().getReceiveAddressList().compose(RxStreamHelper.<UserProfileDTO.AddressDTO>unwrapResponse());
    }

    public Disposable loadUserInfo(ResultCallback<UserInfoDTO> callback) {
        return rxAdd(ApiManager.getInstance()
                .getUserApi()
                .getUserInfo()
                .compose(RxStreamHelper.ioToMain())
                .compose(RxStreamHelper.<UserInfoDTO>unwrapResponse())
                .map(new Function<UserInfoDTO, UserInfoDTO>() {
                    @Override
                    public UserInfoDTO apply(UserInfoDTO userInfoDTO) throws Exception {
                        return userInfoDTO;
                    }
                })
                .subscribeWith(new RxSubscriber<>(callback))
        );
    }

    public Disposable loadAddress(ResultCallback<Object> callback) {
        // Subscribes on io and observes on the main thread. Unlike the other loaders, the
        // Disposable is returned without passing through rxAdd, so only the caller holds it.
        return getAddress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(callback));
    }

    public Observable<List<String>> getRegionList(String key) {
        // Sends key to the suggestCollege endpoint on the io scheduler and unwraps a list of
        // strings. There is no observeOn, so results are not moved to the main thread.
        return ApiManager.getInstance().getUserApi().suggestCollege(key)
                .subscribeOn(Schedulers.io())
                .compose(RxStreamHelper.<List<String>>unwrapResponse());
    }

    public Disposable uploadInfo(String key, String value, ResultCallback<Object> callback) {
        // Updates one profile field by key and value; uploadInfoWithType makes the same call with
        // a type added to the request DTO.
        RequestUploadInfoDTO requestUploadInfoDTO = new RequestUploadInfoDTO(key, value);
        return rxAdd(ApiManager.getInstance().getUserApi().updateUserInfo(requestUploadInfoDTO)
                .compose(RxStreamHelper.ioToMain())
                .compose(RxStreamHelper.<Object>unwrapResponse())
                .subscribeWith(new RxSubscriber<>(callback)));
    }

    public Disposable uploadInfoWithType(String key, String value, int type, ResultCallback<Object> callback) {
        RequestUploadInfoDTO requestUploadInfoDTO = new RequestUploadInfoDTO(key, value, type);
        return rxAdd(ApiManager.getInstance().getUserApi().updateUserInfo(requestUploadInfoDTO)
                .compose(RxStreamHelper.ioToMain())
                .compose(RxStreamHelper.<Object>unwrapResponse())
                .subscribeWith(new RxSubscriber<>(callback)));
    }

    public Disposable loadProfileComponents(ResultCallback<UserProfileComponentVO> callback) {
        // Unwraps UserProfileComponentDTO and converts it with transform() into the VO handed to
        // the callback.
        return rxAdd(ApiManager.getInstance()
                .getUserApi()
                .initUserProfileComponent()
                .compose(RxStreamHelper.ioToMain())
                .compose(RxStreamHelper.<UserProfileComponentDTO>unwrapResponse())
                .map(new Function<UserProfileComponentDTO, UserProfileComponentVO>() {
                    @Override
                    public UserProfileComponentVO apply(UserProfileComponentDTO dto) throws Exception {
                        return dto.transform();
                    }
                })
                .subscribeWith(new RxSubscriber<>(callback)));
    }

}
