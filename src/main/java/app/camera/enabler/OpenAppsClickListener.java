/*
 * Click handler that moves from the wizard activity to the ApiApps screen by passing both to
 * CameraUtils.startActivityAndFinish.
 */
package app.camera.enabler;

import android.view.View;

import com.taldalix.camera2wizardenabler.ApiApps;
import com.taldalix.camera2wizardenabler.WizardActivity2;

public final class OpenAppsClickListener implements View.OnClickListener{

    public final WizardActivity2 activity;

    @Override
    public final void onClick(View v) {
        CameraUtils.startActivityAndFinish(activity, ApiApps.class);
    }

    /**
     * @param activity: WizardActivity2
     */
    public OpenAppsClickListener(WizardActivity2 activity) {
        this.activity = activity;
    }
}
