package app.camera.enabler;

import android.app.AlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

/**
 * Ad callbacks for the apps warning dialog. onAdClosed and onAdFailedToLoad both dismiss the
 * dialog and show the warning; onAdLoaded notifies the holder and shows the ad.
 */
public final class AdDialogListener extends AdListener {

    @Override
    public void onAdClosed() {
        this.dialog.dismiss();
        this.holder.showWarning();
    }

    @Override
    public void onAdLoaded() {
        this.holder.onDismissed();
        this.interstitialAd.show();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        this.dialog.dismiss();
        this.holder.showWarning();
    }

    /**
     * @param dialog:
     *            AlertDialog
     * @param holder:
     *            AppsWarningHost
     */
    public AdDialogListener(AlertDialog dialog, AppsWarningHost holder, InterstitialAd interstitialAd) {
        super();
        this.dialog = dialog;
        this.holder = holder;
        this.interstitialAd = interstitialAd;
    }

    public final AlertDialog dialog;
    public final AppsWarningHost holder;
    public final InterstitialAd interstitialAd;
}
