/*
 * Same shape as HttpRequester.ProgressListener, but in the API package.
 */
package com.hn.client.api;

/**
 * Told how far an upload has got.
 */
public interface ProgressCallback {
    void onProgress(String tag, long sofar, long total);
}
