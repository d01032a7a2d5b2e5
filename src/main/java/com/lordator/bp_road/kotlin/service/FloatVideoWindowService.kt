/*
 * Binding builds a small window over other apps and moves one remote user's video view out of the
 * call screen's shared layout into it. That user's camera, mute and audio state are copied through
 * the setters, which keep the video and icon in step. The call screen's static isShowFloatWindow
 * goes true on bind and false on tap or destroy.
 */
package com.lordator.bp_road.kotlin.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lordator.bp_road.R
import com.lordator.bp_road.kotlin.utils.ToastUtils
import com.lordator.bp_road.kotlin.videofollow.StartVideoFollowActivity
import com.tencent.rtmp.ui.TXCloudVideoView

/**
 * The floating window of a call that left its screen: bound by StartVideoFollowActivity with the
 * remote user's id, it takes that user's video out of the call screen's layout and shows it over
 * other apps with the name and audio state. A tap reopens the call screen, which unbinds it and takes
 * the video back.
 */
class FloatVideoWindowService : Service() {
    companion object {
        /**
         * Read once when the window is built, so set it before binding; a later change does not
         * update the shown name.
         */
        var textName = ""
    }

    inner class MyBinder : Binder() {
        val service: FloatVideoWindowService
            get() = this@FloatVideoWindowService
    }

    private var floatView: View? = null
    private var ivAudio: ImageView? = null
    var videoView: TXCloudVideoView? = null

    /**
     * INVISIBLE rather than GONE keeps the view's place in the frame while the camera is off.
     */
    var video = true
        set(value) {
            field = value
            videoView?.visibility = if (value) View.VISIBLE else View.INVISIBLE
        }
    /**
     * Both audio and forbiddenSound redraw the icon on each set; in showAudio forbiddenSound wins
     * over audio.
     */
    var audio = false
        set(value) {
            field = value
            showAudio()
        }
    var forbiddenSound = false
        set(value) {
            field = value
            showAudio()
        }

    /**
     * The window is built before the binder is returned, so it is already shown when the binding
     * activity gets the service.
     */
    override fun onBind(intent: Intent): IBinder {
        showFloatWindow(intent.getStringExtra("userId"))
        StartVideoFollowActivity.isShowFloatWindow = true
        return MyBinder()
    }

    private fun showFloatWindow(userId: String?) {
        val root = FrameLayout(this)
        root.setBackgroundColor(Color.BLACK)
        videoView = TXCloudVideoView(this)
        root.addView(videoView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // When the call screen's layout is null or has no view for this user, the window still
        // appears, only without the remote video and with default state.
        val layoutManager = StartVideoFollowActivity.mVideoViewLayout
        val remoteView = layoutManager?.findCloudViewView(userId)?.videoView
        if (remoteView != null) {
            (remoteView.parent as? ViewGroup)?.removeView(remoteView)
            videoView?.addVideoView(remoteView)
        }
        val tvName = TextView(this)
        tvName.text = textName
        tvName.setTextColor(Color.WHITE)
        tvName.setBackgroundColor(0x99000000.toInt())
        root.addView(tvName, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        ivAudio = ImageView(this)
        root.addView(ivAudio, FrameLayout.LayoutParams(ToastUtils.dip2px(20f), ToastUtils.dip2px(20f), Gravity.TOP or Gravity.END))
        // Goes through the setters, so camera false hides the video and the icon follows the sound
        // flags.
        layoutManager?.lists?.firstOrNull { it.userId == userId }?.layout?.let {
            video = it.camera
            forbiddenSound = it.forbiddenSound
            audio = it.audio
        }
        showAudio()
        root.setOnClickListener {
            StartVideoFollowActivity.isShowFloatWindow = false
            startActivity(Intent(this, StartVideoFollowActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        // 120 by 180 dp and not focusable, so key input still reaches the app below; from Android
        // O the overlay must use TYPE_APPLICATION_OVERLAY, and drawing over apps needs the
        // permission checkFloatPermission tests.
        val params = WindowManager.LayoutParams(ToastUtils.dip2px(120f), ToastUtils.dip2px(180f),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                else @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT)
        // With gravity TOP|END, x and y count from the top-right corner: 15 dp in from the right
        // and 100 dp down.
        params.gravity = Gravity.TOP or Gravity.END
        params.x = ToastUtils.dip2px(15f)
        params.y = ToastUtils.dip2px(100f)
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(root, params)
        floatView = root
    }

    private fun showAudio() {
        ivAudio?.setImageResource(if (forbiddenSound) R.mipmap.icon_jy else if (audio) R.mipmap.icon_zzsh else R.mipmap.icon_mysh)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the window only if one was added, so a service destroyed before it was built
        // does not touch the window manager.
        floatView?.let { (getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(it) }
        floatView = null
        StartVideoFollowActivity.isShowFloatWindow = false
    }
}
