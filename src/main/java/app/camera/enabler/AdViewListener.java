package app.camera.enabler;

import android.view.View;

import com.google.android.gms.ads.AdView;

/**
 * Shows the banner once it has loaded
 */
public final class AdViewListener extends c.b.b.a.a.c_2 {

    public final AdView adView;

    @Override
    public void z() {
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
