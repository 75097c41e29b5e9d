// Stand-in for the ad SDK (Google Mobile Ads), which can't be had here: a plain view that holds
// the banner's place, shows no ad and calls no server.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
