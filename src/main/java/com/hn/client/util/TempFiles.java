/*
 * Builds a File path under the app's cache directory; this call does not create anything on disk.
 */
package com.hn.client.util;

import android.content.Context;

import java.io.File;

public class TempFiles {

    /**
     * A file of that name in the app's cache folder.
     */
    public static File createTempFile(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }
}
