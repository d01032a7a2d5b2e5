/*
 * Lays out a two-party video call inside a RelativeLayout using two TRTCVideoLayout views, each
 * held in a TRTCLayoutEntity slot: position 0 fills the parent and position 1 floats as a small
 * window near the bottom right. Both views are created hidden in the constructor and are added to
 * the layout only when makeFloatLayout runs later through post. Callers bind a user to a slot with
 * allocCloudVideoView according to stream type. They then route audio, video, name and volume
 * events to the matching slot by userId, and onLeave frees a slot. Tapping the small window, or
 * the full-screen user leaving, swaps the two slots through makeFullVideoView, which keeps each
 * entity's index equal to its position in the list.
 */
package com.lordator.bp_road.kotlin.weight

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.lordator.bp_road.R
import com.lordator.bp_road.kotlin.utils.ToastUtils
import com.lordator.red.trail.bean.base.BaseBean
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloudDef

/**
 * 视频通话固定布局
 */
class TRTCVideoLayoutManager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Position 0 holds MATCH_PARENT params for the full-screen slot and position 1 holds the small
     * window's params; both are built from the view's size in makeFloatLayout.
     */
    private var mFloatParamList: List<LayoutParams>? = null
    /**
     * Has exactly two entries after initView, with position 0 full screen and position 1 floating;
     * makeFullVideoView reorders these entries instead of moving views between containers.
     */
    private var mLayoutEntityList: MutableList<TRTCLayoutEntity>? = null // 本地数据列表
    private var mSelfUserId: String? = null // 本人用户id

    init {
        initView(context)
    }

    /**
     * 初始化实体
     */
    private fun initView(context: Context) {
        mLayoutEntityList = mutableListOf()
        (0..1).forEach {
            val mRtcRoomVideoView = TRTCVideoLayout(context)
            mRtcRoomVideoView.visibility = View.GONE
            mRtcRoomVideoView.setBackgroundColor(Color.BLACK)
            // Neither view is movable yet; makeFloatLayout turns this on for position 1 once the
            // views are placed.
            mRtcRoomVideoView.setMoveAble(false)
            val trtcLayoutEntity = TRTCLayoutEntity()
            trtcLayoutEntity.layout = mRtcRoomVideoView
            trtcLayoutEntity.index = it

            // The drawable given to setBack belongs to the view, not to the position, so it moves
            // with the view when makeFullVideoView swaps the slots.
            if (it==0){
                mRtcRoomVideoView.setBack(R.drawable.video_h_back)
            }else{
                mRtcRoomVideoView.setBack(R.drawable.video_back_blck)
            }

            mLayoutEntityList?.add(trtcLayoutEntity)
        }
        // Deferred with post so the width and height read by initFloatParamList are taken later,
        // not during construction while they are still 0.
        post { makeFloatLayout() }
    }

    /**
     * 设置本人id
     */
    fun setMySelfUserId(userId: String?) {
        mSelfUserId = userId
    }


    /**
     * Returns the live list rather than a copy, so any change a caller makes alters the slots this
     * manager reads.
     */
    val lists: MutableList<TRTCLayoutEntity>? get() {
        return mLayoutEntityList
    }

    /**
     * 查找用户对应视频video
     */
    fun findCloudViewView(userId: String?): TXCloudVideoView? {
        // Matches only the first slot with this userId and makes it visible as a side effect;
        // returns null when the list or id is null or when no slot matches.
        mLayoutEntityList?.let {layoutList->
            userId?.let {
                layoutList.firstOrNull { it.userId == userId }?.let { trtcLayoutEntity ->
                    trtcLayoutEntity.layout?.visibility = View.VISIBLE
                    return trtcLayoutEntity.layout?.let {
                        it.getVideoView()
                    }
                }
            }
        }
        return null
    }

    /**
     * 设置用户是否静音
     */
    fun onUserAudioAvailable(userId: String?, isVideoAvailable: Boolean) {
        mLayoutEntityList?.let {layoutList->
            userId?.let {
                for (trtcLayoutEntity in layoutList) {
                    if (trtcLayoutEntity.userId == userId) {
                        trtcLayoutEntity.layout?.setForbiddenSound(isVideoAvailable)
                    }
                }
            }
        }
    }

    /**
     * 设置对方层操作状态
     */
    fun onUserVideoAvailable(userId: String?, available: Boolean) {
        mLayoutEntityList?.let {layoutList->
            userId?.let {
                for (trtcLayoutEntity in layoutList) {
                    if (trtcLayoutEntity.userId == userId) {
                        trtcLayoutEntity.layout?.setCamera(available)
                    }
                }
            }
        }
    }

    /**
     * 关闭时移除用户
     */
    fun onLeave(leaveId: String?) {
        // Receives the index field of the leaving slot, so the check below can tell whether the
        // full-screen user left; stays -1 when no slot matches.
        var leftIndex=-1
        mLayoutEntityList?.let {layoutList->
            leaveId?.let {
                for ((index,trtcLayoutEntity) in layoutList.withIndex()) {
                    if (trtcLayoutEntity.userId == leaveId) {
                        leftIndex=trtcLayoutEntity.index
                        ToastUtils.showToast(trtcLayoutEntity.layout?.name + "退出随访")
                        // An empty userId frees the slot, so later lookups by the old id no longer
                        // match it, and streamType goes back to its -1 default.
                        trtcLayoutEntity.userId = ""
                        trtcLayoutEntity.streamType = -1
                        trtcLayoutEntity.layout?.visibility = View.GONE
                        trtcLayoutEntity.layout?.initData()
                        mLayoutEntityList?.set(index,trtcLayoutEntity)
                    }
                }
                // When the full-screen user leaves, the floating slot is promoted: user B at
                // position 1 becomes full screen and the emptied, hidden slot moves into the small
                // window.
                if (leftIndex ==0){
                    makeFullVideoView(1)
                }
            }
        }
    }

    fun setNameView(userId: String?,name:String?){
        mLayoutEntityList?.let {layoutList->
            userId?.let {
                for (trtcLayoutEntity in layoutList) {
                    if (trtcLayoutEntity.userId == userId) {
                        trtcLayoutEntity.layout?.setName(name)
                    }
                }
            }
        }
    }

    /**
     * 监听用户说话声音
     */
    fun setOnUserVoiceListener(userVolumes: ArrayList<TRTCCloudDef.TRTCVolumeInfo>?, userId: String?) {
        // Becomes true when userVolumes has an entry with an empty userId; in that case the slot
        // of userId gets status 0, and otherwise it gets status 1 below.
        var isNobody = false
        userVolumes?.let {
            for (trtcVolumeInfo in it) {
                if (trtcVolumeInfo.userId.isNullOrEmpty()) {
                    mLayoutEntityList?.let {layoutList->
                        for (trtcLayoutEntity in layoutList) {
                            if (trtcLayoutEntity.userId == userId) {
                                trtcLayoutEntity.layout?.setStatus(0)
                                isNobody = true
                            }
                        }
                    }
                }
            }
        }
        if (!isNobody) {
            mLayoutEntityList?.let {layoutList->
                for (trtcLayoutEntity in layoutList) {
                    if (trtcLayoutEntity.userId == userId) {
                        trtcLayoutEntity.layout?.setStatus(1)
                    }
                }
            }
        }
        // Final pass: each slot whose userId appears in userVolumes (an empty id standing for the
        // userId passed in) gets status 0, every other slot gets 1.
        mLayoutEntityList?.let {layoutList->
            for (entity in layoutList) {
                // A separate flag for each slot, reset before userVolumes is scanned; a null
                // userVolumes leaves it false, so the slot gets status 1.
                var isNobody = false
                userVolumes?.let {
                    for (trtcVolumeInfo in it) {
                        if (entity.userId == trtcVolumeInfo.userId ||
                            (trtcVolumeInfo.userId.isNullOrEmpty() && entity.userId == userId)) {
                            entity.layout?.setStatus(0)
                            isNobody = true
                        }
                    }
                }
                if (!isNobody) {
                    entity.layout?.setStatus(1)
                }
            }
        }
    }

    /**
     * 刷新或者新增
     *
     * @param userId     用户 Id
     * @param streamType 流类型
     * @return TXCloudVideoView 是刷新成功的 View，如果为 null 说明刷新失败。
     * 刷新失败的原因可能是 userId 为空，或者流类型既不是大画面也不是辅流。
     */
    fun allocCloudVideoView(userId: String?, streamType: Int): TXCloudVideoView? {
        // BIG always binds position 0 and SUB always binds position 1, overwriting any userId
        // already held there.
        var trtcLayoutEntity:TRTCLayoutEntity?=null
        mLayoutEntityList?.let {layoutList->
            userId?.let { uid ->
                when (streamType) {
                    TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG -> {
                        // Position 0 is whichever entity is full screen right now, because
                        // makeFullVideoView reorders the list.
                        trtcLayoutEntity = layoutList[0]
                        trtcLayoutEntity?.apply {
                            this.userId = uid
                            this.streamType = streamType
                            layout?.visibility = View.VISIBLE
                            return layout?.getVideoView()
                        }
                    }
                    TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB -> {
                        trtcLayoutEntity = layoutList[1]
                        trtcLayoutEntity?.apply {
                            this.userId = uid
                            this.streamType = streamType
                            layout?.visibility = View.VISIBLE
                            return layout?.getVideoView()
                        }
                    }
                    else -> {}
                }
            }
        }
        return null
    }

    /**
     * 创建初始view
     */
    private fun makeFloatLayout() {
        // Params are built only when absent or empty, so any later call reuses the size read the
        // first time.
        mFloatParamList?.let {floatParamList->
            if (floatParamList.isEmpty()){
                mFloatParamList =initFloatParamList(width,height)
            }
        }?:let{
            mFloatParamList =initFloatParamList(width,height)
        }
        mLayoutEntityList?.let {layoutList->
            mFloatParamList?.let {floatParamList->
                for (index in layoutList.indices) {
                    val entity = layoutList[index]
                    val param = floatParamList!![index]
                    entity.layout?.layoutParams = param
                    // Only the floating view at position 1 is movable. Every view gets a click
                    // listener, but a tap on position 0 is rejected by makeFullVideoView.
                    entity.layout?.setMoveAble(index != 0)
                    addFloatViewClickListener(entity.layout)
                    addView(entity.layout)
                }
            }
        }
    }

    /**
     * 小窗口添加点击监听
     */
    private fun addFloatViewClickListener(view: TRTCVideoLayout?) {
        // Looks up the entity when the click happens rather than capturing an index, because swaps
        // change the index while the view stays the same.
        view?.setOnClickListener {
            mLayoutEntityList?.let {layoutList->
                layoutList.firstOrNull { it.layout==view }?.let {entity ->
                    makeFullVideoView(entity.index)
                }
            }
        }
    }

    /**
     * 将指定位置的视图设为全屏
     */
    fun makeFullVideoView(index: Int) {
        // Position 0 is already full screen, so it is never promoted; out-of-range indices are
        // ignored as well.
        if (!(mLayoutEntityList != null && index > 0 && mLayoutEntityList!!.size > index)) {
            return
        }
        mLayoutEntityList?.let {layoutList->
            val smallEntity = layoutList[index]
            // Swaps the layout params and index fields of the two entities, then puts each one at
            // the other's list position. With index 1, view A full and B small becomes B full with
            // index 0 and A small with index 1.
            val layoutParams = smallEntity.layout?.layoutParams
            val bigEntity = layoutList[0]
            val bigLayoutParams = bigEntity.layout?.layoutParams
            smallEntity.layout?.layoutParams = bigLayoutParams
            smallEntity.index = 0
            bigEntity.layout?.layoutParams = layoutParams
            bigEntity.index = index
            // The view now full screen stops being movable and loses its click listener; the view
            // now small becomes movable and clickable.
            smallEntity.layout?.setMoveAble(false)
            smallEntity.layout?.setOnClickListener(null)
            bigEntity.layout?.setMoveAble(true)
            addFloatViewClickListener(bigEntity.layout)
            layoutList[0] = smallEntity
            layoutList[index] = bigEntity
            // Raising the children in list order leaves the small window last, on top of the
            // full-screen view.
            for (entity in layoutList) {
                bringChildToFront(entity.layout)
            }
        }
    }

    /**
     * 初始化view坐标实体集合
     */
    private fun initFloatParamList(width: Int, height: Int): MutableList<LayoutParams> {
        // Position 0 fills the parent and position 1 is a 120x180 dp window placed by margins. If
        // dip2px gives 3 px per dp, a 1080x1920 view gets leftMargin 1080-45-360=675 and topMargin
        // 1920-(150+30+540)-540=660.
        val rtcParamList: MutableList<LayoutParams> = mutableListOf()
        rtcParamList.add(LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val bottomMargin10 = ToastUtils.dip2px(10F)
        val rightMargin = ToastUtils.dip2px(15F)
        val bottomMargin = ToastUtils.dip2px(50f)
        val layoutParams = LayoutParams(ToastUtils.dip2px(120f), ToastUtils.dip2px(180f))
        layoutParams.addRule(ALIGN_PARENT_RIGHT, TRUE)
        layoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE)
        layoutParams.leftMargin = width - rightMargin - ToastUtils.dip2px(120f)
        layoutParams.topMargin = height - (bottomMargin + bottomMargin10 + ToastUtils.dip2px(180F)) - ToastUtils.dip2px(180f)
        rtcParamList.add(layoutParams)
        return rtcParamList
    }
    /**
     * One slot: the view, its current position and the user and stream bound to it.
     */
    class TRTCLayoutEntity : BaseBean() {
        var layout: TRTCVideoLayout? = null // view容器
        /**
         * Mirrors the entity's position in mLayoutEntityList; makeFullVideoView keeps the two in
         * step, and click handling relies on that.
         */
        var index = -1 // view位置
        /**
         * The empty string marks a free slot; onLeave resets it to empty.
         */
        var userId = "" // 用户id
        var streamType = -1 // 视频的流格式
    }
}
