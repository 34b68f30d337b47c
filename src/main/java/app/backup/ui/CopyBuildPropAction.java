/*
 * Observable source that restores a backup. It remounts system, copies the backup file over
 * /system/build.prop through a root shell, then emits TRUE and completes.
 */
package app.backup.ui;

import app.camera.enabler.CameraUtils;
import app.system.shell.root.RootShell;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class CopyBuildPropAction implements ObservableOnSubscribe<Boolean> {
  public final BackupRestoreUtils.BackupEntry backup;

  public CopyBuildPropAction(BackupRestoreUtils.BackupEntry backup) {
    this.backup = backup;
  }

  @Override
  public final void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
    String copy = "cp '" + backup.path + "' '/system/build.prop'";

    // If either step's result has its enabled flag set, the step throws. The emitter then ends in
    // error and never emits TRUE.
    if (CameraUtils.remountSystem().enabled) {
      throw CameraUtils.createUtilError("Unable to mount system");
    }
    if (RootShell.run(copy).enabled) {
      throw CameraUtils.createUtilError("Unable to copy files to system.\nCommands: \n\n'" + copy + "'");
    } else {
      emitter.onNext(Boolean.TRUE);
      emitter.onComplete();
    }
  }
}
