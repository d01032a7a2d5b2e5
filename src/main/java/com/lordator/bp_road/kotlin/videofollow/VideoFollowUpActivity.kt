/*
 * Runs the screen shown before a video follow-up call. It previews the local camera through the
 * shared TRTCCloud instance and lets the user switch the microphone, camera and speaker on or off.
 * On init it requests a token and stores it in Api.VIDEO_TOKEN; only after that does it fetch the
 * user signature and end any call whose id is still saved in preferences. Pressing start asks the
 * server for a room, releases the shared TRTC instance, saves the call id and launches
 * StartVideoFollowActivity with the three switch states. Static flags on StartVideoFollowActivity
 * decide whether TRTC is set up here or the running call screen is simply brought back.
 */
package com.lordator.bp_road.kotlin.videofollow

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import com.lordator.bp_road.App
import com.lordator.bp_road.R
import com.lordator.bp_road.entity.MenuItem
import com.lordator.bp_road.kotlin.base.BaseLoadListener
import com.lordator.bp_road.kotlin.base.BaseLoadMode
import com.lordator.bp_road.kotlin.base.RetrofitFac
import com.lordator.bp_road.kotlin.base.RoomIdData
import com.lordator.bp_road.kotlin.base.UserSigData
import com.lordator.bp_road.kotlin.base.VideoToken
import com.lordator.bp_road.kotlin.utils.ToastUtils
import com.lordator.bp_road.kotlin.weight.RightWindow
import com.lordator.bp_road.kotlin.weight.VideoDataManager
import com.lordator.bp_road.ui.widget.HeadView
import com.lordator.red.trail.ui.base.activity.BaseActivity
import com.lordator.red.trail.ui.follow.activity.VideoFollowUpRecordActivity
import com.baidu.ocr.ui.util.PreferenceUtils
import com.chen.parsecolumnlibrary.http.Api
import com.tencent.liteav.device.TXDeviceManager
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_video_follow_up.*

class VideoFollowUpActivity : BaseActivity(), View.OnClickListener {


    // Holds the shared TRTCCloud from initTRTC. It is set to null whenever the shared instance is
    // destroyed, and initLiveType then creates it again on its next call.
    private var cloudDara: TRTCCloud? = null

    // Created on the first tap of iv_right and reused after that; each tap shows or hides it.
    private var rightWindow: RightWindow? = null

    // Filled by startVideoFollow. While it is null, getRoomId fetches it instead of requesting a
    // room, so the start button has to be tapped again.
    private var userSigData: UserSigData? = null

    // Rebuilt from the current intent in initIntent, including after onNewIntent. It supplies the
    // names shown on screen and the ids sent with the room and record requests.
    private var videoDataManager: VideoDataManager? = null

    // Cleared and refilled in init, so repeated init calls still leave a single record-history
    // entry.
    private var rightMenus: MutableList<MenuItem> = arrayListOf()

    // Camera, microphone and speaker switches. Each is flipped in onClick, applied by its init
    // method, and passed unchanged to StartVideoFollowActivity when a room is granted.
    private var isOpenLive: Boolean = true

    private var isOpenVoice: Boolean = true

    private var isOpenAudio: Boolean = true

    // Passed as the first argument of startLocalPreview; nothing in this class changes it.
    private var mIsFontCamera = true;//默认使用前置摄像头

