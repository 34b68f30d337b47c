/*
 * Sets the final screen's title from a camera status, and only on API 26 and above.
 */
package app.camera.enabler;

import android.os.Build;

import com.taldalix.camera2wizardenabler.R;
import com.taldalix.camera2wizardenabler.WizardFinalActivity;

import io.reactivex.functions.Consumer;

public final class FinalStatusSubscriber implements Consumer<CameraUtils.CameraStatus> {

    @Override
    public final void accept(CameraUtils.CameraStatus status) {
        final WizardFinalActivity activity = this.activity;
        // Below API 26 the title is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The only cases with fixed text are all three fields equal to 1 and all three equal
            // to 2. Both join R.string.WFA_1 with a second string on a new line.
            if (status.hal3Status == 1 && status.vendorHal3Status == 1 && status.eisStatus == 1) {
                activity.titleText.setText(new StringBuilder()
                        .append(activity.getString(R.string.WFA_1))
                        .append("\n")
                        .append(activity.getString(R.string.WFA_1_2) ).toString());

            } else if (status.hal3Status == 2 && status.vendorHal3Status == 2 && status.eisStatus == 2) {
                activity.titleText.setText(new StringBuilder()
                        .append(activity.getString(R.string.WFA_1))
                        .append("\n")
                        .append(activity.getString(R.string.WFA_1_3)).toString());
            } else {
                // Any other mix falls here. For example, eis 1, vendor 2 and hal3 1 give
                // R.string.WFA_2 followed by "EIS:1, VC: 2, HAL3: 1".
                activity.titleText.setText(new StringBuilder()
                        .append(activity.getString(R.string.WFA_2))
                        .append("\nEIS:")
                        .append(status.eisStatus)
                        .append(", VC: ")
                        .append(status.vendorHal3Status)
                        .append(", HAL3: ")
                        .append(status.hal3Status).toString());
            }
        }
    }

    /**
     * @param activity: WizardFinalActivity
     */
    public FinalStatusSubscriber(WizardFinalActivity activity) {
        this.activity = activity;
    }


    public final WizardFinalActivity activity;
}
