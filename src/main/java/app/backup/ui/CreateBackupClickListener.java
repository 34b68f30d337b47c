/*
 * Click handler that calls the activity's createBackup. Any exception is caught and shown in the
 * error activity: the BRA_err_2 string, then the exception's localized message.
 */
package app.backup.ui;

import android.view.View;

import app.camera.enabler.CameraUtils;

import com.taldalix.camera2wizardenabler.BackupRestore.BackupRestoreActivity;
import com.taldalix.camera2wizardenabler.R;

public final class CreateBackupClickListener implements View.OnClickListener {
  public final BackupRestoreActivity activity;

  public CreateBackupClickListener(BackupRestoreActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    try {
      activity.createBackup();
    } catch (Exception e) {
      CameraUtils.startErrorActivity(activity.activity, Boolean.TRUE,
              activity.getString(R.string.BRA_err_2) + "\n" + e.getLocalizedMessage());
      e.printStackTrace();
    }
  }
}
