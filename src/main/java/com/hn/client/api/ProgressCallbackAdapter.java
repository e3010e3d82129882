/*
 * Forwards each progress report unchanged, so API callers don't depend on HttpRequester's listener
 * type.
 */
package com.hn.client.api;

import com.hn.app.net.HttpRequester;

/**
 * Hands HttpRequester's upload progress to a ProgressCallback.
 */
class ProgressCallbackAdapter implements HttpRequester.ProgressListener {
    private final ProgressCallback callback;

    ProgressCallbackAdapter(ProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(String tag, long sofar, long total) {
        callback.onProgress(tag, sofar, total);
    }
}
