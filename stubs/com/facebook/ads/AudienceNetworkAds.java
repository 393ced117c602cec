// Stand-in for the Audience Network start-up call, which no registry here serves. The ad service
// is not rebuilt and nothing is initialised.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    /**
     * In this stub the call ignores the context, whereas the Audience Network SDK's initialize
     * starts SDK initialisation with it.
     */
    public static void initialize(Context context) {
    }
}
