package com.lordator.bp_road.kotlin.api

import com.lordator.bp_road.kotlin.base.BaseVideoResponse
import com.lordator.bp_road.kotlin.base.RoomIdData
import com.lordator.bp_road.kotlin.base.UserSigData
import com.lordator.bp_road.kotlin.base.VideoToken
import com.lordator.bp_road.kotlin.base.VideoUsersItem
import com.lordator.red.trail.bean.follow.VideoFollowUpRecordBean

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Every call except getToken sends the same five headers (Authorization, source, version, device,
 * appname); getToken sends only its body. Paths are relative to the base URL set in RetrofitFac.
 * Each result is wrapped in BaseVideoResponse so CallVideoResponse can split success from failure.
 * The body maps keep their exact Java type (Retrofit refuses a wildcard type).
 */
@JvmSuppressWildcards
interface ApiData {
    /**
     * 视频通话，结束通话
     */
    @POST("video-visit/finish")
    fun finishVideo(
        @Header("Authorization") token: String,
        @Header("source") source: String,
        @Header("version") version: String,
        @Header("device") device: String,
        @Header("appname") appname: String,
        @Body hashMap: Map<String, Any>
    ): Observable<BaseVideoResponse<Any>>


    /**
     * 视频通话，获取roomid
     */
    @POST("video-visit/start")
    fun getRoomId(
        @Header("Authorization") token: String,
        @Header("source") source: String,
        @Header("version") version: String,
        @Header("device") device: String,
        @Header("appname") appname: String,
        @Body hashMap: Map<String, Any?>
    ): Observable<BaseVideoResponse<RoomIdData>>


    /**
     * 视频通话，获取token
     */
    @POST("User/GetToken")
    fun getToken(@Body hashMap: Map<String, Any?>): Observable<BaseVideoResponse<VideoToken>>


    /**
     * 视频通话，获取视频通话sig
     */
    @GET("video-visit/usersig")
    fun getUserSing(
        @Header("Authorization") token: String,
        @Header("source") source: String,
        @Header("version") version: String,
        @Header("device") device: String,
        @Header("appname") appname: String
    ): Observable<BaseVideoResponse<UserSigData>>


    /**
     * 视频通话，参与人员列表
     */
    @GET("video-visit/{callId}/users")
    fun getVideoUsers(
        @Header("Authorization") token: String,
        @Header("source") source: String,
        @Header("version") version: String,
        @Header("device") device: String,
        @Header("appname") appname: String,
        @Path("callId") callId: String
    ): Observable<BaseVideoResponse<List<VideoUsersItem>>>


    /**
     * 视频通话，获取分享链接
     */
    @GET("video-visit/{callId}/invite-link")
    fun getsharedUrl(
        @Header("Authorization") token: String,
        @Header("source") source: String,
        @Header("version") version: String,
        @Header("device") device: String,
        @Header("appname") appname: String,
        @Path("callId") callId: String
    ): Observable<BaseVideoResponse<String>>


    /**
     * 视频通话，回访记录
     */
    @POST("video-visit/videohistory")
    fun getVideoFollowUpRecord(
        @Header("Authorization") token: String,
        @Header("source") source: String,
        @Header("version") version: String,
        @Header("device") device: String,
        @Header("appname") appname: String,
        @Body map: Map<String, Any>
    ): Observable<BaseVideoResponse<List<VideoFollowUpRecordBean>>>
}
