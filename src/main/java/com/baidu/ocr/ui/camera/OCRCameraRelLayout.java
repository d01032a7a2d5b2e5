/*
 * A RelativeLayout that stores a portrait (0) or horizontal (1) orientation flag and requests a
 * new layout pass when that flag changes; its three constructors only pass through to
 * RelativeLayout.
 */
package com.baidu.ocr.ui.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 *仅对前景UI的布局方向进行调整
 * */
public class OCRCameraRelLayout extends RelativeLayout {
    public static int ORIENTATION_PORTRAIT = 0;
    public static int ORIENTATION_HORIZONTAL = 1;
    private int orientation = ORIENTATION_PORTRAIT;
    public OCRCameraRelLayout(Context context) {
        super(context);
    }
    public OCRCameraRelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public OCRCameraRelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setOrientation(int orientation){
        // Returning early on an unchanged value avoids a needless layout pass, e.g. calling
        // setOrientation(1) twice requests layout only once.
        if(this.orientation==orientation){
            return;
        }
        this.orientation = orientation;
        this.requestLayout();
    }
}
