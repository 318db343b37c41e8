package com.ixrovan.rni.vsco.afterlight.blacky.events;

import android.net.Uri;

/**
 * Posted with the compressed copy of a cropped image, which later previews start from.
 */
public class OnImageCropped {

    private Uri uri;

    public OnImageCropped(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

}
