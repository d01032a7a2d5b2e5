// Plain stand-in for the Baidu OCR SDK's entry point (an outside OCR service; SDK not served): the
// access-token request is answered at once with a new token. There is no recognition service here:
// the text of a picture is read only where the picture carries it as a QR code (one line a row).
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.bertsir.zbar.utils.QRUtils;

import java.util.UUID;

public class OCR {
    private static final OCR INSTANCE = new OCR();

    public static OCR getInstance() {
        return INSTANCE;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        listener.onResult(new AccessToken(UUID.randomUUID().toString()));
    }

    public void recognizeAccurateBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        String text = QRUtils.getInstance().decodeQRcode(params.getImageFile().getPath());
        if (text == null) {
            listener.onError(new OCRError("no text found in the picture"));
            return;
        }
        JsonArray words = new JsonArray();
        for (String line : text.split("\n")) {
            JsonObject item = new JsonObject();
            item.addProperty("words", line);
            words.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("words_result_num", words.size());
        reply.add("words_result", words);
        listener.onResult(new GeneralResult(reply.toString()));
    }
}
