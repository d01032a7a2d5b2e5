/*
 * Single entry point that turns a field-configuration JSON string into ViewColumn objects and
 * reports through the given ParseInterface.
 */
package com.chen.parsecolumnlibrary.mode;

import android.content.Context;

import com.chen.parsecolumnlibrary.interfaces.ParseInterface;

/**
 * 把字段配置 json 解析为 ViewColumn 列表
 */
public interface ParseMode {
    void parseUi(String json, ParseInterface parseInterface, Context context);
}
