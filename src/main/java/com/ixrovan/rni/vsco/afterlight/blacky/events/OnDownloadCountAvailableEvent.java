package com.ixrovan.rni.vsco.afterlight.blacky.events;

/**
 * Posted once a download's listing is known, with the number of files it will bring.
 */
public class OnDownloadCountAvailableEvent {

    private int count;

    public OnDownloadCountAvailableEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

}
