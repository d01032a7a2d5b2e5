/*
 * A callback pair for parse results: the list of ViewColumn on success, or a message on failure.
 */
package com.chen.parsecolumnlibrary.view;

import com.chen.parsecolumnlibrary.columnentity.ViewColumn;

import java.util.List;

/**
 * 解析层回调
 */
public interface ParseView {
    void onSuccess(List<ViewColumn> viewColumns);

    void onFail(String msg);
}
