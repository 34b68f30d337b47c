/*
 * Starts loading the wizard's interstitial ad, then passes it with a WizardAdListener to
 * AppUtils.showInterstitial. Because ad loading is asynchronous, that call runs before the load
 * has finished.
 */
package app.camera.enabler;

import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.taldalix.camera2wizardenabler.WizardActivity2;

public final class PurchaseClickListener implements View.OnClickListener {

    public final WizardActivity2 activity;

    @Override
    public final void onClick(View v) {
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
        AppUtils.showInterstitial(activity.activity, activity.interstitialAd, new WizardAdListener(activity));
    }

    /**
     * @param activity: WizardActivity2
     */
    public PurchaseClickListener(WizardActivity2 activity) {
        this.activity = activity;
    }
}
