/*
 * Dialog button handler that runs "reboot" through the root shell. A failed command or any
 * exception opens the error screen through CameraUtils.startErrorActivity on the owner's apps
 * context, with TRUE as the error flag.
 */
package app.camera.enabler;

import android.content.DialogInterface;

import app.model.AppEntry;
import app.system.shell.root.RootShell;

import com.taldalix.camera2wizardenabler.R;

import java.util.Objects;

public final class RebootClickListener implements DialogInterface.OnClickListener {
	public final AppsWarningDialog owner;

	public RebootClickListener(AppsWarningDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		AppsWarningDialog owner = this.owner;
		Objects.requireNonNull(owner);
		Boolean error = Boolean.TRUE;
		try {
			AppEntry cmd = RootShell.run("reboot");
			// A true enabled flag marks the command as failed; in that case the fixed AApps_err_2
			// string is shown rather than any command output.
			if (cmd.enabled) {
				CameraUtils.startErrorActivity(owner.apps, error, owner.apps.getString(R.string.AApps_err_2));
			}
		} catch (Exception e) {
			e.printStackTrace();
			CameraUtils.startErrorActivity(owner.apps, error, e.getLocalizedMessage());
		}
	}
}
