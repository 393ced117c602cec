// Stand-in for the Google Mobile Ads start-up call; see AdView.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /**
     * Does nothing; the library starts its SDK.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
