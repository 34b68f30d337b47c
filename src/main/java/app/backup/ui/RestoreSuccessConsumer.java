/*
 * Success consumer for the restore Observable, observed on the main thread.
 */
package app.backup.ui;

import android.app.AlertDialog;

import com.taldalix.camera2wizardenabler.BackupRestore.BackupRestoreActivity;
import com.taldalix.camera2wizardenabler.R;

import io.reactivex.functions.Consumer;

public final class RestoreSuccessConsumer implements Consumer<Boolean> {
  public final BackupRestoreActivity.BackupList.BackupItem entry;

  public RestoreSuccessConsumer(BackupRestoreActivity.BackupList.BackupItem
          entry) {
    this.entry = entry;
  }

  @Override
  public final void accept(Boolean restored) {
    // CopyBuildPropAction only ever emits TRUE, so a successful restore always opens this dialog.
    // OK has a null listener and just closes it; reboot goes to RestoreRebootListener.
    if (restored) {
      new AlertDialog.Builder(entry.list.context).setTitle(R.string.BRA_dialog_success).setMessage(R.string.BRA_dialog_5)
              .setPositiveButton(R.string.BRA_dialog_ok, null)
              .setNegativeButton(R.string.BRA_dialog_reboot, new RestoreRebootListener(entry)).show();
    }
  }
}
