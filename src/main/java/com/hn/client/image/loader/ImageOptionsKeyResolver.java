package com.hn.client.image.loader;

import com.b.a.b.a.f;
import com.hn.client.image.ImageUris;

public class ImageOptionsKeyResolver implements com.b.a.a.b.b.b {
    @Override
    public String a(String uri, f options) {
        // Drops the query so the key ignores the file and url parameters.
        String digest = ImageUris.stripQuery(uri);
        if (digest == null)
            digest = uri;
        return com.b.a.c.f.a(digest, options);
    }
}
