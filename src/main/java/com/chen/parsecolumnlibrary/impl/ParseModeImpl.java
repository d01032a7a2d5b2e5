/*
 * Turns a JSON text, passed in as url, into a list of ViewColumn with Gson and reports the outcome
 * to the ParseInterface: onSuccess with the list, or onParseError with a message, and then
 * onFinish in both cases.
 */
package com.chen.parsecolumnlibrary.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.interfaces.ParseInterface;
import com.chen.parsecolumnlibrary.mode.ParseMode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ParseModeImpl implements ParseMode {

    @Override
    public void parseUi(String url, ParseInterface parseInterface, Context mContext) {

        //创建解析所需类型
        Type listType = new TypeToken<List<ViewColumn>>() {
        }.getType();

        try {
            // Empty input is only logged and parsing still runs; Gson returns null for empty text,
            // so onSuccess can receive null.
            if (TextUtils.isEmpty(url)) {
                Log.i("ParseModeImpl", "json 为空");
            }
            //使用Gson解析
            List<ViewColumn> listColumn = new Gson().fromJson(url, listType);
            //解析结果编辑回调
            parseInterface.onSuccess(listColumn);
            mContext.getResources().getString(R.string.parse_correctly);
        } catch (Exception e) {
            // Any exception from the try lands here, including one thrown by the onSuccess
            // callback, and is then reported as a parse error.
            e.printStackTrace();
            String msg = "解析错误";
            // If the resource lookup fails, the literal fallback message is kept.
            try {
                msg = mContext.getResources().getString(R.string.format_error);
            } catch (Exception e1) {

            }

            Log.i("ParseModeImpl", String.valueOf(e.getMessage()));
            parseInterface.onParseError(msg);
        } finally {
            parseInterface.onFinish();
        }
    }
}
