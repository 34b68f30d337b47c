/*
 * Click handler that writes a build.prop backup named "My_Backup". It then passes a
 * BackupSuccessCallback and the activity's interstitialAd to AppUtils.showInterstitial.
 */
package app.backup.ui;

import android.view.View;

import app.camera.enabler.AppUtils;
import app.camera.enabler.CameraUtils;

import com.taldalix.camera2wizardenabler.BackupRestore.BackupRestoreActivity;

public final class BackupClickListener implements View.OnClickListener {
  public final BackupRestoreActivity activity;

  public BackupClickListener(BackupRestoreActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // If createBackup throws, the interstitial and the success callback are skipped, and the
    // exception's message goes to the error activity.
    try {
      BackupRestoreUtils.createBackup("My_Backup", activity.activity);
      AppUtils.showInterstitial(activity.activity, activity.interstitialAd, new BackupSuccessCallback(activity));
    } catch (Exception e) {
      CameraUtils.startErrorActivity(activity.activity, Boolean.TRUE, e.getLocalizedMessage());
      e.printStackTrace();
    }
  }
}
