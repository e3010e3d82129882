package com.hn.client.image.loader;

import com.hn.app.util.Digests;
import com.hn.client.image.ImageUris;

public class ImageUriKeyResolver implements com.b.a.a.a.b.a_2 {
    @Override
    public String a(String uri) {
        // Keys on the query-free URI; any other URI is digested as given.
        String digest = ImageUris.stripQuery(uri);
        if (digest == null)
            digest = uri;
        return Digests.digest(digest);
    }
}
