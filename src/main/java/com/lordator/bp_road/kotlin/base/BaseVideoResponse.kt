/*
 * Generic envelope that Gson fills from video-call replies. CallVideoResponse reads only
 * detailedStatus and detailedMessage; a missing status stays 0 and counts as failure.
 */
package com.lordator.bp_road.kotlin.base

import com.lordator.red.trail.bean.base.BaseBean

import kotlin.Result

/**
 * 视频通话 网络访问回调基类
 */
open class BaseVideoResponse<T> : BaseBean() {
    //是否成功
    var gatewayStatus = 0

    //错误消息
    var gatewayMessage = ""

    /**
     * A value of 1 means success; any other value sends the message to fail.
     */
    var detailedStatus = 0

    var detailedMessage = ""

    //数据
    var data: T? = null


    override fun toString(): String {
        return "BaseResponse(Result=$Result, ErrorMsg=${gatewayMessage}, Data=$data)"
    }
}
