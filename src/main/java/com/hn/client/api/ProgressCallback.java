package com.hn.client.api;

/**
 * Told how far an upload has got.
 */
public interface ErrorCallback {
    void onProgress(String tag, long sofar, long total);
}
