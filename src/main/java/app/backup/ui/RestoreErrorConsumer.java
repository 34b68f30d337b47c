/*
 * Error consumer for the restore Observable. It opens the error activity from the list's context,
 * showing only the throwable's localized message.
 */
package app.backup.ui;

import app.camera.enabler.CameraUtils;

import com.taldalix.camera2wizardenabler.BackupRestore.BackupRestoreActivity;

import io.reactivex.functions.Consumer;

public final class RestoreErrorConsumer implements Consumer<Throwable> {
  public final BackupRestoreActivity.BackupList.BackupItem entry;

  public RestoreErrorConsumer(BackupRestoreActivity.BackupList.BackupItem entry) {
    this.entry = entry;
  }

  @Override
  public final void accept(Throwable error) {
    CameraUtils.startErrorActivity(entry.list.context, true, error.getLocalizedMessage());
  }
}
