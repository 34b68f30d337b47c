package app.backup.ui;

import android.content.DialogInterface;

import com.taldalix.camera2wizardenabler.BackupRestore.BackupRestoreActivity;

public final class RestoreRebootListener implements DialogInterface.OnClickListener {
  public final BackupRestoreActivity.BackupList.BackupItem entry;

  public RestoreRebootListener(BackupRestoreActivity.BackupList.BackupItem
          entry) {
    this.entry = entry;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Runs only after a successful restore; the reboot happens through RebootCallback, after the
    // apps warning for the target path.
    c.b.b.b.a_2.y(entry.list.context, entry.list.activity.targetPath, new RebootCallback(entry));
  }
}
