package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ads SDK's InterstitialAd. There is no ad server here, so every load fails
 * (no fill) on the main thread, in both of the listener's failure forms, as on a phone without
 * network; nothing is ever shown. A load asked for while another is still pending is ignored, and
 * the pending load's failure goes to the listener that is set when it is reported.
 */
public final class InterstitialAd {
    /** The SDK's error code for no fill. */
    public static final int ERROR_CODE_NO_FILL = 3;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored in this stub, while the SDK requests ads for this ID.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Unless a load is pending, reports its failure to the listener set by then. */
    public void loadAd(AdRequest request) {
        if (loading) {
            return;
        }
        loading = true;
        handler.post(() -> {
            loading = false;
            if (listener != null) {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                listener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill"));
            }
        });
    }

    /** No ad is ever loaded here, so there is nothing to show. */
    public void show() {
    }
}
