package com.hn.client.image.loader;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.hn.client.image.ImageUris;

public class ImageOptionsKeyResolver {
    public String a(String uri, ImageSize options) {
        // Drops the query so the key ignores the file and url parameters.
        String digest = ImageUris.stripQuery(uri);
        if (digest == null)
            digest = uri;
        return MemoryCacheUtils.generateKey(digest, options);
    }
}
