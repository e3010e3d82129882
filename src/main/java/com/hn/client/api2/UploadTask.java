/*
 * Runnable that UserApi.uploadHeadPortrait hands to runAsync. It holds the file, result callback
 * and progress callback, and run() passes all three to uploadHeadPortraitSync, which performs the
 * blocking upload and reports through the callbacks.
 */
package com.hn.client.api2;

import java.io.File;

import com.hn.client.api.ApiCallback;
import com.hn.client.api.ProgressCallback;

class UploadTask implements Runnable {
    final UserApi owner;
    final File file;
    final ApiCallback callback;
    final ProgressCallback progressCallback;

    UploadTask(final UserApi owner, final File file, final ApiCallback callback, final ProgressCallback progressCallback) {
        this.owner = owner;
        this.file = file;
        this.callback = callback;
        this.progressCallback = progressCallback;
    }

    @Override
    public void run() {
        this.owner.uploadHeadPortraitSync(this.file, this.callback, this.progressCallback);
    }
}
