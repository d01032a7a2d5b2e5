/*
 * Runs a one-to-one video call screen on the TRTC SDK. It reads call details from the launching
 * intent, sets up the shared TRTCCloud instance, enters the room and starts the local camera,
 * microphone and a one-second call clock. Remote events arrive through TRTCCloudListenerImpl and
 * reach the public methods addVideo, startVideo, stopVideo, startAudio, stopAudio, leaveRoom and
 * onUserVoiceListener. These update the video_manager layout and, while isShowFloatWindow is set,
 * also push the same state to FloatVideoWindowService through binder. Leaving with a remote user
 * present binds that service and sends the task to the back, and onRestart unbinds it and moves
 * the remote picture back. Ending the call posts to the backend, then finishAc leaves the room,
 * releases the shared instance and finishes.
 */
package com.lordator.bp_road.kotlin.videofollow

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.lordator.bp_road.App
import com.lordator.bp_road.R
import com.lordator.bp_road.kotlin.base.BaseLoadListener
import com.lordator.bp_road.kotlin.base.BaseLoadMode
import com.lordator.bp_road.kotlin.base.RetrofitFac
import com.lordator.bp_road.kotlin.base.VideoUsersItem
import com.lordator.bp_road.kotlin.base.adapter.VideoInviteAdapter
import com.lordator.bp_road.kotlin.base.participateItem
import com.lordator.bp_road.kotlin.service.FloatVideoWindowService
import com.lordator.bp_road.kotlin.service.KeepService
import com.lordator.bp_road.kotlin.utils.PermissionUtils
import com.lordator.bp_road.kotlin.utils.ToastUtils
import com.lordator.bp_road.kotlin.utils.copyText
import com.lordator.bp_road.kotlin.utils.getTimeStrBySecond
import com.lordator.bp_road.kotlin.weight.BottomDialogView
import com.lordator.bp_road.kotlin.weight.CommonDialog
import com.lordator.bp_road.kotlin.weight.TRTCVideoLayoutManager
import com.lordator.bp_road.ui.widget.TipsDialog
import com.lordator.red.trail.ui.base.activity.BaseActivity
import com.lordator.red.trail.ui.follow.listener.TRTCCloudListenerImpl
import com.baidu.ocr.ui.util.PreferenceUtils
import com.chen.parsecolumnlibrary.http.Api
import com.chen.parsecolumnlibrary.tools.L
import com.tencent.liteav.device.TXDeviceManager
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_start_video_follow.*

import java.util.Timer
import java.util.TimerTask

class StartVideoFollowActivity : BaseActivity(), View.OnClickListener {
    /**
     * Elapsed call seconds, raised once per timer tick; the tick passes time * 1000 to
     * getTimeStrBySecond, so after 65 ticks it receives 65000.
     */
    var time = 0
    private var isOpenVoice = true
    private var isOpenLive = true
    private var mIsFontCamera = true
    /**
     * True routes audio to the speakerphone and false to the earpiece; audioRoute reads it and the
     * speaker button flips it.
     */
    private var mAudioRouteFlag = true
    /**
     * Set when a remote video starts while the floating window is showing, so onRestart knows to
     * restart the remote view in this screen's layout and then clears it.
     */
    private var isNeedStartVideo = false

    var participateView: BottomDialogView? = null
    var sharedView: BottomDialogView? = null
    private var sharedUrl: String? = null
    private var userId: String? = null
    private var userSig: String? = null
    private var roomId: String? = ""
    private var videoUserId: String? = null
    /**
     * Shared TRTCCloud handle; onDestroy and finishAc set it to null, so every use goes through ?.
     * and becomes a no-op after teardown.
     */
    private var cloudDara: TRTCCloud? = null
    private var appSdkId = 0
    private var callId: String? = ""
    /**
     * Participant count shown on tvParticipate; it starts at 1 for the local user, addVideo raises
     * it and leaveRoom lowers it, so one remote join shows 2.
     */
    private var number = 1
    private var cloudParams: TRTCCloudDef.TRTCParams? = null
    var timer: Timer? = null
    private var outFinishDialog: TipsDialog? = null

