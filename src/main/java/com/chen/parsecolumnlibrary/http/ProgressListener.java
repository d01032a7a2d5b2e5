package com.chen.parsecolumnlibrary.http;

/**
 * Receives progress reports, where progress is the amount done so far out of total.
 */
public interface ProgressListener{
    /**
     * @param progress Current progress
     * @param total    Total
     */
    void onProgress(long progress, long total);
}
