package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.b.b.a.a.c_2;
import c.b.b.a.a.e;
import c.b.b.a.a.l;

/**
 * Stand-in for the ads SDK's banner view. There is no ad server here, so every load fails (no
 * fill) and the banner stays as the layout left it.
 */
public class AdView extends FrameLayout {
    private c_2 listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    /** loadAd: reports the failure to the listener set when the load began. */
    public void a(e request) {
        final c_2 loadListener = listener;
        if (loadListener != null) {
            post(() -> {
                loadListener.h(c.b.b.a.a.k.ERROR_CODE_NO_FILL);
                loadListener.k(new l(c.b.b.a.a.k.ERROR_CODE_NO_FILL, "No fill"));
            });
        }
    }
}
