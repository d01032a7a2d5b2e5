/*
 * Turns the stream of BaseVideoResponse objects into success and fail callbacks. An HTTP reply
 * whose detailedStatus is not 1 and every thrown error both end up in fail with a text message.
 */
package com.lordator.bp_road.kotlin.base

import com.chen.parsecolumnlibrary.tools.L

import io.reactivex.Observer

import retrofit2.HttpException

/**
 * 视频通话 网络访问回调基类 返回请求成功，失败数据
 */
abstract class CallVideoResponse<T : BaseVideoResponse<*>> : Observer<T> {
    abstract fun success(response: T?)
    /**
     * By default this drops the status code; a subclass can override it to see the code.
     */
    open fun fail(result: Int, message: String?) {
        fail(message)
    }
    abstract fun fail(message: String?)

    override fun onComplete() {}

    override fun onNext(t: T) {
        L.d("errTag","callResult"+t.detailedStatus)
        L.d("errTag","callMsg"+t.detailedMessage)
        // For example, status 1 calls success, while 0 or 2 calls fail(status, detailedMessage).
        if (t.detailedStatus == 1) {
            success(t)
        } else {
            fail(t.detailedStatus, t.detailedMessage)
        }
    }

    /**
     * Known exception types become fixed messages, for example HTTP 404 becomes "错误码404"; other
     * errors pass e.message, which may be null.
     */
    override fun onError(e: Throwable) {
        if (e is HttpException) {
            fail("错误码" + e.code())
        } else if (e is IllegalStateException) {
            fail("数据转换错误")
        } else if (e is NullPointerException) {
            fail("获取数据为空")
        } else {
            fail(e.message)
        }
    }

}
