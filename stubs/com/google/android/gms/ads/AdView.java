package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ads SDK's banner view. There is no ad server here: it loads as the
 * interstitial stand-in does, so every load fails (no fill) and the banner stays as the layout
 * left it.
 */
public class AdView extends FrameLayout {
    private final InterstitialAd loader;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loader = new InterstitialAd(context);
    }

    public void setAdListener(AdListener listener) {
        loader.setAdListener(listener);
    }

    public void loadAd(AdRequest request) {
        // Always reports no fill in this stub, unlike the SDK.
        loader.loadAd(request);
    }
}
