package app.camera.enabler;

import android.view.View;

import com.taldalix.camera2wizardenabler.WizardActivity2;

/**
 * Loads an interstitial ad request, then hands the ad to y with a WizardAdListener.
 */
public final class PurchaseClickListener implements View.OnClickListener {

    public final WizardActivity2 activity;

    @Override
    public final void onClick(View v) {
        activity.interstitialAd.a(new c.b.b.a.a.e.a_2().a());
        c.b.b.b.a_2.y(activity.activity, activity.interstitialAd, new WizardAdListener(activity));
    }

    /**
     * @param activity: WizardActivity2
     */
    public PurchaseClickListener(WizardActivity2 activity) {
        this.activity = activity;
    }
}
