// Stand-in for the Google Mobile Ads interstitial; see AdView. No ad ever loads, so isLoaded
// answers false and the screens go on without one.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Fixed false, unlike the library after a load.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
