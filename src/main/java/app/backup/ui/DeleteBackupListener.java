/*
 * Negative-button handler of the backup dialog. It deletes the backup's whole parent folder with
 * "rm -r" through a root shell, and it reports any failure in the error activity.
 */
package app.backup.ui;

import android.content.DialogInterface;

import app.camera.enabler.CameraUtils;
import app.system.shell.root.RootShell;

import com.taldalix.camera2wizardenabler.BackupRestore.BackupRestoreActivity;
import com.taldalix.camera2wizardenabler.R;

import java.io.File;

public final class DeleteBackupListener implements DialogInterface.OnClickListener {
  public final BackupRestoreActivity.BackupList.BackupItem entry;
  public final BackupRestoreUtils.BackupEntry backup;

  public DeleteBackupListener(BackupRestoreActivity.BackupList.BackupItem entry,
                              BackupRestoreUtils.BackupEntry backup) {
    this.entry = entry;
    this.backup = backup;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // The parent is the per-minute folder that createBackup makes, so removing it also removes the
    // backup file.
    File parentFile = new File(backup.path).getParentFile();
    try {
      // A set enabled flag throws here, so it reaches the same catch block and error screen as
      // exceptions from the shell itself.
      if (RootShell.run("rm -r " + parentFile).enabled) {
        throw new Exception("");
      }
    } catch (Exception e) {
      CameraUtils.startErrorActivity(entry.list.context, Boolean.TRUE,
              entry.list.activity.getString(R.string.BRA_dialog_err_2) + "\n" + e.getLocalizedMessage());
      e.printStackTrace();
    }
  }
}
