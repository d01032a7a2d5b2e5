package com.lordator.bp_road.okhttp;

/**
 * Interface for widgets to implement in order to respond to progress changes during long-running operations.
 */
public interface ProgressListener {
    /**
     * Called with the latest progress value each time it changes.
     */
    void onProgress(int progress);
}
