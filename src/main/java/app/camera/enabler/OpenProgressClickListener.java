/*
 * Passes the adapter's activity, WizardProgressActivity and mode 1 to
 * CameraUtils.startActivityWithMode. The activity is looked up at click time rather than stored in
 * this listener.
 */
package app.camera.enabler;

import android.view.View;

import com.taldalix.camera2wizardenabler.WizardActivity2;
import com.taldalix.camera2wizardenabler.WizardProgressActivity;

public final class OpenProgressClickListener implements View.OnClickListener {

    public final WizardActivity2.WizardAdapter wizardAdapter;

    @Override
    public final void onClick(View v) {
        CameraUtils.startActivityWithMode(wizardAdapter.getActivity(), WizardProgressActivity.class, 1);
    }

    public OpenProgressClickListener(WizardActivity2.WizardAdapter wizardAdapter) {
        this.wizardAdapter = wizardAdapter;
    }
}
