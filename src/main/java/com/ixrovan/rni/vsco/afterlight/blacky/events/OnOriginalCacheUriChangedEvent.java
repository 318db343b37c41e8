package com.ixrovan.rni.vsco.afterlight.blacky.events;

import android.net.Uri;

/**
 * Posted with the full-size crop output, the new original for saving and cropping.
 */
public class OnOriginalCacheUriChangedEvent {

    private Uri uri;

    public OnOriginalCacheUriChangedEvent(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

}
