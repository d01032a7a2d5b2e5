/*
 * Form row for a text-recognition result. Once setContent supplies a non-empty result, the row
 * hides the placeholder result view, shows an arrow and switches to a fixed "recognition result"
 * heading. Tapping the row opens the result activity with the stored text, or shows a toast when
 * that text is empty. The caption given through setTitle or setOcrTitle is kept so setContent can
 * restore it when the content is cleared.
 */
package com.chen.parsecolumnlibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.activity.OcrResultActivity;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.interfaces.OcrUI;

public class OcrTextView extends BaseView implements OcrUI {

    private ImageView iv_more;
    private TextView ocrResult;
    /**
     * Last caption from setTitle or setOcrTitle; put back on screen by setContent when the content
     * is empty, and null until either setter runs.
     */
    String title;
    private int imgStatus;

    private Context mContext;

    /**
     * Requires an Activity because the click handler casts mContext to one to start the result
     * screen.
     */
    public OcrTextView(Activity context) {
        this(context, null);
    }

    public OcrTextView(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OcrTextView(final Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_layout_ocr_text, this);
        ll_item = mRootView.findViewById(R.id.ll_ocr_content);
        tv_ocr_title = mRootView.findViewById(R.id.tv_ocr_title);
        // Both title fields point to the same TextView, so setTitle and setOcrTitle change the
        // same label.
        tv_title = tv_ocr_title;
        ocrResult = mRootView.findViewById(R.id.tv_result_ocr);
        iv_more = mRootView.findViewById(R.id.iv_more);
        ll_item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onOcrResultClick();
            }
        });
    }


    @Override
    public void setContent(String content) {
        Log.e("contentResouce", "setContent--content: " + content);
        // Stored even when empty; the click handler tells null (never set) apart from empty.
        contentStr = content;
        if (!TextUtils.isEmpty(content)) {
            ocrResult.setVisibility(INVISIBLE);
            iv_more.setVisibility(VISIBLE);
            tv_ocr_title.setText(R.string.ocr_recognition_reslut);
        } else {
            ocrResult.setVisibility(VISIBLE);
            iv_more.setVisibility(GONE);
            tv_ocr_title.setText(title);
        }
    }

    private void onOcrResultClick() {
        Log.e(TAG, "contentStr_Value: " + contentStr);
        // While contentStr is null a tap does nothing; an empty string shows the "no result" toast
        // instead.
        if (contentStr != null) {
            if (!TextUtils.isEmpty(contentStr)) {
                Intent intent = new Intent(mContext, OcrResultActivity.class);
                intent.putExtra("OCRResult", contentStr);
                intent.putExtra("POTIONTYPE", "2");
                ((Activity) mContext).startActivityForResult(intent, 2012);
            } else {
                Toast.makeText(mContext, R.string.no_recognition_result, Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void setTitle(String s) {
        this.title = s;
        tv_title.setText(s);
    }

    @Override
    public void setOcrTitle(String title) {
        this.title = title;
        tv_ocr_title.setText(title);
    }

    @Override
    public ColumnValue getValue() {
        // Delegates to the base view's value.
        return super.getValue();
    }
}
