/*
 * Uses a root shell to copy /system/build.prop to an app-side path, reads that copy back, and
 * writes it into a per-minute folder under the backup directory as build.prop.backup.<name>. Each
 * failing step throws the error built by CameraUtils.createUtilError, so callers get either true
 * or an exception.
 */
package app.backup.ui;

import android.content.Context;
import android.util.Log;

import app.camera.enabler.CameraUtils;
import app.system.shell.root.RootShell;

import com.taldalix.camera2wizardenabler.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BackupRestoreUtils {

    /**
     * One stored backup: name and date are shown in the restore dialog, and path is the backup
     * file whose parent folder DeleteBackupListener removes.
     */
    public static class BackupEntry {
        public String name;
        public String path;
        public String date;
    }

    public static boolean createBackup(String backupName, Context context) throws Exception {
        String copyBuildProp = "cp '/system/build.prop' '" + CameraUtils.getBuildPropBackupPath(context) + "'";

        // A set enabled flag on the shell result is treated as a failed copy, and the error text
        // includes the command.
        if (RootShell.run(copyBuildProp).enabled) {
            throw CameraUtils.createUtilError(context.getString(R.string.BRU_err_1) + "\n" + context.getString(R.string.BRU_err_2) + "cp /system/build.prop " + CameraUtils.getBuildPropBackupPath(context));
        } else {
            String buildPropContents = CameraUtils.readFileText(CameraUtils.getBuildPropBackupPath(context));

            // An empty copy counts as failure, so no empty backup file is written.
            if (buildPropContents.length() < 1) {
                throw CameraUtils.createUtilError(context.getString(R.string.BRU_err_3));
            }

            // For example, 3:07 PM on 4 March 2021 gives "03.04.2021_15.07".
            String day = new SimpleDateFormat("MM.dd.yyyy_HH.mm").format(new Date());

            // Two backups with the same name made in the same minute map to the same file, and
            // FileOutputStream overwrites the earlier one.
            File directory = new File(CameraUtils.getBackupDirectory(context) + "/" + day);
            File backupProp = new File(directory.getPath() + "/build.prop.backup." + backupName);

            // The mkdirs result is ignored; the exists check below decides whether to go on.
            directory.mkdirs();

            if (!directory.exists()) {
                throw CameraUtils.createUtilError(context.getString(R.string.BRU_err_6) + backupProp.getPath() + "'");
            }

            Log.d("BackupRestoreUtils", "createBackup: File Path: " + backupProp.getPath());

            FileOutputStream fileOutputStream = new FileOutputStream(backupProp);

            try {
                // getBytes() encodes with the platform default charset; close runs in finally even
                // when write throws.
                fileOutputStream.write(buildPropContents.getBytes());
            } finally {
                fileOutputStream.close();
            }

            if (!backupProp.exists()) {
                throw CameraUtils.createUtilError(context.getString(R.string.BRU_err_4) + "\n" + context.getString(R.string.BRU_err_5) + "\n" + backupProp.getPath());
            } else {
                return true;
            }
        }
    }
}
