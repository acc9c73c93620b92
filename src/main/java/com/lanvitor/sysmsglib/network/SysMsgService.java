/*
 * Retrofit interface for the message centre. typeList returns a group's types with unread counts.
 * msgList pages through one type's messages by passing back the last id it received as the cursor.
 * markMessage and deleteType change state on the server. getDynamicFooter loads footer data from
 * an address the caller supplies. Every call is tagged @StandardResponse and yields a StdResponse.
 */
package com.lanvitor.sysmsglib.network;

import android.support.annotation.Keep;

import com.lanvitor.sysmsglib.entity.CardEntity;
import com.lanvitor.sysmsglib.entity.MsgWrapperEntity;
import com.lanvitor.sysmsglib.entity.TypeWrapperEntity;

import retrofit2.Call;
import retrofit2.ext.StandardResponse;
import retrofit2.ext.bean.StdResponse;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The message centre: types with unread counts, messages paged by cursor, read marks.
 */
@Keep
public interface SysMsgService {

    /**
     * The parameter named appName goes out as "app". unreadOnly and withoutEmpty are sent as
     * true/false, and Retrofit leaves out any query whose value is null, such as an unset
     * typeLevel2.
     */
    @StandardResponse
    @GET("v1/util/message/types")
    Call<StdResponse<TypeWrapperEntity>> typeList(@Query("userId") String userId,
                                                  @Query("app") String appName,
                                                  @Query("client") String client,
                                                  @Query("groupId") String groupId,
                                                  @Query("unreadOnly") boolean unreadOnly,
                                                  @Query("withoutEmpty") boolean withoutEmpty,
                                                  @Query("typeLevel2") String typeLevel2,
                                                  @Query("typeLevel3") String typeLevel3);

    /**
     * Messages of a type, newest first, older than the cursor (the last message id of the page
     * before; 0 for the first page).
     */
    @StandardResponse
    @GET("v1/util/message/list")
    Call<StdResponse<MsgWrapperEntity>> msgList(@Query("userId") String userId,
                                                @Query("app") String appName,
                                                @Query("type") String type,
                                                @Query("cursor") long cursor,
                                                @Query("limit") int limit,
                                                @Query("typeLevel3") String typeLevel3);

    /**
     * Marks one message (messageId) or every message of a type read and/or clicked.
     */
    @StandardResponse
    @FormUrlEncoded
    @PUT("v1/util/message/mark")
    Call<StdResponse<Void>> markMessage(@Field("userId") String userId,
                                        @Field("messageId") Long messageId,
                                        @Field("app") String appName,
                                        @Field("type") String type,
                                        @Field("isRead") Boolean isRead,
                                        @Field("isClick") Boolean isClick);

    /**
     * Deletes a whole message type for the user; like the other DELETE calls, its arguments travel
     * in the query string.
     */
    @StandardResponse
    @DELETE("v1/util/message/type")
    Call<StdResponse<Void>> deleteType(@Query("userId") String userId,
                                       @Query("app") String appName,
                                       @Query("type") String type);

    @StandardResponse
    @GET
    Call<StdResponse<CardEntity.Footer>> getDynamicFooter(@Url String url);
}
