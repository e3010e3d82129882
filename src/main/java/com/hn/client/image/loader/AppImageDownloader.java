/*
 * Image downloader for Universal Image Loader that caches to a file named inside the URI. The
 * target path and the source url both travel as query parameters, so one URI says where to read
 * from and where to store. A download goes to a .part file that is renamed only once it is
 * complete.
 */
package com.hn.client.image.loader;

import android.content.Context;
import android.net.Uri;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves the app's content://uil-image/image/<key>?file=<path>&url=<url> URIs (ImageUris): the
 * cached file when it exists, else the url downloaded into that file. Other URIs as usual.
 */
public class AppImageDownloader extends BaseImageDownloader {

    public AppImageDownloader(Context context) {
        super(context);
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
        if (imageUri == null || !imageUri.startsWith("content://uil-image/image/")) {
            return super.getStream(imageUri, extra);
        }
        Uri uri = Uri.parse(imageUri);
        File file = new File(uri.getQueryParameter("file"));
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            // Writing to file.part and then renaming means an interrupted download never leaves a
            // partial image under the real name, so the exists check above only sees finished
            // files.
            File part = new File(file.getPath() + ".part");
            InputStream in = getStreamFromNetwork(uri.getQueryParameter("url"), extra);
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            if (!part.renameTo(file)) {
                throw new IOException("Can't save " + file);
            }
        }
        // Both paths end by reading the cached file, so a fresh download is also served from disk.
        return new FileInputStream(file);
    }
}
