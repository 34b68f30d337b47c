/*
 * Click handler that passes the activity's activity field and the WizardActivity2 class to
 * CameraUtils.startActivityAndFinish. It keeps no state of its own.
 */
package app.backup.ui;

import android.view.View;

import app.camera.enabler.CameraUtils;

import com.taldalix.camera2wizardenabler.BackupRestore.BackupRestoreActivity;
import com.taldalix.camera2wizardenabler.WizardActivity2;

public final class OpenWizardClickListener implements View.OnClickListener {
  public final BackupRestoreActivity activity;

  public OpenWizardClickListener(BackupRestoreActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    CameraUtils.startActivityAndFinish(activity.activity, WizardActivity2.class);
  }
}
