/*
 * Click handler that passes the final wizard activity and MainActivity to
 * CameraUtils.startActivityAndFinish, leading from the last wizard screen back to the main screen.
 */
package app.camera.enabler;

import android.view.View;

import com.taldalix.camera2wizardenabler.MainActivity;
import com.taldalix.camera2wizardenabler.WizardFinalActivity;

public final class OpenMainFromFinalListener implements View.OnClickListener{


    public final WizardFinalActivity activity;

    @Override
    public final void onClick(View v) {
        CameraUtils.startActivityAndFinish(activity, MainActivity.class);
    }

    /**
     * @param activity:
     *            WizardFinalActivity
     */
    public OpenMainFromFinalListener(WizardFinalActivity activity) {
        this.activity = activity;
    }
}
