/*
 * Click handler that starts WizardProgressActivity in mode 2 from the adapter's activity, then
 * finishes that activity.
 */
package app.camera.enabler;

import android.view.View;

import com.taldalix.camera2wizardenabler.WizardActivity2;
import com.taldalix.camera2wizardenabler.WizardProgressActivity;

public final class StartProgressClickListenerB implements View.OnClickListener {
    public final WizardActivity2.WizardAdapter owner;

    public StartProgressClickListenerB(WizardActivity2.WizardAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The progress screen receives 2 under the int extra "MODE".
        CameraUtils.startActivityWithMode(this.owner.activity, WizardProgressActivity.class, 2);
    }
}
