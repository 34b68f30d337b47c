/*
 * Click handler that takes the activity from the wizard adapter at click time and passes it, with
 * MainActivity, to CameraUtils.startActivityAndFinish.
 */
package app.camera.enabler;

import android.view.View;

import com.taldalix.camera2wizardenabler.MainActivity;
import com.taldalix.camera2wizardenabler.WizardActivity2;

public final class OpenMainClickListener implements View.OnClickListener {

    public final WizardActivity2.WizardAdapter wizardAdapter;

    @Override
    public final void onClick(View v) {
        CameraUtils.startActivityAndFinish(wizardAdapter.getActivity(), MainActivity.class);
    }

    public OpenMainClickListener(WizardActivity2.WizardAdapter wizardAdapter) {
        this.wizardAdapter = wizardAdapter;
    }
}
