/*
 * Yes-button handler of the backup dialog. It runs CopyBuildPropAction as an Observable and sends
 * the result to RestoreSuccessConsumer or RestoreErrorConsumer.
 */
package app.backup.ui;

import android.content.DialogInterface;

import com.taldalix.camera2wizardenabler.BackupRestore.BackupRestoreActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class RestoreConfirmListener implements DialogInterface.OnClickListener {
  public final BackupRestoreActivity.BackupList.BackupItem entry;
  public final BackupRestoreUtils.BackupEntry backup;

  public RestoreConfirmListener(BackupRestoreActivity.BackupList.BackupItem entry,
                                BackupRestoreUtils.BackupEntry backup) {
    this.entry = entry;
    this.backup = backup;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // A new action is built on each click. An exception thrown inside its subscribe does not reach
    // this method; it goes to RestoreErrorConsumer.
    CopyBuildPropAction action = new CopyBuildPropAction(backup);
    // Copy in the background, report the result on the main thread
    Observable.create(action).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new RestoreSuccessConsumer(entry), new RestoreErrorConsumer(entry));
  }
}
