/*
 * Callback interface that reports a push's success or failure with its URL, and its progress.
 */
package com.chen.parsecolumnlibrary.tools;

/**
 * @Description:方法传递的监听回调
 */
public interface ALiOssPushListener {
    public void pushSuccess(String url);

    public void pushFail(String url);

    public void pushProgress(int progress);
}
