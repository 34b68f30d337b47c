/*
 * Callback handed to the interstitial step after a backup. Its showWarning shows a short success
 * toast; onDismissed does nothing.
 */
package app.backup.ui;

import android.widget.Toast;

import app.camera.enabler.AppsWarningHost;

import com.taldalix.camera2wizardenabler.BackupRestore.BackupRestoreActivity;
import com.taldalix.camera2wizardenabler.R;

public class BackupSuccessCallback implements AppsWarningHost {
  public final BackupRestoreActivity activity;

  public BackupSuccessCallback(BackupRestoreActivity activity) {
    this.activity = activity;
  }

  @Override
  public void showWarning() {
    Toast.makeText(activity.activity, R.string.BRA_success, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onDismissed() {
  }
}
