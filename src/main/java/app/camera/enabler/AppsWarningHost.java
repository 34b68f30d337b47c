package app.camera.enabler;

/**
 * What a screen does around an interstitial; AdDialogListener calls it as the ad loads, closes or
 * fails.
 */
public interface AppsWarningHost {
    /** The ad was closed or failed to load: go on (AppsWarningDialog shows its warning). */
    void showWarning();

    /**
     * The ad has loaded and is about to be shown.
     */
    void onDismissed();
}
