/*
 * Receives parse results: the column list on success or an error message, plus a separate finish
 * signal.
 */
package com.chen.parsecolumnlibrary.interfaces;

import com.chen.parsecolumnlibrary.columnentity.ViewColumn;

import java.util.List;

/**
 * 解析结果回调
 */
public interface ParseInterface {
    void onSuccess(List<ViewColumn> viewColumns);

    void onParseError(String msg);

    void onFinish();
}
