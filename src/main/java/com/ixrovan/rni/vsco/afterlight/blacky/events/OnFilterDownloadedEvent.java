/*
 * Mutable event describing one downloaded item: its content Uri plus two integers, a count-down
 * and an index, each readable and replaceable through getter and setter pairs after construction.
 * No value is checked, so a null Uri or negative numbers pass through as given.
 */
package com.ixrovan.rni.vsco.afterlight.blacky.events;

import android.net.Uri;

public class OnFilterDownloadedEvent {

    private Uri uri;
    private int countDown;
    private int index;

    public OnFilterDownloadedEvent(Uri uri, int countDown, int index) {
        this.uri = uri;
        this.countDown = countDown;
        this.index = index;
    }

    public Uri getUri() {
        return uri;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
