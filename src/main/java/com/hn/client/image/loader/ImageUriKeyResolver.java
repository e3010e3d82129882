package com.hn.client.image.loader;

import com.hn.app.util.Digests;
import com.hn.client.image.ImageUris;

public class ImageUriKeyResolver implements com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator {
    @Override
    public String generate(String uri) {
        // Keys on the query-free URI; any other URI is digested as given.
        String digest = ImageUris.stripQuery(uri);
        if (digest == null)
            digest = uri;
        return Digests.digest(digest);
    }
}
