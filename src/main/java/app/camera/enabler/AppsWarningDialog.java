package app.camera.enabler;

import android.app.AlertDialog;

import com.taldalix.camera2wizardenabler.ApiApps;
import com.taldalix.camera2wizardenabler.R;

/**
 * Shows the warning dialog of {@link ApiApps}. Title and message come from
 * {@code R.string.AApps_6/7}; the positive button uses {@code R.string.AApps_8}.
 */
public class AppsWarningDialog implements AppsWarningHost {

    public final ApiApps apps;

    public AppsWarningDialog(ApiApps host) {
        this.apps = host;
    }

    @Override
    public void showWarning() {
        // The owning activity is the dialog's context, so it must still be alive when this runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(apps);
        builder.setTitle(R.string.AApps_6);
        // The trailing newline is appended only to the message text.
        builder.setMessage(apps.getString(R.string.AApps_7) + "\n");
        // The listener receives this dialog host rather than the activity.
        builder.setPositiveButton(R.string.AApps_8, new RebootClickListener(this));
        android.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onDismissed() {
    }
}
