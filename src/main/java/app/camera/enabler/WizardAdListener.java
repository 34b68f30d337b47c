/*
 * Links AppsWarningHost callbacks to WizardActivity2: showWarning logs under the activity's logTag
 * and starts Camera2InformationActivity, while onDismissed only writes a warning log.
 */
package app.camera.enabler;

import android.content.Intent;
import android.util.Log;

import com.taldalix.camera2wizardenabler.WizardActivity2;
import com.taldalix.camera2wizardenabler.camera2Information.Camera2InformationActivity;

/**
 * The API info card's interstitial host. Once the ad has ended, showWarning opens
 * Camera2InformationActivity on top, without finishing the wizard.
 */
public class
WizardAdListener implements
        AppsWarningHost {
    public final
    WizardActivity2 activity;

    public
    WizardAdListener(
            WizardActivity2 activity
    ) {
        this.activity = activity;
    }

    @Override
    public void
    onDismissed() {
        Log.w(
                this.activity
                        .logTag,
                "onAdLoaded: BRUHJH!!!!"
        );
    }

    @Override
    public void
    showWarning() {
        Log.w(
                this.activity
                        .logTag,
                "onAdClosed: BRUH!"
        );
        // The explicit Intent carries no extras.
        Intent intent =
                new Intent(
                        this.activity,
                        Camera2InformationActivity.class
                );
        // A start from an Activity context needs no FLAG_ACTIVITY_NEW_TASK, and Back from the
        // information screen returns here.
        this.activity.startActivity(
                intent
        );
    }
}
