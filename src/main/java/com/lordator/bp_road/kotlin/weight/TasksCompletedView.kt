/*
 * Draws a filled circle with a clockwise progress ring just outside it and the percentage at its
 * centre, the ring and text only when progress is above 0. The radius, stroke width and both
 * colours are read from styled attributes in the constructor, and the paints are built from them
 * once. setProgress stores the value and requests a redraw, and onDraw recomputes the centre from
 * the current size every time.
 */
package com.lordator.bp_road.kotlin.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.lordator.bp_road.R

class TasksCompletedView(context: Context,attrs: AttributeSet): View(context,attrs) {
    private var mStrokeWidth = 0f
    private var mRingRadius = 0f
    private var mRadius = 0f //圆半径
    private var mCircleColor = 0 //圆颜色
    private var mRingColor = 0 //圆环颜色
    private var mRingPaint: Paint? = null
    private var mCirclePaint: Paint? = null
    private var mTxtHeight = 0f
    private var mTxtWidth = 0f
    private var mTextPaint: Paint? = null
    private var mTotalProgress = 100
    private var mProgress //当前进度
        = 0
    private var mXCenter = 0
    private var mYCenter = 0

    init {
        initAttrs(context,attrs)
        initVariable()
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        val typeArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.TasksCompletedView, 0, 0)
        // Attributes are read by position in R.styleable.TasksCompletedView; defaults are an 80 px
        // radius and a 10 px stroke, and -1 as a colour is opaque white.
        mRadius = typeArray.getDimension(1, 80f)
        mStrokeWidth = typeArray.getDimension(4, 10F)
        mCircleColor = typeArray.getColor(0, -0X1)
        mRingColor = typeArray.getColor(2, -0X1)
        typeArray.recycle()
        // Centres the stroke just outside the inner circle: radius 80 and stroke 10 give 85, so
        // the ring spans 80 to 90 and touches the circle's edge.
        mRingRadius = mRadius + mStrokeWidth / 2
    }

    private fun initVariable() {
        mCirclePaint = Paint()
        mCirclePaint?.apply {
            isAntiAlias = true
            color = mCircleColor
            style = Paint.Style.FILL
        }

        mRingPaint = Paint()
        mRingPaint!!.isAntiAlias = true
        mRingPaint!!.color = mRingColor
        mRingPaint!!.style = Paint.Style.STROKE
        mRingPaint!!.strokeWidth = mStrokeWidth

        mTextPaint = Paint()
        mTextPaint!!.isAntiAlias = true
        mTextPaint!!.style = Paint.Style.FILL
        mTextPaint!!.setARGB(255, 255, 255, 255)
        // Text size is half the radius, for example 40 for radius 80.
        mTextPaint!!.textSize = mRadius / 2

        val fm = mTextPaint!!.fontMetrics
        // Line height from the font metrics, rounded up; onDraw lowers the baseline by a quarter
        // of it so the digits sit near the vertical centre.
        mTxtHeight = (Math.ceil(fm.descent.toDouble() - fm.ascent.toDouble()).toInt()).toFloat()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        mXCenter = width / 2
        mYCenter = height / 2
        canvas?.drawCircle(
            mXCenter.toFloat(),
            mYCenter.toFloat(),
            mRadius,
            mCirclePaint!!
        ) //绘制内圆
        // At progress 0 or below, only the inner circle is drawn.
        if (mProgress > 0) {
            val oval = RectF()
            oval.left = (mXCenter - mRingRadius) //左上角x
            oval.top = (mYCenter - mRingRadius) //左上角y
            oval.right = (mRingRadius * 2 + (mXCenter - mRingRadius)) //右下角x
            oval.bottom = (mRingRadius * 2 + (mYCenter - mRingRadius)) // 右下角y
            // Starts at -90 degrees, the top, and sweeps progress/100 of a full turn, so 25 gives
            // 90 degrees clockwise.
            canvas?.drawArc(oval, -90f, (mProgress.toFloat() / mTotalProgress * 360), false, mRingPaint!!)
            val percent = mProgress.toString() + "%"
            mTxtWidth = mTextPaint!!.measureText(percent, 0, percent.length)
            canvas?.drawText(
                percent,
                mXCenter - mTxtWidth / 2,
                mYCenter + mTxtHeight / 4,
                mTextPaint!!
            )
        }
    }

    /**
     *
     * @description 设置当前进度
     * @param progress
     *
     */
    fun setProgress(progress: Int) {
        mProgress = progress
        // postInvalidate may be called off the UI thread; the value is not clamped, so the sweep
        // and the text follow it as given.
        this.postInvalidate()
    }
}
