/*
 * Runs a video-call request from ApiData. It subscribes on the IO scheduler, delivers results on
 * the Android main thread, and passes the outcome to a BaseLoadListener. CallVideoResponse decides
 * success or failure, and this class forwards only the data or the message.
 */
package com.lordator.bp_road.kotlin.base

import com.chen.parsecolumnlibrary.tools.L

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/*  视频通话 数据加载模型类 */
open class BaseLoadMode {

    companion object {
        /**
         * The custom getter creates the instance on first read and stores it in the backing field.
         */
        private var instance: BaseLoadMode? = null
            get() {
                L.d("dbTag", "PatientMode:$field")
                if (field == null) {
                    field = BaseLoadMode()
                }
                return field
            }

        fun get(): BaseLoadMode {
            // The getter assigns the field before returning it, so this non-null assertion cannot
            // fail.
            return instance!!
        }
    }

    //处理 视频通话 回传数据
    fun <T> loadVideoData(baseData: Observable<BaseVideoResponse<T>>, loadListener: BaseLoadListener<T>?) {
        // The chain is built and subscribed inside apply; the Observable returned by apply itself
        // is discarded.
        baseData.apply {
            subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CallVideoResponse<BaseVideoResponse<T>>() {
                override fun success(response: BaseVideoResponse<T>?) {
                    // Success has already been checked by CallVideoResponse (detailedStatus 1), so
                    // only the payload is passed on.
                    loadListener?.success(response?.data)
                }

                override fun fail(message: String?) {
                    loadListener?.fail(message)
                }

                // CallVideoResponse leaves onSubscribe abstract; handing the Disposable to the
                // listener is the only way to cancel the call.
                override fun onSubscribe(d: Disposable) {
                    loadListener?.subDis(d)
                }

            })
        }

    }

}
