package com.ixrovan.rni.vsco.afterlight.blacky.events;

import android.net.Uri;

/**
 * Posted after a save with the saved image's uri, possibly null.
 */
public class UriChangedEvent {

    private Uri uri;

    public UriChangedEvent(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

}
