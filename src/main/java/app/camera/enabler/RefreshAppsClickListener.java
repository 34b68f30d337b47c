package app.camera.enabler;

import android.view.View;

import com.taldalix.camera2wizardenabler.ApiApps;

/**
 * Click listener set on the apply button once the package list was written
 */
public final class RefreshAppsClickListener implements View.OnClickListener{

    public final ApiApps apps;

    @Override
    public final void onClick(View v) {
        AppUtils.showInterstitial(this.apps, this.apps.interstitialAd, new AppsWarningDialog(this.apps));
    }

    public RefreshAppsClickListener(ApiApps apps) {
        this.apps = apps;
    }
}
