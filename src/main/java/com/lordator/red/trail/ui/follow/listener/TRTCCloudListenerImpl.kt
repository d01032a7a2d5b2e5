/*
 * Receives TRTC room callbacks and turns them into calls on StartVideoFollowActivity. The activity
 * is held only through a WeakReference, so each callback re-reads it and skips the activity call
 * if it has been collected. Remote users entering or leaving, video and audio becoming available
 * or not, and volume reports are each mapped to one activity method. Errors are logged and
 * toasted, and one specific error code also makes the activity leave the room. The exit callback
 * finishes the activity whatever the reason.
 */
package com.lordator.red.trail.ui.follow.listener

import android.os.Bundle

import com.lordator.bp_road.kotlin.utils.ToastUtils
import com.lordator.bp_road.kotlin.videofollow.StartVideoFollowActivity
import com.chen.parsecolumnlibrary.tools.L
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener

import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * Forwards TRTC room events to the video follow-up activity.
 */
class TRTCCloudListenerImpl(activity: StartVideoFollowActivity) : TRTCCloudListener() {
    /**
     * A weak reference keeps this listener from holding the activity alive.
     */
    private var mContext: WeakReference<StartVideoFollowActivity>? = WeakReference(activity)
    override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
        super.onError(errCode, errMsg, extraInfo)
        L.d("cloudTag", "onError-p0:$errCode,p1:$errMsg")
        // The toast is shown for every error, even when the activity is gone.
        ToastUtils.showToast(errMsg)
        val activity = mContext?.get()
        // Only this code triggers exitRoom; every other error is only logged and shown.
        if (errCode == -3301 && activity != null) {
            activity.exitRoom()
        }

    }

    override fun onWarning(warningCode: Int, warningMsg: String?, extraInfo: Bundle?) {
        // Only logs; the superclass is not called here.
        L.d("cloudTag", "onError-p0:$warningMsg,p1:$warningMsg")
    }

    override fun onEnterRoom(result: Long) {
        super.onEnterRoom(result)
        L.d("cloudTag", "onEnterRoom-p0:$result")
        ToastUtils.showToast("加入房间成功")
    }

    override fun onSendFirstLocalVideoFrame(streamType: Int) {
        super.onSendFirstLocalVideoFrame(streamType)
        L.d("cloudTag", "onEnterRoom-p0:$streamType")
    }

    override fun onRemoteUserEnterRoom(userId: String?) {
        super.onRemoteUserEnterRoom(userId)
        val activity = mContext?.get()
        // userId is forwarded as received, including null.
        activity?.addVideo(userId)
    }

    override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {
        super.onRemoteUserLeaveRoom(userId, reason)
        val activity = mContext?.get()
        activity?.leaveRoom(userId)
    }

    override fun onExitRoom(reason: Int) {
        super.onExitRoom(reason)
        val activity = mContext?.get()
        // Finishes the activity whatever exit reason is reported.
        activity?.finish()
    }

    override fun onMicDidReady() {
        super.onMicDidReady()
    }

    override fun onUserVideoAvailable(userId: String?, available: Boolean) {
        super.onUserVideoAvailable(userId, available)
        L.d("cloudTag", "onUserVideoAvailable-p0:$userId,p1:$available")
        val activity = mContext?.get()
        // true starts rendering that user's video and false stops it; the same pattern is used for
        // audio below.
        if (available) {
            activity?.startVideo(userId)
        } else {
            activity?.stopVideo(userId)
        }
    }

    override fun onUserAudioAvailable(userId: String?, available: Boolean) {
        super.onUserAudioAvailable(userId, available)
        val activity = mContext?.get()
        if (available){
            activity?.startAudio(userId)
        } else {
            activity?.stopAudio(userId)
        }
    }

    override fun onUserVoiceVolume(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolume: Int) {
        super.onUserVoiceVolume(userVolumes, totalVolume)
        val activity = mContext?.get()
        // The volume list is passed on unchanged, and may be null.
        if (activity != null) {
            activity.onUserVoiceListener(userVolumes)
        }
    }
}
