package com.lanvitor.jupiter.mine.api;

import com.lanvitor.jupiter.mine.data.dto.MemberDTO;

import io.reactivex.Observable;

import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.POST;

/**
 * <pre>
 * 用于获取特定业务的数据；
 * </pre>
 */

public interface MemberApi {

    /**
     * 获取会员信息
     *
     * @return MemberDTO
     */
    @POST("member/memberApi/getMemberInfo.json")
    @StandardResponse
    Observable<StdResponse<MemberDTO>> getMemberInfo();

}
