package app.camera.enabler;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Shows the banner once it has loaded
 */
public final class AdViewListener extends AdListener {

    public final AdView adView;

    @Override
    public void onAdLoaded() {
        this.adView.setVisibility(View.VISIBLE);
    }

    /**
     * @param adView: AdView
     */
    public AdViewListener(AdView adView) {
        super();
        this.adView = adView;
    }
}
