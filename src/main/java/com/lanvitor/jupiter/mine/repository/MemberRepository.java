/*
 * Fetches the current member's level information. getMember exposes the unwrapped MemberDTO
 * stream, and loadMember converts it to a MemberVO and delivers it to a callback.
 */
package com.lanvitor.jupiter.mine.repository;

import com.lanvitor.android.rxvm2.ResultCallback;
import com.lanvitor.android.rxvm2.RxStreamHelper;
import com.lanvitor.android.rxvm2.RxSubscriber;
import com.lanvitor.android.rxvm2.RxViewModel;
import com.lanvitor.jupiter.mine.api.ApiManager;
import com.lanvitor.jupiter.mine.data.dto.MemberDTO;
import com.lanvitor.jupiter.mine.data.vo.MemberVO;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

public class MemberRepository extends RxViewModel {

    public Observable<MemberDTO> getMember() {
        return ApiManager.getInstance().getMemberApi().getMemberInfo().compose(RxStreamHelper.ioToMain()).compose(RxStreamHelper.<MemberDTO>unwrapResponse());
    }

    public Disposable loadMember(ResultCallback<MemberVO> callback) {
        // The DTO-to-VO mapping is added after ioToMain, so it runs on whichever thread that
        // transformer leaves the stream on.
        return rxAdd(getMember().map(new Function<MemberDTO, MemberVO>() {
            @Override
            public MemberVO apply(MemberDTO memberDTO) throws Exception {
                return memberDTO.transform();
            }
        }).subscribeWith(new RxSubscriber<>(callback)));
    }
}