    /**
     * Stored by onServiceConnected and null until the floating service first connects; every write
     * through binder?.service is skipped while it is null.
     */
    var binder: FloatVideoWindowService.MyBinder? = null
    /**
     * Result of bindService; onRestart only calls unbindService when this is true and then resets
     * it.
     */
    private var mServiceBound = false

    companion object {
        /**
         * Read by the audio, video and volume callbacks to decide whether to mirror state onto the
         * floating window service; the finish paths reset it to false.
         */
        var isShowFloatWindow = false
        /**
         * Static handle to the running screen, set in init; onDestroy only tears down while it is
         * still non-null, so when finishAc has already cleared it the teardown is not repeated.
         */
        var startVideo: StartVideoFollowActivity? = null
        var isStartVideoActivity = true
        /**
         * Holds this screen's video_manager while the floating window is in use; onRestart takes
         * the remote render view from it.
         */
        var mVideoViewLayout: TRTCVideoLayoutManager? = null
        private val needVideoPermission = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO)

        /**
         * 开始视频
         */
        fun startLiveVideo(context: Activity?, userId: String?, userSig: String?, appSdkId: Int, roomId: String, callId: String, isVoice: Boolean, isCamera: Boolean, isEar: Boolean, dataId: String?, patientId: String?,patientName:String?,visitId:String?,visitName:String?) {
            // A null context launches nothing.
            if (context == null) {
                return
            }
            // Nothing starts unless requestAllPermission returns true for both camera and
            // microphone.
            if (!PermissionUtils.requestAllPermission(context, needVideoPermission)) {
                return
            }
                val intent = Intent(context, StartVideoFollowActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The first eight keys are read back by initIntent; data_id, patient_id, visit_id,
                // patientName and visitName are only forwarded later by startVideoFollowUp.
                intent.putExtra("userId", userId)
                intent.putExtra("userSig", userSig)
                intent.putExtra("roomId", roomId)
                intent.putExtra("callId", callId)
                intent.putExtra("appSdkId", appSdkId)
                intent.putExtra("isVoice", isVoice)
                intent.putExtra("isCamera", isCamera)
                intent.putExtra("isEar", isEar)
                intent.putExtra("data_id",dataId)
                        .putExtra("patient_id", patientId)
                        .putExtra("visit_id",visitId)
                        .putExtra("patientName",patientName)
                        .putExtra("visitName",visitName)

                context.startActivity(intent)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The keep-screen-on flag is added before super.onCreate, so the window keeps the screen
        // awake for the whole call.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
    }

    /**
     * initTRTC has to run before initVideo and enterRoom because both act through cloudDara; if
     * the order changed, their ?. calls would silently do nothing. The timer is started last.
     */
    override fun init() {
        startService(Intent(this, KeepService::class.java))
        startVideo = this
        initTabBar()
        initTRTC()
        initVideo()
        enterRoom()
        startTimer()

    }

    private fun initVideo() {
        // The local user id is set on the layout first, then camera, microphone and audio route
        // are applied from the flags taken from the intent.
        video_manager?.setMySelfUserId(userId)
        initLiveType()
        initVoiceType()
        audioRoute()
    }


    override fun initIntent() {
        val bundle = this.intent
        // A null roomId or callId becomes "", so the title and the callId!! in the finish requests
        // never see null; appSdkId falls back to 0 and the three booleans fall back to true.
        this.userId = bundle.getStringExtra("userId")
        this.userSig = bundle.getStringExtra("userSig")
        this.roomId = bundle.getStringExtra("roomId")
        if (this.roomId == null) {
            this.roomId = ""
        }
        this.appSdkId = bundle.getIntExtra("appSdkId", 0)
        this.callId = bundle.getStringExtra("callId")
        if (this.callId == null) {
            this.callId = ""
        }
        this.isOpenVoice = bundle.getBooleanExtra("isVoice", true)
        this.isOpenLive = bundle.getBooleanExtra("isCamera", true)
        this.mAudioRouteFlag = bundle.getBooleanExtra("isEar", true)
    }

    override fun initEvent() {
        super.initEvent()
        image_switch.setOnClickListener(this)

        llMicrophone.setOnClickListener(this)
        llCamera.setOnClickListener(this)
        llSpeaker.setOnClickListener(this)
        llInvitation.setOnClickListener(this)
        llParticipate.setOnClickListener(this)

    }

    /**
     * 默认麦克风打开或者关闭
     */
    private fun initVoiceType() {
        // The second argument of onUserAudioAvailable is false when audio is on and true when it
        // is off, the same way startAudio and stopAudio call it.
        if (isOpenVoice) {//默认麦克风打开的是
            video_manager?.onUserAudioAvailable(userId, false)
            this.cloudDara?.startLocalAudio(1)
            imageMicrophone.setImageDrawable(resources.getDrawable(R.mipmap.voice))
        } else {
            video_manager?.onUserAudioAvailable(userId, true)
            this.cloudDara?.stopLocalAudio()
            imageMicrophone.setImageDrawable(resources.getDrawable(R.mipmap.mute))
        }

    }

    /**
     * 初始化TRTC
     */
    private fun initTRTC() {
        //创建一个singleton对象
        this.cloudDara = TRTCCloud.sharedInstance(this)
        //监听相关回调事件
        this.cloudDara?.setListener(TRTCCloudListenerImpl(this))


        // 设置视频编码参数
        val encParam = TRTCCloudDef.TRTCVideoEncParam()
        encParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720//视频分辨率
        // Encoding runs at 15 fps and 600 kbps at 1280x720, and TRTC may lower the resolution
        // because enableAdjustRes is set.
        encParam.videoFps = 15
        encParam.videoBitrate = 600
        // Asks TRTC for volume reports every 2000 ms.
        this.cloudDara?.enableAudioVolumeEvaluation(2000)
        encParam.videoResolutionMode = 1
        //允许动态调整分辨率
        encParam.enableAdjustRes = true
        this.cloudDara?.setVideoEncoderParam(encParam)
        //美颜style
        // SMOOTH(默认)：光滑
        this.cloudDara?.getBeautyManager()?.setBeautyStyle(0)
        //设置本地图像预览填充模式
        this.cloudDara?.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL)

    }

