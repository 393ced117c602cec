// Stand-in for the Google Mobile Ads banner view, which no registry here serves. The ad service
// is not rebuilt: a request never loads an ad, so the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * Loads nothing and never calls the listener, unlike the library.
     */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
