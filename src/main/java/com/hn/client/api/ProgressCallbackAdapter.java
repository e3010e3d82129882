package com.hn.client.api;

import com.hn.app.net.HttpRequester;

/**
 * Hands HttpRequester's upload progress to an ErrorCallback.
 */
class ErrorCallbackAdapter implements HttpRequester.ProgressListener {
    private final ErrorCallback callback;

    ErrorCallbackAdapter(ErrorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(String tag, long sofar, long total) {
        callback.onProgress(tag, sofar, total);
    }
}