    /**
     * Only one remote user is tracked: while videoUserId is set, later joins are ignored and do
     * not change the count.
     */
    fun addVideo(videoUserId: String?) {
        if (this.videoUserId != null) {
            return
        }
        number += 1
        tvParticipate.setText("参与($number)")
        // Passing false makes the user-list request look up this user's name, set it on their tile
        // and show a join toast.
        getVideoUsers(videoUserId, false)
        // Reuses the remote user's render view if the layout already has one and allocates one
        // otherwise, before the remote stream is started into it.
        var renderView: TXCloudVideoView? = video_manager?.findCloudViewView(videoUserId)
        if (renderView == null) {
            renderView = video_manager?.allocCloudVideoView(videoUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB)
        }

        this.videoUserId = videoUserId
        this.cloudDara?.startRemoteView(videoUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, renderView)
        video_manager?.makeFullVideoView(1)
    }

    /**
     * When the floating window is up, forbiddenSound on the service is cleared so its indicator
     * follows the remote microphone.
     */
    fun startAudio(data: String?) {
        video_manager?.onUserAudioAvailable(data, false)
        if (isShowFloatWindow) {
            binder?.service?.forbiddenSound = false
        }
    }

    fun stopAudio(data: String?) {
        video_manager?.onUserAudioAvailable(data, true)
        if (isShowFloatWindow) {
            binder?.service?.forbiddenSound = true
        }
    }


    fun leaveRoom(data: String?) {
        video_manager?.onLeave(data!!)
        // Only the counted remote user lowers the count; videoUserId is cleared so the next
        // addVideo is accepted.
        if (data != this.videoUserId) return
        this.videoUserId = null
        number -= 1
        tvParticipate.setText("参与($number)")
    }

