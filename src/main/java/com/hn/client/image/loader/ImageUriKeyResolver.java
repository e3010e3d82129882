/*
 * Names disk-cache files by digesting the URI; uil-image URIs are first reduced by stripQuery so
 * their file and url query does not change the name.
 */
package com.hn.client.image.loader;

import com.hn.app.util.Digests;
import com.hn.client.image.ImageUris;

public class ImageUriKeyResolver implements com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator {
    @Override
    public String generate(String uri) {
        String baseUri = ImageUris.stripQuery(uri);
        if (baseUri == null)
            baseUri = uri;
        return Digests.digest(baseUri);
    }
}
