/*
 * Builds memory-cache keys from an image URI and target size, with uil-image URIs first cut to
 * scheme, authority and path so their file and url query does not split the key.
 */
package com.hn.client.image.loader;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.hn.client.image.ImageUris;

public class ImageOptionsKeyResolver {
    public String generateKey(String uri, ImageSize targetSize) {
        String baseUri = ImageUris.stripQuery(uri);
        // stripQuery gives null for any other URI, which is then used whole.
        if (baseUri == null)
            baseUri = uri;
        return MemoryCacheUtils.generateKey(baseUri, targetSize);
    }
}