    /**
     * The remote stream is started in the layout; when floating it is also pointed at the
     * service's videoView, and isNeedStartVideo makes onRestart point it back later.
     */
    fun startVideo(data: String?) {
        var renderView: TXCloudVideoView? = video_manager?.findCloudViewView(data)
        if (renderView == null) {
            renderView = video_manager?.allocCloudVideoView(data, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB)
        }
        this.cloudDara?.startRemoteView(data, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, renderView)
        video_manager?.onUserVideoAvailable(data, true)

        if (isShowFloatWindow) {
            isNeedStartVideo = true
            binder?.service?.video = true
            this.cloudDara?.startRemoteView(this.videoUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, binder?.service?.videoView)
            video_manager?.onUserVideoAvailable(data, true)
        }
    }

    fun stopVideo(data: String?) {
        video_manager?.onUserVideoAvailable(data, false)
        this.cloudDara?.stopRemoteView(data, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)
        if (isShowFloatWindow) {
            binder?.service?.video = false
        }
    }


    /**
     * Returning to this screen unbinds the floating service first, then, if a remote user is
     * present, moves their video view back from its current parent into the render view.
     */
    override fun onRestart() {
        super.onRestart()
        isStartVideoActivity = true
        if (mServiceBound) {
            this.unbindService(mVideoCallServiceConnection)
            mServiceBound = false
        }

        if (videoUserId == null) {
            return
        }

        var renderView: TXCloudVideoView? = mVideoViewLayout?.findCloudViewView(videoUserId)
        if (renderView == null) {
            renderView = mVideoViewLayout?.allocCloudVideoView(videoUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)
        }
        val videoView = renderView?.videoView
        // A View can have only one parent, so it is detached from the floating window's container
        // before addVideoView attaches it here.
        if (videoView != null && videoView.parent != null) {
            val parent = videoView.parent as ViewGroup
            parent.removeView(videoView)
            renderView?.addVideoView(videoView)
        }

        if (isNeedStartVideo) {
            this.cloudDara?.startRemoteView(videoUserId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, renderView)
            isNeedStartVideo = false
        }

    }

