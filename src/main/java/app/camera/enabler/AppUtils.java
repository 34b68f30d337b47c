package app.camera.enabler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.taldalix.camera2wizardenabler.R;

/**
 * The app's own helpers for banners, interstitials and the camera count.
 */
public final class AppUtils {

    /**
     * Sets an AdViewListener on the banner, which shows it once loaded, and loads it.
     */
    public static void loadBanner(AdView adView) {
        // The listener is set before loadAd so the load result always reaches it.
        adView.setAdListener(new AdViewListener(adView));
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Counts the cameras whose Camera2 hardware level is above LEGACY.
     */
    public static int countCamera2Cameras(Context context) throws CameraAccessException {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        int count = 0;
        for (String cameraId : cameraManager.getCameraIdList()) {
            Integer level = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            // Any non-null level other than LEGACY counts, EXTERNAL included; a camera reporting
            // no level is skipped, and with no cameras the result is 0.
            if (level != null && level != CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                count++;
            }
        }
        return count;
    }

    /**
     * Shows the wait dialog while the interstitial loads; its listener then hands on to the host.
     */
    public static void showInterstitial(Activity activity, InterstitialAd interstitialAd, AppsWarningHost host) {
        // Not cancelable, so the user cannot close the dialog by back or an outside touch; it is
        // handed to the listener below.
        AlertDialog waitDialog = new AlertDialog.Builder(activity).setTitle(R.string.MA_1).setMessage(R.string.MA_2).setCancelable(false).create();
        waitDialog.show();
        // Set before loadAd so no load callback is missed.
        interstitialAd.setAdListener(new AdDialogListener(waitDialog, host, interstitialAd));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
