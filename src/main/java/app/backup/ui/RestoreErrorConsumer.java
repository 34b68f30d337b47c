package app.backup.ui;

import app.camera.enabler.CameraUtils;

import com.taldalix.camera2wizardenabler.BackupRestore.BackupRestoreActivity;

/**
 * Receives the restore failure and shows its localized message on the error screen.
 */
public final class RestoreErrorConsumer implements d.a.j.b_2 {
  public final BackupRestoreActivity.BackupList.BackupItem entry;

  public RestoreErrorConsumer(BackupRestoreActivity.BackupList.BackupItem entry) {
    this.entry = entry;
  }

  @Override
  public final void a(Object obj) {
    // The object is cast to Throwable, so only throwables may be passed in.
    CameraUtils.startErrorActivity(entry.list.context, true, ((Throwable) obj)
            .getLocalizedMessage());
  }
}
