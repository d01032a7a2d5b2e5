/*
 * A video tile that inflates a layout holding a TXCloudVideoView, a status icon, a nickname label
 * and a background frame, and keeps per-tile state: the audio type, the mute flag and whether
 * video is shown. Every touch goes through a GestureDetector. A single tap calls the listener
 * saved by setOnClickListener, and a scroll moves the tile by its margins when moving is enabled.
 * Once setForbiddenSound(true) is called, setStatus is ignored until the tile is unmuted.
 */
package com.lordator.bp_road.kotlin.weight

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lordator.bp_road.R
import com.tencent.rtmp.ui.TXCloudVideoView

class TRTCVideoLayout : RelativeLayout,View.OnClickListener{
    private var mVideoView: TXCloudVideoView? = null
    private var mClickListener: OnClickListener? = null
    /**
     * Dragging stays off until setMoveAble(true) is called.
     */
    private var mMoveEnable = false
    private var imageStatus:ImageView?=null
    private var tv_nickName:TextView?=null
    private var frameLayout:FrameLayout?=null


    /**
     * This starts at 0. The audio getter reports true only while it is 0.
     */
    private var typeAudio = 0
    private var isForbiddenSound = false
    private var isCamera = false
    override fun onClick(v: View?) {

    }

    constructor(context: Context) : this(context,null,0)
    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs,0)
    /**
     * isCamera is set to true here, but the video view's visibility is left as the layout defines
     * it.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        initFuncLayout()
        initGestureListener()
        isCamera = true
    }

    private fun initFuncLayout(){
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.layout_trtc_func,this,true) as ViewGroup
        mVideoView = view.findViewById<TXCloudVideoView>(R.id.trtc_tc_cloud_view)
        imageStatus = view.findViewById(R.id.imageStatus)
        tv_nickName = view.findViewById(R.id.tv_nickName)
        frameLayout = view.findViewById(R.id.frameLayout)

    }

    /**
     * Resets the tile for reuse: dragging off, mute cleared and video hidden. The status icon and
     * the name keep their last values.
     */
    fun initData(){
        mMoveEnable = false
        isForbiddenSound = false
        isCamera = true
        mVideoView?.visibility = View.GONE
    }

    fun getVideoView(): TXCloudVideoView? {
        return mVideoView
    }

    val name: String get() {
        // Reads the label back, so after setName(null) it returns an empty string.
        return tv_nickName?.text.toString()
    }

    // 是否禁言
    val forbiddenSound: Boolean get() {
        return isForbiddenSound
    }

    // 是否存在视频
    val camera: Boolean get() {
        return isCamera
    }

    fun setBack(layout:Int){
        frameLayout?.setBackgroundResource(layout)
    }

    fun setTypeAudio(type:Int){
        typeAudio = type
    }

    fun getTypeAudio():Int{
        return typeAudio
    }

    val audio: Boolean get() {
        return typeAudio == 0
    }

    fun setStatus(type: Int){
        // While muted, this returns early, so neither the icon nor typeAudio changes. For example,
        // setStatus(0) during a mute leaves typeAudio as it was.
        if (isForbiddenSound) return
        // Values other than 0 or 1 change no icon but are still stored in typeAudio.
        when(type){
            0 -> {
                imageStatus?.setImageResource(R.mipmap.icon_zzsh)
            }
            1 -> {
                imageStatus?.setImageResource(R.mipmap.icon_mysh)
            }
        }
        typeAudio = type
    }

    fun setCamera(value:Boolean){
        isCamera = value
        if (value){
            mVideoView?.visibility = View.VISIBLE
        }else{
            mVideoView?.visibility = View.GONE
        }
    }

    // 设置禁言
    fun setForbiddenSound(value:Boolean){
        if (value){
            isForbiddenSound = true
            imageStatus?.setImageResource(R.mipmap.icon_jy)
        }else{
            isForbiddenSound = false
            // Unmuting always shows the same icon as setStatus(1), whatever typeAudio holds.
            // typeAudio itself is not touched.
            imageStatus?.setImageResource(R.mipmap.icon_mysh)
        }
    }

    fun setName(nickName: String?){
        tv_nickName?.text = nickName?:""
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initGestureListener(){
        val listener = GestureDetector(context,object :GestureDetector.SimpleOnGestureListener(){
                // Returning true here keeps the detector receiving the rest of the gesture.
                // Without it, taps and scrolls would not be reported.
                override fun onDown(e: MotionEvent): Boolean {
                    return true
                }

                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    if (mClickListener != null){
                        mClickListener?.onClick(this@TRTCVideoLayout)
                    }
                    return true
                }

                override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                    // Returning false leaves the event unconsumed while dragging is off.
                    if (!mMoveEnable) return false
                    val layoutParams: ViewGroup.LayoutParams? = layoutParams
                    // Margins are changed only when the params are RelativeLayout params.
                    if (layoutParams is LayoutParams){
                        val params: LayoutParams = layoutParams
                        // The offset from the down event e1 to the current event e2 is added to
                        // the current margin on each scroll callback. For example, a margin of 100
                        // with the touch moving from x 20 to x 30 gives 110.
                        params.leftMargin = (params.leftMargin + (e2.x - e1.x)).toInt()
                        params.topMargin = (params.topMargin + (e2.y - e1.y)).toInt()
                        setLayoutParams(params)
                    }
                    return true
                }
            })

        setOnTouchListener(object :OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                return listener.onTouchEvent(event)
            }
        })
    }

    /**
     * The listener is stored rather than passed to the base class, so it fires only from
     * onSingleTapUp.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        mClickListener = l
    }

    fun setMoveAble(isMove:Boolean){
        mMoveEnable = isMove
    }


}
