/*
 * Callback handed to the interstitial step when the user chooses reboot after a restore. Its
 * showWarning sends "reboot" through a root shell; onDismissed does nothing.
 */
package app.backup.ui;

import app.camera.enabler.AppsWarningHost;
import app.camera.enabler.CameraUtils;
import app.system.shell.root.RootShell;

import com.taldalix.camera2wizardenabler.BackupRestore.BackupRestoreActivity;
import com.taldalix.camera2wizardenabler.R;

public class RebootCallback implements AppsWarningHost {
  public final BackupRestoreActivity.BackupList.BackupItem entry;

  public RebootCallback(BackupRestoreActivity.BackupList.BackupItem entry) {
    this.entry = entry;
  }

  @Override
  public void showWarning() {
    try {
      // A set enabled flag throws so that it, like any shell exception, shows both reboot error
      // strings in the error activity.
      if (RootShell.run("reboot").enabled) {
        throw new Exception("");
      }
    } catch (Exception e) {
      CameraUtils.startErrorActivity(entry.list.context, Boolean.TRUE,
              entry.list.activity.getString(R.string.BRA_dialog_err_1) + "\n"
              + entry.list.activity.getString(R.string.BRA_dialog_err_1_2) + "\n" + e.getLocalizedMessage());
      e.printStackTrace();
    }
  }

  @Override
  public void onDismissed() {
  }
}
