// Stand-in for the ad SDK (Google Mobile Ads), which can't be had here: it initialises nothing
// and calls no server.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
