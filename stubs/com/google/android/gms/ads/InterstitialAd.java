// Stand-in for Google Mobile Ads' InterstitialAd (not served by Maven Central): an ad that never
// loads, so isLoaded() is always false, no listener callback ever comes and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
