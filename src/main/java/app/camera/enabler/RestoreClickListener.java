/*
 * Click handler that passes the final activity, its interstitial ad and a RebootCallback bound to
 * that activity to AppUtils.showInterstitial; the click does nothing else.
 */
package app.camera.enabler;

import android.view.View;

import com.taldalix.camera2wizardenabler.WizardFinalActivity;

public final class RestoreClickListener implements View.OnClickListener {

    public final WizardFinalActivity activity;

    @Override
    public final void onClick(View v) {
        final WizardFinalActivity activity = this.activity;
        AppUtils.showInterstitial(activity, activity.interstitialAd, new RebootCallback(activity));
    }

    public RestoreClickListener(WizardFinalActivity activity) {
        this.activity = activity;
    }
}
