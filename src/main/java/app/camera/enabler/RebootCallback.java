/*
 * Reboots the device through the root shell when showWarning is called. If the command fails or
 * throws, it opens WizardErrorActivity with two error strings. onDismissed does nothing.
 */
package app.camera.enabler;

import app.model.AppEntry;
import app.system.shell.root.RootShell;

import com.taldalix.camera2wizardenabler.R;
import com.taldalix.camera2wizardenabler.WizardFinalActivity;

public class
RebootCallback implements
        AppsWarningHost {
    public final
    WizardFinalActivity activity;
    public
    RebootCallback(
            WizardFinalActivity activity
    ) {
        this.activity = activity;
    }

    @Override
    public void showWarning() {
        try {
            AppEntry ase =
                    RootShell.run("reboot");
            // A failed reboot is turned into an exception, so it gets the same handling in the
            // catch block as any thrown error.
            if (ase.enabled) {
                throw new Exception(
                        ""
                );
            }
        } catch (Exception e) {
            // The empty exception message is never shown; the text comes from WFA_err_1 and
            // WFA_err_2 joined by a newline.
            CameraUtils.startErrorActivity(
                    this.activity,
                    Boolean.TRUE,
                    this.activity
                            .getString(
                                    R.string.WFA_err_1
                            )+
                            "\n" +
                            this.activity
                                    .getString(
                                            R.string.WFA_err_2
                                    )
            );
            e.printStackTrace();
        }
    }
    @Override
    public void onDismissed() {

    }
}
