/*
 * Parameterless POST that fetches the consumer's attention data as a ConsumerAttentionDTO from the
 * "aolai" host set in ApiClient.
 */
package com.lanvitor.jupiter.api;

import com.lanvitor.jupiter.data.dto.ConsumerAttentionDTO;

import io.reactivex.Observable;

import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.POST;

public interface ConsumerOrderApi {

    /**
     * The path has no leading slash, so Retrofit resolves it relative to the base URL's path
     * rather than from the host root.
     */
    @POST("consumer/v1/consumerorderapi/getConsumerAttention.json")
    @StandardResponse
    Observable<StdResponse<ConsumerAttentionDTO>> getConsumerAttention();
}
