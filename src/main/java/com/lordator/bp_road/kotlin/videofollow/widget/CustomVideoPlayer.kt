/*
 * Extends the library's standard video player with a speed picker: a label showing the current
 * rate and a radio group of four fixed rates (0.5, 1.0, 1.5, 2.0). Tapping the label swaps it for
 * the group, with the current rate checked. Tapping a rate applies it and swaps back. Any
 * touch-down outside the group also swaps back, and cloneParams copies the label text to another
 * player instance. init looks up every view, so the custom layout must contain rg_speed, tv_speed
 * and rb_speed1 to rb_speed4.
 */
package com.lordator.bp_road.kotlin.videofollow.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.lordator.bp_road.R
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer

class CustomVideoPlayer: StandardGSYVideoPlayer {

    /**
     * Each handler below sets this group and tvSpeed to opposite visibility, so only one of the
     * two shows at a time.
     */
    private var  rgSpeed: RadioGroup? = null
    var tvSpeed: TextView? = null
    constructor(context: Context?, attributeSet: AttributeSet): super(context, attributeSet)

    constructor(context: Context?, fullFlag: Boolean): super(context, fullFlag)

    constructor(context: Context?): super(context)

    override fun getLayoutId(): Int {
        return R.layout.video_control_view
    }

    override fun init(context: Context?) {
        super.init(context)
        rgSpeed = findViewById(R.id.rg_speed)
        tvSpeed = findViewById(R.id.tv_speed)
        // The label is the Float's text plus "x", so 1.0f shows "1.0x" and 0.5f shows "0.5x".
        tvSpeed?.text = speed.toString() + "x"
        tvSpeed?.let {
            it.setOnClickListener {
                rgSpeed?.visibility = VISIBLE
                tvSpeed?.visibility = GONE
                // Checks the group child at index 0 to 3 that matches the current rate; a rate
                // other than these four leaves the check unchanged.
                when (speed) {
                    0.5f -> {
                        initRgSpeedUI(0)
                    }
                    1.0f -> {
                        initRgSpeedUI(1)
                    }
                    1.5f -> {
                        initRgSpeedUI(2)
                    }
                    2f -> {
                        initRgSpeedUI(3)
                    }
                }
            }
        }
        findViewById<RadioButton>(R.id.rb_speed1).setOnClickListener {
            setPlaySpeed(0.5f)
        }
        findViewById<RadioButton>(R.id.rb_speed2).setOnClickListener {
            setPlaySpeed(1.0f)
        }
        findViewById<RadioButton>(R.id.rb_speed3).setOnClickListener {
            setPlaySpeed(1.5f)
        }
        findViewById<RadioButton>(R.id.rb_speed4).setOnClickListener {
            setPlaySpeed(2f)
        }
    }

    private fun setPlaySpeed(speed: Float) {
        // Applies the rate through the base player, then refreshes the label and collapses the
        // group.
        setSpeedPlaying(speed, false)
        tvSpeed?.text = speed.toString() + "x"
        rgSpeed?.visibility = GONE
        tvSpeed?.visibility = VISIBLE
    }

    override fun cloneParams(from: GSYBaseVideoPlayer?, to: GSYBaseVideoPlayer?) {
        super.cloneParams(from, to)
        val f = from as CustomVideoPlayer
        val t = to as CustomVideoPlayer
        // After the base copy, only the speed label text is carried across; both players must be
        // CustomVideoPlayer or the casts throw.
        t.tvSpeed?.text = f.speed.toString() + "x"
    }

    private fun initRgSpeedUI(index: Int) {
        (rgSpeed?.getChildAt(index) as RadioButton).isChecked = true
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                val x = ev.rawX.toInt()
                val y = ev.rawY.toInt()
                // Only ACTION_DOWN is checked. A press inside the group keeps it open so its
                // buttons receive the click, and a press elsewhere collapses it. The event goes on
                // to super in both cases.
                if (!isTouchPointInView(rgSpeed!!, x, y)) {
                    rgSpeed?.visibility = GONE
                    tvSpeed?.visibility = VISIBLE
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun isTouchPointInView(view: View, x: Int, y: Int): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left: Int = location[0]
        val top: Int = location[1]
        val right: Int = left + view.measuredWidth
        val bottom: Int = top + view.measuredHeight
        // Bounds are inclusive on all sides: with left 100 and measured width 50, x from 100 to
        // 150 counts as inside.
        if (y in top..bottom && x >= left && x <= right) {
            return true
        }
        return false
    }
}
