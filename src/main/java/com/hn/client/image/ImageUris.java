package com.hn.client.image;

import android.net.Uri;

import com.hn.app.util.Digests;
import com.hn.client.api.BaseApi;

public class ImageUris {

    /**
     * Copied once when the class is initialized, so toAbsoluteUrl prefixes the value seen at that
     * moment.
     */
    private static final String BASE_URL = BaseApi.mediaBaseUrl;

    public static String toDigest(String key) {
        return Digests.digest(key);
    }

    public static String toAbsoluteUrl(String key) {
        // Null and values starting with "http" (which includes "https") pass through unchanged;
        // only one leading slash is dropped, so "/a/b.jpg" becomes BASE_URL + "a/b.jpg".
        if (key != null && !key.startsWith("http")) {
            if (key.startsWith("/"))
                key = key.substring(1);
            key = BASE_URL + key;
        }
        return key;
    }

    public static Uri buildImageUri(String key, String filePath, String url) {
        return new Uri.Builder().scheme("content").authority("uil-image")
                .appendPath("image").appendPath(key)
                .appendQueryParameter("file", filePath)
                .appendQueryParameter("url", url).build();
    }

    public static String stripQuery(String uri)
    {
        String result = null;
        try {
            if (uri != null && uri.startsWith("content://uil-image/image/")) {
                Uri parsed = Uri.parse(uri);
                String scheme = parsed.getScheme();
                String authority = parsed.getAuthority();
                String path = parsed.getPath();
                StringBuilder sb = new StringBuilder(70);
                sb.append(scheme).append("://").append(authority).append(path);
                result = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