    /**
     * Going to the background with a remote user present opens the floating window without
     * starting the follow-up screen.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        if (videoUserId != null) {
            startVideoService(false)
        }
    }


    //启动浮窗服务
    private fun startVideoService(isShow: Boolean) {
        // isStartVideoActivity is cleared before any check, so it stays false even when overlay
        // permission is missing and no window is shown.
        isStartVideoActivity = false
        if (!PermissionUtils.checkFloatPermission(this)) {
            val str = getString(R.string.permission_err)
            // Without overlay permission the user gets a dialog that leads to the settings screen,
            // and the call stays in this activity.
            showOutNormalDialog(str)
            return
        }
        L.d("videoTag", "startVideoService-isShowFloatWindow:$isShowFloatWindow")
        if (isShowFloatWindow) {
            return
        }
        // Only the back key and back icon pass true, which also opens the follow-up screen before
        // the task moves back.
        if (isShow) {
            startVideoFollowUp()
        }
        moveTaskToBack(true)
        val list = video_manager?.lists
        // textName ends up as the name of the last non-local entry in the layout list, or "" when
        // that entry has no layout.
        list?.forEach {
            if (it.userId != userId) {
                FloatVideoWindowService.textName = it.layout?.name ?: ""
            }
        }

        mVideoViewLayout = video_manager
        val intent = Intent(this, FloatVideoWindowService::class.java)
        intent.putExtra("userId", videoUserId)
        // BIND_AUTO_CREATE creates the service if needed; its binder arrives later in
        // onServiceConnected.
        mServiceBound = bindService(intent, mVideoCallServiceConnection, Context.BIND_AUTO_CREATE)

        // These writes use the binder stored by the last connection; before the first connection
        // binder is null and they do nothing.
        list?.forEach {
            if (it.userId != userId) {
                binder?.service?.video = it.layout?.camera ?: false
                binder?.service?.forbiddenSound = it.layout?.forbiddenSound ?: false
                binder?.service?.audio = it.layout?.audio ?: false
            }
        }
    }

    /**
     * Keeps the service's binder so the callbacks can reach the floating window; a disconnect
     * leaves binder as it was.
     */
    private val mVideoCallServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            binder = service as FloatVideoWindowService.MyBinder
            binder?.service
        }

        override fun onServiceDisconnected(name: ComponentName) {

        }
    }

    /**
     * 开始进入房间
     */
    private fun enterRoom() {
        // Room parameters come from the intent values kept by initIntent, with the room id passed
        // as a string and the video-call scene.
        this.cloudParams = TRTCCloudDef.TRTCParams()
        this.cloudParams?.sdkAppId = this.appSdkId
        this.cloudParams?.userId = this.userId
        this.cloudParams?.userSig = this.userSig
        this.cloudParams?.strRoomId = this.roomId
        this.cloudDara?.enterRoom(cloudParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL)
    }

    /**
     * Leaves the room and stops the microphone, but keeps the shared instance and its listener.
     */
    fun exitRoom() {
        this.cloudDara?.exitRoom()
        this.cloudDara?.stopLocalAudio()
    }


    /**
     * Clears the static handle, detaches the listener before the shared instance is destroyed, and
     * stops the timer.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (startVideo != null) {
            startVideo = null
            isStartVideoActivity = true
            this.cloudDara?.setListener(null)
            this.cloudDara = null
            timer?.cancel()
            TRTCCloud.destroySharedInstance()
        }

    }

    /**
     * 默认开启摄像头
     */
    private fun initLiveType() {
        // Uses the local render view if one exists and allocates one otherwise, so repeated camera
        // toggles do not allocate a new view each time.
        val renderView = video_manager?.findCloudViewView(this.userId)
                ?: video_manager?.allocCloudVideoView(this.userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG)
        if (isOpenLive) {
            //创建本地视频，默认不启动，需要调用本接口才会开启本地视频采集和预览。
            this.cloudDara?.startLocalPreview(mIsFontCamera, renderView)
            imageCamera.setImageDrawable(resources.getDrawable(R.mipmap.camera))
        } else {
            //关闭本地视频，同时会停止推流和预览，并清空最后一帧画面。
            this.cloudDara?.stopLocalPreview()
            imageCamera.setImageDrawable(resources.getDrawable(R.mipmap.close_camera))
        }
        // The local tile is labelled with the doctor's realName, which show() also compares
        // against to mark the local row.
        video_manager?.setNameView(userId,App.getDoctor()?.realName)
        video_manager?.onUserVideoAvailable(this.userId, isOpenLive)

    }

    /**
     * 顶部title
     */
    fun initTabBar() {
        // The back icon behaves like the back key: a remote user present means float, otherwise
        // the user is asked to confirm ending.
        tv_title_v?.text = "ID:  $roomId"
        iv_back.setOnClickListener { _ ->
            if (videoUserId != null) {
                startVideoService(true)
            } else {
                val str = resources.getString(R.string.sdd_video_content)
                finishVideo(str)
            }
        }
        iv_right_v.visibility = View.VISIBLE
        iv_right_v.setImageResource(R.mipmap.icon_hang_up)
        tv_data_tow_v.visibility = View.VISIBLE
        tv_data_tow_v.text = "00:00:00"
        // Hanging up always asks for confirmation before the finish request is sent.
        iv_right_v.setOnClickListener {
            val str = resources.getString(R.string.end_video_content)
            finishVideo(str)
        }
    }


    /**
     * For the back key, super.onKeyDown is skipped, so the default back handling does not run from
     * here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (videoUserId != null) {
                startVideoService(true)
            } else {
                val str = resources.getString(R.string.sdd_video_content)
                finishVideo(str)
            }
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    //音频路由
    private fun audioRoute() {
        if (mAudioRouteFlag) {
            this.cloudDara?.getDeviceManager()?.setAudioRoute(TXDeviceManager.TXAudioRoute.TXAudioRouteSpeakerphone)
            imageSpeaker.setImageDrawable(resources.getDrawable(R.mipmap.speaker))
        } else {
            this.cloudDara?.getDeviceManager()?.setAudioRoute(TXDeviceManager.TXAudioRoute.TXAudioRouteEarpiece)
            imageSpeaker.setImageDrawable(resources.getDrawable(R.mipmap.earpiece))

        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.image_switch -> {//摄像头切换
                // Only the flag and the device camera change; the preview stays in the same render
                // view.
                this.mIsFontCamera = !this.mIsFontCamera
                this.cloudDara?.getDeviceManager()?.switchCamera(this.mIsFontCamera)

            }
            R.id.llMicrophone -> {//麦克风
                isOpenVoice = !isOpenVoice
                initVoiceType()
                ToastUtils.showToast("已${(if (isOpenVoice) "开启" else "关闭")}麦克风")
            }
            R.id.llCamera -> {//摄像头
                isOpenLive = !isOpenLive
                // initLiveType sets video availability again, so the layout ends with the toggled
                // value.
                video_manager?.onUserVideoAvailable(userId, isOpenLive)
                initLiveType()
                ToastUtils.showToast("已${(if (isOpenLive) "开启" else "关闭")}摄像头")
            }
            R.id.llSpeaker -> {//扬声器
                mAudioRouteFlag = !mAudioRouteFlag
                audioRoute()
                ToastUtils.showToast("已${(if (mAudioRouteFlag) "开启" else "关闭")}扬声器")
            }
            R.id.llInvitation -> {//邀请
              getsharedUrl()
            }
            R.id.llParticipate -> {//参与人
                show()
            }
        }
    }

    /**
     * A new dialog is built each time, so it shows the participant list as it is at that moment.
     */
    private fun show() {
        participateView = BottomDialogView(R.layout.video_follow_up_people_dialog, object : BottomDialogView.LayoutViewListener {
            override fun layoutView(v: View) {
                val mRecyclerView = v.findViewById<RecyclerView>(R.id.recyclerView)
                val tvPersonNum = v.findViewById<TextView>(R.id.tv_person_num)
                val ivClose = v.findViewById<ImageView>(R.id.image_ca)
                ivClose.setOnClickListener {
                    participateView?.dismiss()
                }
                val tvSharedUrl = v.findViewById<TextView>(R.id.tv_invite)
                tvSharedUrl.setOnClickListener {
                    participateView?.dismiss()
                    getsharedUrl()
                }
                mRecyclerView.layoutManager = LinearLayoutManager(this@StartVideoFollowActivity)
                val adapter = VideoInviteAdapter()
                mRecyclerView.adapter = adapter

                val mlist = mutableListOf<participateItem>()
                val list = video_manager?.lists
                list?.forEach {
                    // Entries without a name or a userId are left out; the entry whose name equals
                    // the doctor's realName gets a "(我)" suffix, and a missing camera value counts
                    // as on.
                    if (!it.layout?.name.isNullOrEmpty() && it.userId.isNotEmpty()) {
                        if (it.layout?.name == App.getDoctor()?.realName) {
                            mlist.add(participateItem(it.layout?.camera ?: true, it.layout?.name.toString() + "  (我)"))
                        } else {
                            mlist.add(participateItem(it.layout?.camera ?: true, it.layout?.name ?: ""))

                        }

                    }

                }
                // The count is the number of rows kept; for example, three layout entries with one
                // nameless gives 2.
                tvPersonNum.text = "参与随访人(${mlist.size})"
                adapter.setData(mlist)

            }
        })
        participateView?.show(supportFragmentManager, "dialog")
    }

    private fun shared(url: String) {
        // The dialog is built once per url and reused while the url stays the same.
        if (sharedView == null || sharedUrl != url) {
            sharedUrl = url
            sharedView = BottomDialogView(R.layout.video_follow_up_shared_dialog, object : BottomDialogView.LayoutViewListener {
                override fun layoutView(v: View) {
                    //视频链接
                    val tvLink = v.findViewById<TextView>(R.id.tv_link)
                    tvLink.text = url
                    val tvSharedDesc = v.findViewById<TextView>(R.id.tv_shared_desc)
                    tvSharedDesc.text = App.getDoctor()?.realName + "  邀请你参加视频随访"
                    val tvLinkDesc = v.findViewById<TextView>(R.id.tv_link_desc)
                    val tvShared = v.findViewById<TextView>(R.id.tv_shared)
                    tvShared.setOnClickListener {
                        // The copied text is the invite line, the labelled link and the link
                        // description, each on its own line.
                        val mStringBuffer = StringBuffer().append(tvSharedDesc.text).append("\n")
                                .append("视频随访链接：").append(tvLink.text)
                                .append("\n")
                                .append(tvLinkDesc.text)
                        copyText(mStringBuffer.toString())
                        sharedView?.dismiss()
                    }

                }
            }, 0.45f)
        }
        sharedView?.show(supportFragmentManager, "shared_dialog")
    }


    //生成链接
     fun getsharedUrl() {
        showDialogLoad()
        // The loading dialog is dismissed in both callbacks; on success a null url becomes ""
        // before the share dialog is built.
        BaseLoadMode.get().loadVideoData(RetrofitFac.iData.getsharedUrl(Api.VIDEO_TOKEN, "2", "100.0", "and", "bproad",this.callId ?: ""), object : BaseLoadListener<String> {
            override fun fail(message: String?) {
                ToastUtils.showToast(message)
                dismissDialogLoad()
            }

            override fun success(data: String?) {
                dismissDialogLoad()
                shared(data ?: "")
            }

            override fun subDis(d: Disposable) {
                addDisposables(d)
            }
        })
    }


    //弹窗
    fun finishVideo(content: String) {
        // The call ends locally even when the server request fails: both callbacks clear the
        // static state, open the follow-up screen and run finishAc.
        CommonDialog.showConfirmDialog(this, arrayOf("取消", "结束"), content, object : CommonDialog.ConfirmListener {
            override fun onConfirm() {
                showDialogLoad()
                // callId is never null here because initIntent turns a missing value into "".
                BaseLoadMode.get().loadVideoData(RetrofitFac.iData.finishVideo(Api.VIDEO_TOKEN, "2", "100.0", "and", "bproad", mutableMapOf("callId" to callId!!)), object : BaseLoadListener<Any> {
                    override fun fail(message: String?) {
                        ToastUtils.showToast(message)
                        dismissDialogLoad()
                        isShowFloatWindow = false
                        startVideo = null
                        isStartVideoActivity = false
                        startVideoFollowUp()
                        finishAc()
                    }

                    override fun success(data: Any?) {

                        dismissDialogLoad()
                        startVideo = null
                        isShowFloatWindow = false
                        isStartVideoActivity = false
                        //视频议诊跳转随访
                        startVideoFollowUp()
                        finishAc()
                    }

                    override fun subDis(d: Disposable) {
                        addDisposables(d)
                    }
                })

            }

            override fun onCancel() {

            }
        })
    }

    //直接结束视频
    fun finishVideo() {
        BaseLoadMode.get().loadVideoData(RetrofitFac.iData.finishVideo(Api.VIDEO_TOKEN, "2", "100.0", "and", "bproad", mutableMapOf("callId" to callId!!)), object : BaseLoadListener<Any> {
            override fun fail(message: String?) {
                ToastUtils.showToast(message)
                dismissDialogLoad()
                startVideo = null
                isShowFloatWindow = false
                isStartVideoActivity = false
                finishAc()
            }

            override fun success(data: Any?) {
                dismissDialogLoad()
                startVideo = null
                isShowFloatWindow = false
                isStartVideoActivity = false
                finishAc()
            }

            override fun subDis(d: Disposable) {
                addDisposables(d)
            }
        })
    }

    //退出房间并关闭页面
    fun finishAc() {
        // The listener is detached before destroySharedInstance, and startVideo is cleared so the
        // later onDestroy skips its own teardown.
        this.cloudDara?.exitRoom()
        stopService(Intent(this, KeepService::class.java))
        // Clears the stored call id under the "callid" key.
        PreferenceUtils.setStringCallId(this, "callid", "")
        startVideo = null
        isStartVideoActivity = true
        this.cloudDara?.setListener(null)
        this.cloudDara = null
        timer?.cancel()
        TRTCCloud.destroySharedInstance()
        finish()
    }


    //关闭视频，主动调起视频随访
    fun startVideoFollowUp() {
        // Forwards the patient and visit extras from the launching intent unchanged.
        VideoFollowUpActivity.startVideoFollowUp(this, intent.getStringExtra("data_id"), intent.getStringExtra("patient_id"), intent.getStringExtra("visit_id"),intent.getStringExtra("patientName"),intent.getStringExtra("visitName"))
    }

    //时间
    fun startTimer() {
        timer = Timer()
        // With delay 0 the first tick fires at once, so the clock shows one second right away;
        // ticks run on the Timer thread, so the text is set through post.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                time += 1
                val timeString = getTimeStrBySecond((time * 1000))
                tv_data_tow_v.post {
                    tv_data_tow_v.text = timeString
                }
            }
        }, 0, 1000)
    }

    /**
     * 处理音量大小回调
     */
    fun onUserVoiceListener(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?) {
        // Passes the volume list and local id to the layout.
        video_manager?.setOnUserVoiceListener(userVolumes!!, this.userId!!)
        if (isShowFloatWindow) {
            var isVoice: Boolean? = false
            if (userVolumes != null) {
                // Any non-local user id in the list counts as voice, whatever its volume; for
                // example, a list holding the local and one remote user gives true, and a list
                // holding only the local user gives false.
                for (info in userVolumes) {
                    if (info.userId != userId) {
                        isVoice = true
                    }
                }
            }
            binder?.service?.audio = (isVoice!!)
        }
    }


    /**
     * isLevel set to true only refreshes the participant label; otherwise the user whose id
     * matches gets a name on their tile and a join toast.
     */
    fun getVideoUsers(id: String?, isLevel: Boolean) {
        BaseLoadMode.get().loadVideoData(RetrofitFac.iData.getVideoUsers(Api.VIDEO_TOKEN, "2", "100.0", "and", "bproad", this.callId
                ?: ""), object : BaseLoadListener<List<VideoUsersItem>> {
            override fun fail(message: String?) {
                ToastUtils.showToast(message)
            }

            override fun success(data: List<VideoUsersItem>?) {
                tvParticipate.setText("参与($number)")
                if (isLevel) {
                    return
                }
                data?.forEach {
                    if (it.userId == id) {
                        video_manager?.setNameView(id,it.userName)
                        ToastUtils.showToast("${it.userName}加入随访")
                    }

                }

            }

            override fun subDis(d: Disposable) {
                addDisposables(d)
            }
        })
    }


    /**
     * One dialog instance is reused and only shown when not already visible, but its text and
     * buttons are reset on every call.
     */
    private fun showOutNormalDialog(str: String?) {
        if (outFinishDialog == null) {
            outFinishDialog = TipsDialog(this)
        }
        outFinishDialog?.setCanceledOnTouchOutside(false)
        if (outFinishDialog!!.isShowing) {

        } else {
            outFinishDialog?.show()
        }
        outFinishDialog?.setTipsContent(str)
        outFinishDialog?.setCancelText(getString(R.string.cancel))
        outFinishDialog?.setConfirmText(getString(R.string.go_open_p))
        outFinishDialog?.setIsShowCancel(true)
        // Confirming opens the system overlay-permission settings and closes the dialog.
        outFinishDialog?.setConfirmListener { _ ->
            val intent = Intent()
            intent.action = Settings.ACTION_MANAGE_OVERLAY_PERMISSION
            startActivity(intent)
            outFinishDialog?.dismiss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_start_video_follow;
    }
}
