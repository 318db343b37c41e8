// Stand-in for Google Mobile Ads' AdListener (not served by Maven Central): the callbacks an ad
// reports; the stand-in ads never call them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
