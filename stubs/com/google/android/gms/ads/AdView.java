package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.b.b.a.a.c_2;
import c.b.b.a.a.e;
import c.b.b.a.a.k;

/**
 * Stand-in for the ads SDK's banner view. There is no ad server here: it loads as the
 * interstitial stand-in does, so every load fails (no fill) and the banner stays as the layout
 * left it.
 */
public class AdView extends FrameLayout {
    private final k loader;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loader = new k(context);
    }

    public void setAdListener(c_2 listener) {
        loader.b(listener);
    }

    /** loadAd */
    public void a(e request) {
        loader.a(request);
    }
}
