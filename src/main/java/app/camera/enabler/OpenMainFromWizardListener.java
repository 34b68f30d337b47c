/*
 * Click handler that passes the wizard activity and MainActivity to
 * CameraUtils.startActivityAndFinish, leading from the wizard back to the main screen.
 */
package app.camera.enabler;

import android.view.View;

import com.taldalix.camera2wizardenabler.MainActivity;
import com.taldalix.camera2wizardenabler.WizardActivity2;

public final class OpenMainFromWizardListener implements View.OnClickListener{

    public final WizardActivity2 activity;

    @Override
    public final void onClick(View v) {
        CameraUtils.startActivityAndFinish(activity, MainActivity.class);
    }

    /**
     * @param activity: WizardActivity2
     */
    public OpenMainFromWizardListener(WizardActivity2 activity) {
        this.activity = activity;
    }
}
