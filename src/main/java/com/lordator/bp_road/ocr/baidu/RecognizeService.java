/*
 * Runs Baidu's accurate general text recognition on one image file and hands back one string: the
 * JSON on success, the error message on failure.
 */
package com.lordator.bp_road.ocr.baidu;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

import java.io.File;

/**
 * 百度文字识别：识别一张图片中的文字，结果为百度返回的 JSON（words_result）
 */
public class RecognizeService {

    public interface ServiceListener {
        void onResult(String result);
    }

    /**
     * 通用文字识别（高精度版）。失败时把错误信息交给 listener。
     */
    public static void recAccurateBasic(String filePath, final ServiceListener listener) {
        GeneralBasicParams param = new GeneralBasicParams();
        param.setImageFile(new File(filePath));
        OCR.getInstance().recognizeAccurateBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                listener.onResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                // Errors come through the same onResult as results, so the listener has to tell a
                // message from JSON by its content.
                listener.onResult(error.getMessage());
            }
        });
    }
}
