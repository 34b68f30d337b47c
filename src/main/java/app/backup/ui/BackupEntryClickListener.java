/*
 * Tap handler for one backup list item. It opens a confirmation dialog whose yes button restores
 * that backup through RestoreConfirmListener and whose negative button deletes it through
 * DeleteBackupListener.
 */
package app.backup.ui;

import android.app.AlertDialog;
import android.view.View;

import com.taldalix.camera2wizardenabler.BackupRestore.BackupRestoreActivity;
import com.taldalix.camera2wizardenabler.R;

public final class BackupEntryClickListener implements View.OnClickListener {
  public final BackupRestoreActivity.BackupList.BackupItem entry;
  public final BackupRestoreUtils.BackupEntry backup;

  public BackupEntryClickListener(
          BackupRestoreActivity.BackupList.BackupItem entry,
          BackupRestoreUtils.BackupEntry backup) {
    this.entry = entry;
    this.backup = backup;
  }

  @Override
  public final void onClick(View view) {
    // The message is the backup date, then the localized strings around the name. Every underscore
    // in the name becomes a space, so "My_Backup" reads 'My Backup'.
    new AlertDialog.Builder(entry.list.context).setTitle(R.string.BRA_dialog_1)
            .setMessage(backup.date + "\n" + entry.list.activity.getString(R.string.BRA_dialog_2) + "\n'"
            + backup.name.replaceAll("_", " ") + "' " + entry.list.activity.getString(R.string.BRA_dialog_3) + " \n"
            + entry.list.activity.getString(R.string.BRA_dialog_4))
            .setPositiveButton(R.string.BRA_dialog_yes, new RestoreConfirmListener(entry, backup))
            .setNegativeButton(R.string.BRA_dialog_delete, new DeleteBackupListener(entry, backup)).create().show();
  }
}
