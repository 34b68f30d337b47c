/*
 * Reboot-button handler of the restore success dialog. It shows the activity's interstitial ad
 * through AppUtils.showInterstitial and hands it a RebootCallback for the same list item.
 */
package app.backup.ui;

import android.content.DialogInterface;

import app.camera.enabler.AppUtils;

import com.taldalix.camera2wizardenabler.BackupRestore.BackupRestoreActivity;

public final class RestoreRebootListener implements DialogInterface.OnClickListener {
  public final BackupRestoreActivity.BackupList.BackupItem entry;

  public RestoreRebootListener(BackupRestoreActivity.BackupList.BackupItem
          entry) {
    this.entry = entry;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    AppUtils.showInterstitial(entry.list.context, entry.list.activity.interstitialAd, new RebootCallback(entry));
  }
}
