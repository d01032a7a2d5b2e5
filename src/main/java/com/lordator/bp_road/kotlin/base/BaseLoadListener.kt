/*
 * Callback that BaseLoadMode.loadVideoData drives once per request.
 */
package com.lordator.bp_road.kotlin.base

import io.reactivex.disposables.Disposable

/**
 * 数据处理类的接口
 */
interface BaseLoadListener<T> {
    /**
     * Gets the unwrapped data field of the response, which may be null even on success.
     */
    fun success(data: T?)
    fun fail(message: String?)
    /**
     * Receives the request's Disposable, so the caller can cancel it.
     */
    fun subDis(d: Disposable)
}