    override fun onStart() {
        super.onStart()
        //视频页面已启动时，直接回到视频页面
        if (StartVideoFollowActivity.isStartVideoActivity && StartVideoFollowActivity.startVideo != null) {
            // Runs only when the flag and the stored activity are both set. isShowFloatWindow is
            // cleared before the call screen is started, in the same way as in the start button
            // handler.
            val intent = Intent(this, StartVideoFollowActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            StartVideoFollowActivity.isShowFloatWindow = false
            startActivity(intent)
        }
    }

    override fun initIntent() {
        super.initIntent()
        videoDataManager = VideoDataManager(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent must come first so that initIntent builds VideoDataManager from the new extras
        // rather than the ones the activity was created with. init then repeats the whole setup.
        setIntent(intent)
        initIntent()
        init()
    }

    override fun init() {
        toolbar?.setNavigationIcon(R.drawable.ac_default_back)
        toolbar?.title = ""
        setSupportActionBar(toolbar)
        toolbar?.setNavigationOnClickListener {
            finish()
        }
        mHeadView.setOnHeadViewClickListener(object : HeadView.OnHeadViewClickListener {
            override fun onLeft(ivleft: ImageView) {
                finish()
            }

            override fun onRight(ivright: ImageView) {

            }
        })
        tv_title.text = resources.getString(R.string.video_follow_up)
        iv_right.setImageResource(R.drawable.right_open)
        iv_right.visibility = View.VISIBLE
        iv_right.setOnClickListener(this)
        iv_voice.setOnClickListener(this)
        iv_camera.setOnClickListener(this)
        iv_ear.setOnClickListener(this)
        // Requests a room only when no floating call window is shown; otherwise the running call
        // screen is reopened instead.
        tv_btn_start.setOnClickListener {
            //判断是不是已经在floatWindow页面了
            if (!StartVideoFollowActivity.isShowFloatWindow)
                getRoomId()
            else {
                val intent = Intent(this, StartVideoFollowActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                StartVideoFollowActivity.isShowFloatWindow = false
                startActivity(intent)
            }
        }
        rightMenus.clear()
        rightMenus.add(MenuItem(R.string.record_history, -1))
        tv_value.text = videoDataManager?.visitName
        // A null patientName is appended as the text null.
        tv_follow_object.text = StringBuilder("与 ").append(videoDataManager?.patientName).append("  视频随访").toString()
        // TRTC setup, the token request and the three device states are skipped while a floating
        // call window is shown.
        if (!StartVideoFollowActivity.isShowFloatWindow) {
            initTRTC()
            getToken()
            initLiveType()
            initAudio()
            initVoiceType()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_video_follow_up

    // Each device button flips its flag, shows a toast with the new state, and reapplies the state
    // to the icon and to TRTC.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_right -> showRightWindow()
            R.id.iv_voice -> {
                isOpenVoice = !isOpenVoice
                ToastUtils.showToast(if (isOpenVoice) "已开启麦克风" else "已关闭麦克风")
                initVoiceType()
            }
            R.id.iv_camera -> {
                isOpenLive = !isOpenLive
                ToastUtils.showToast(if (isOpenLive) "已开启摄像头" else "已关闭摄像头")
                initLiveType()
            }
            R.id.iv_ear -> {
                isOpenAudio = !isOpenAudio
                ToastUtils.showToast(if (isOpenAudio) "已开启扬声器" else "已关闭扬声器")
                initAudio()
            }
        }
    }

    // setData is called on every tap, so the window always shows the current rightMenus. The
    // record-history item opens VideoFollowUpRecordActivity with the visit's dataId.
    private fun showRightWindow() {
        if (rightWindow == null) {
            rightWindow = RightWindow(this)
            rightWindow?.setVisitItemClickListener(object : RightWindow.VisitItemClickListener {
                override fun itemVisit(itemData: MenuItem) {
                    if (itemData.titleId == R.string.record_history) {
                        VideoFollowUpRecordActivity.startVideoFollowUpRecord(this@VideoFollowUpActivity, videoDataManager?.dataId)
                    }
                }
            })
        }
        rightWindow?.setData(rightMenus)
        if (rightWindow?.isShowing()!!) {
            rightWindow?.dismiss()
        } else {
            rightWindow?.showPopupWindow(iv_right)
        }
    }

    /**
     * 开启视频随访
     */
    fun startVideoFollow() {
        showDialogLoad()
        // Sends the bearer token from Api.VIDEO_TOKEN, so this must run after getToken has set it.
        // On success the camera state is reapplied, which recreates TRTC if it was released.
        BaseLoadMode.get().loadVideoData(RetrofitFac.iData.getUserSing(Api.VIDEO_TOKEN,  "2", "100.0", "and", "bproad"), object : BaseLoadListener<UserSigData> {
            override fun subDis(d: Disposable) {
                addDisposables(d)
            }

            override fun fail(message: String?) {
                ToastUtils.showToast(message)
                dismissDialogLoad()
            }

            override fun success(data: UserSigData?) {
                dismissDialogLoad()
                userSigData = data
                initLiveType()
            }
        })
    }

    /**
     * 获取视频随访 token
     */
    fun getToken() {
        showDialogLoad()
        // The request body carries the doctor's userId and the id of the project at
        // App.project_index.
        BaseLoadMode.get().loadVideoData(RetrofitFac.iData.getToken(mutableMapOf("source" to 2, "version" to "100.0"
                , "device" to "and", "projectId" to App.getDoctor().project[App.project_index]?.id, "userId" to App.getDoctor().userId)), object : BaseLoadListener<VideoToken> {
            override fun subDis(d: Disposable) {
                addDisposables(d)
            }

            override fun fail(message: String?) {
                ToastUtils.showToast(message)
                dismissDialogLoad()
            }

            override fun success(data: VideoToken?) {
                dismissDialogLoad()
                // The token is stored globally with a Bearer prefix and passed as the first
                // argument of every later request. This is why startVideoFollow and finishVideo
                // are only called after this line.
                Api.VIDEO_TOKEN = "Bearer " + data?.token
                startVideoFollow()
                finishVideo()
            }
        })
    }

    // Requests a room for this patient, visit and data id. It needs userSigData, which
    // startVideoFollow supplies.
    fun getRoomId() {
        if (userSigData == null) {//为空时先重新获取 userSig
            startVideoFollow()
            return;
        }
        showDialogLoad()
        BaseLoadMode.get().loadVideoData(RetrofitFac.iData.getRoomId(Api.VIDEO_TOKEN,"2","100.0","and","bproad", mutableMapOf("projectId" to App.getDoctor().project[App.project_index]?.id, "patientId" to videoDataManager?.patientId, "visitId" to videoDataManager?.visitId, "dataId" to videoDataManager?.dataId)), object : BaseLoadListener<RoomIdData> {
            override fun subDis(d: Disposable) {
                addDisposables(d)
            }
            override fun fail(message: String?) {
                ToastUtils.showToast(message)
                dismissDialogLoad()
            }

            override fun success(data: RoomIdData?) {
                dismissDialogLoad()
                if (data != null) {//跳转进入视频
                    // The listener is cleared and the shared TRTC instance destroyed before
                    // StartVideoFollowActivity starts. Nulling cloudDara makes later camera calls
                    // here create a new instance.
                    cloudDara?.setListener(null)
                    cloudDara = null
                    TRTCCloud.destroySharedInstance()
                    // The call id is saved under callid so that finishVideo can end this call
                    // later, for example after the next getToken.
                    PreferenceUtils.setStringCallId(this@VideoFollowUpActivity, "callid", data.callId)
                    StartVideoFollowActivity.startLiveVideo(this@VideoFollowUpActivity, userSigData?.userId, userSigData?.userSig, userSigData?.sdkAppId ?: 0, data.callNum,
                            data.callId, isOpenVoice, isOpenLive, isOpenAudio,
                            videoDataManager?.dataId, videoDataManager?.patientId, videoDataManager?.visitId,videoDataManager?.patientName,videoDataManager?.visitName)

                }
                //休眠摄像头
                iv_camera.setImageDrawable(resources.getDrawable(R.mipmap.close_camera))
                // Runs even when the response data is null. Because isOpenLive ends up false, a
                // later initLiveType keeps the preview off.
                isOpenLive = false
            }
        })
    }

    /**
     * 调整声音
     */
    private fun initVoiceType() {
        // The icon and TRTC local audio follow isOpenVoice. When cloudDara is null, only the icon
        // changes.
        if (isOpenVoice) {
            iv_voice.setImageDrawable(resources.getDrawable(R.mipmap.voice))
            cloudDara?.startLocalAudio(3)
        } else {
            iv_voice.setImageDrawable(resources.getDrawable(R.mipmap.mute))
            cloudDara?.stopLocalAudio()
        }
    }

    /**
     * 开关摄像头
     */
    private fun initLiveType() {
        // cloudDara is null after getRoomId or onDestroy has released it, so the instance is
        // recreated before the preview is started or stopped.
        if (cloudDara == null) {
            initTRTC()
        }
        if (isOpenLive) {
            iv_camera.setImageDrawable(resources.getDrawable(R.mipmap.camera))
            // Renders into video_managers, with mIsFontCamera choosing the camera.
            cloudDara?.startLocalPreview(mIsFontCamera, video_managers)
        }else{
            iv_camera.setImageDrawable(resources.getDrawable(R.mipmap.close_camera))
            cloudDara?.stopLocalPreview()
        }
    }

    /**
     * 调整扬声器
     */
    private fun initAudio() {
        if (isOpenAudio) {
            iv_ear.setImageDrawable(resources.getDrawable(R.mipmap.speaker))
            // The audio route is set through TRTC's device manager: speakerphone when isOpenAudio
            // is true, earpiece otherwise.
            cloudDara?.deviceManager?.setAudioRoute(TXDeviceManager.TXAudioRoute.TXAudioRouteSpeakerphone)
        } else {
            iv_ear.setImageDrawable(resources.getDrawable(R.mipmap.earpiece))
            cloudDara?.deviceManager?.setAudioRoute(TXDeviceManager.TXAudioRoute.TXAudioRouteEarpiece)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The release is skipped while a floating call window is shown, which leaves the shared
        // instance alive in that state.
        if (!StartVideoFollowActivity.isShowFloatWindow) {
            cloudDara?.setListener(null)
            cloudDara = null
            TRTCCloud.destroySharedInstance()
        }

    }

    /**
     * 初始化 腾讯视频设备
     */
    private fun initTRTC() {
        // sharedInstance returns one process-wide object, which is why every release in this class
        // calls destroySharedInstance rather than just dropping the reference.
        cloudDara = TRTCCloud.sharedInstance(this)
        // 配置视频编码参数
        val encParmas = TRTCCloudDef.TRTCVideoEncParam()
        // Encoder settings are 1280x720 at 15 fps with videoBitrate 600, and the resolution is
        // allowed to adapt.
        encParmas.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720
        encParmas.videoFps = 15
        encParmas.videoBitrate = 600
        encParmas.videoResolutionMode = 1
        encParmas.enableAdjustRes = true
        cloudDara?.setVideoEncoderParam(encParmas)

        // 设置美颜风格
        val mBeautyManager = cloudDara?.beautyManager
        mBeautyManager?.setBeautyStyle(0)
        // 设置视频填充模式（画面尺寸大于窗口时，居中裁剪画面四周填满view）
        cloudDara?.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL)


        // 设置远端视频流类型
        cloudDara?.setRemoteVideoStreamType(userSigData?.userId, 1);

        /**
         * 当主播退房时，或者关闭本地视频时
         */
        val bmp = BitmapFactory.decodeResource(getResources(), R.drawable.video_back)
        cloudDara?.setVideoMuteImage(bmp, 5)
    }
    /**
     * 结束视频聊天
     */
    fun finishVideo() {
        // Does nothing when no call id has been saved. Otherwise it asks the server to end that
        // call and ignores both the success and the failure result.
        if (PreferenceUtils.getStringCallId(this, "callid").isNullOrEmpty()) {
            return
        }
        BaseLoadMode.get().loadVideoData(RetrofitFac.iData.finishVideo(Api.VIDEO_TOKEN, "2", "100.0", "and", "bproad",
                mutableMapOf("callId" to PreferenceUtils.getStringCallId(this, "callid"))), object : BaseLoadListener<Any> {
            override fun subDis(d: Disposable) {
                addDisposables(d)
            }

            override fun fail(message: String?) {
            }

            override fun success(data: Any?) {
            }
        })
    }


    companion object {
        /**
         * The parameter order puts patientName before visitId, but each value is stored under its
         * own extra key.
         */
        fun startVideoFollowUp(context: Context, dataId: String?, patientId: String?, patientName: String?, visitId: String?, visitName: String?) {
            context.startActivity(Intent(context, VideoFollowUpActivity::class.java)
                    .putExtra("data_id", dataId)
                    .putExtra("patient_id", patientId)
                    .putExtra("visit_id", visitId)
                    .putExtra("patientName", patientName)
                    .putExtra("visitName", visitName)
            )
        }
    }

    // Relaunches this activity with the extras of the current intent, passed in the companion's
    // parameter order.
    fun startVideoFollowUp() {
        startVideoFollowUp(this, intent.getStringExtra("data_id"), intent.getStringExtra("patient_id"), intent.getStringExtra("patientName")
                , intent.getStringExtra("visit_id"), intent.getStringExtra("visitName"))
    }
}
