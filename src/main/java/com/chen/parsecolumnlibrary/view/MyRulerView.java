/*
 * Horizontal ruler that picks a value by dragging. offset is the pixel distance from minValue to
 * the value under the fixed center indicator. setValue converts a value into offset, and onDraw
 * places each tick relative to offset. onTouchEvent moves offset, clamps it to the ruler, snaps it
 * to a tick on release, and reports changes through changeValue. Each division is 10dp wide and is
 * worth perValue.
 */
package com.chen.parsecolumnlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 刻度尺：左右拖动选值，中线所指刻度为当前值，每 lineSpaceCount 格一个长刻度并标数字
 */
public class MyRulerView extends View {
    private float minValue;
    private float maxValue = 100;
    private float perValue = 1;
    private int lineSpaceCount = 10;
    /**
     * Last reported value; changeValue fires the listener only when a new value differs from it.
     */
    private float selectorValue;
    /**
     * 当前值距最小值的像素
     */
    private float offset;
    /**
     * Finger x from the previous event, so each move shifts offset by the delta only.
     */
    private float lastX;
    private final float lineSpace;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnValueChangedListener onValueChangedListener;

    public interface OnValueChangedListener {
        void onValueChanged(float value);
    }

    public MyRulerView(Context context) {
        this(context, null);
    }

    public MyRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineSpace = dp(10);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(dp(1));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(dp(12));
        textPaint.setTextAlign(Paint.Align.CENTER);
        indicatorPaint.setColor(Color.parseColor("#428BCA"));
        indicatorPaint.setStrokeWidth(dp(2));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

    /**
     * @param perValue       每格代表的值
     * @param lineSpaceCount 每几格一个长刻度
     */
    public void setValue(float minValue, float maxValue, float selectorValue, float perValue, int lineSpaceCount) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.perValue = perValue;
        this.lineSpaceCount = lineSpaceCount;
        // The value is clamped to the range, and the listener is not called. Example: min 0, max
        // 100, perValue 0.5 and value 20 give 40 divisions, so offset becomes 40 * lineSpace.
        this.selectorValue = Math.max(minValue, Math.min(maxValue, selectorValue));
        offset = (this.selectorValue - minValue) / perValue * lineSpace;
        invalidate();
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getSelectorValue() {
        return selectorValue;
    }

    private int lineCount() {
        // Truncated to whole divisions: min 0, max 10 and perValue 3 give 3, so the last reachable
        // value is 9.
        return (int) ((maxValue - minValue) / perValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the parent as given; height defaults to 60dp unless it is set
        // exactly.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) dp(60);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float shortLine = getHeight() / 4f;
        for (int i = 0; i <= lineCount(); i++) {
            // The tick whose i * lineSpace equals offset lands on the center line, under the
            // indicator.
            float x = centerX + i * lineSpace - offset;
            // Ticks past either edge are not drawn, but the loop still visits every tick.
            if (x < 0 || x > getWidth()) continue;
            boolean isLong = i % lineSpaceCount == 0;
            canvas.drawLine(x, 0, x, isLong ? shortLine * 2 : shortLine, linePaint);
            if (isLong) {
                // Labels are cast to int, so a fractional value such as 2.5 shows as 2.
                canvas.drawText(String.valueOf((int) (minValue + i * perValue)), x, shortLine * 2 + textPaint.getTextSize(), textPaint);
            }
        }
        canvas.drawLine(centerX, 0, centerX, shortLine * 2.5f, indicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises offset and therefore the value. offset is kept
                // between 0 and the full ruler length.
                offset = Math.max(0, Math.min(lineCount() * lineSpace, offset + lastX - x));
                lastX = x;
                changeValue();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 松手后对齐到最近的刻度
                offset = Math.round(offset / lineSpace) * lineSpace;
                // After snapping the value is recomputed; for example, with lineSpace 30 an offset
                // of 44 becomes 30.
                changeValue();
                break;
        }
        invalidate();
        // Returning true consumes every event, so move and up events keep arriving.
        return true;
    }

    private void changeValue() {
        // Rounds to the nearest division, so the value already snaps while dragging. An offset of
        // 44 with lineSpace 30 gives minValue + 1 * perValue.
        float value = minValue + Math.round(offset / lineSpace) * perValue;
        if (value != selectorValue) {
            selectorValue = value;
            if (onValueChangedListener != null) {
                onValueChangedListener.onValueChanged(value);
            }
        }
    }
}
