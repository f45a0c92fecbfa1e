/*
 * Declares the Retrofit endpoints for red packets: a paged detail query, a form POST that grabs a
 * packet by id, and a form POST that creates one. Each annotation holds an absolute URL, so
 * Retrofit ignores any base URL for these calls.
 */
package com.teldetor.businesscard.redpacket.provider.service;

import com.teldetor.base.http.bean.JsonResult;
import com.teldetor.base.http.bean.Result;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PacketService {
    /**
     * pageNo and pageSize are sent as query parameters alongside the packet id.
     */
    @GET("https://m.cardapp.example/restful/redEnvelopesProxyService/details")
    Observable<JsonResult> getPacketDetail(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,
                                           @Query("redEnvelopesId") String redEnvelopesId);
    @FormUrlEncoded
    @POST("https://m.cardapp.example/restful/redEnvelopesProxyService/popRedEnvelopes")
    Observable<JsonResult> getRedPacket(@Field("redEnvelopesId")String packetId);
    /**
     * The field names match the keys CommonPacketFragment.send puts in its map, but here
     * totalCount and totalPrice are typed as numbers.
     */
    @FormUrlEncoded
    @POST("https://m.cardapp.example/restful/redEnvelopesProxyService/createRedEnvelopes")
    Observable<Result<Void>> sendPacket(@Field("circleId") String circleId, @Field("memo") String memo,
                                        @Field("photo") String photo, @Field("totalCount") int totalCount,
                                        @Field("totalPrice") double totalPrice, @Field("typeCode") String typeCode);
}
