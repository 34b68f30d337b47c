/*
 * Runs as the body of an RxJava Observable: it confirms root, then calls readCamera2Status, which
 * refreshes the backup and remounts the partition, and then picks a branch by Android version.
 * From 8.0 on it handles three properties, and below that only persist.camera.HAL3.enabled. In
 * both branches old lines for those keys and earlier marker lines are dropped before a fresh
 * marker block is appended, so a second run still leaves one block. Exceptions thrown here reach
 * the subscriber as onError. The one-second sleeps block the calling thread, so the task must be
 * subscribed on a background scheduler.
 */
package app.camera.enabler;

import static app.camera.enabler.CameraUtils.getBuildPropBackupPath;
import static app.camera.enabler.CameraUtils.isRootAvailable;
import static app.camera.enabler.CameraUtils.readCamera2Status;
import static app.camera.enabler.CameraUtils.remountSystem;
import static app.camera.enabler.CameraUtils.statusText;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import app.camera.enabler.CameraUtils.CameraStatus;
import app.model.AppEntry;
import app.system.shell.root.RootShell;

import com.taldalix.camera2wizardenabler.R;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Scanner;

/**
 * Rewrites the backup copy so every camera key is set to 1, copies it over /system/build.prop,
 * then sets each property live. Progress goes to the callback through onNext, and completion
 * through onComplete.
 */
public final class EnableApiTask implements ObservableOnSubscribe<String> {
    /**
     * Used for string resources and to resolve the backup file path.
     */
    public final Context context;

    public EnableApiTask(Context context) {
        this.context = context;
    }

    @Override
    public final void subscribe(ObservableEmitter<String> callback) throws Exception {

        Context context = this.context;
        AppEntry suc;
        Log.w("Utils!", "enableAPI: !!!!!!");
        callback.onNext(context.getString(R.string.Utils_api_general_1));
        Thread.sleep(1000);
        // When root is not available, the task ends with an error.
        if (isRootAvailable()){
            callback.onNext(context.getString(R.string.Utils_api_general_success));
            Thread.sleep(1000);
            callback.onNext(context.getString(R.string.Utils_api_general_reading_bp_file));
            // This call also copies /system/build.prop over the backup, so the edit below starts
            // from the live file, and it throws if root or the remount fails.
            CameraStatus cameraStatus = readCamera2Status(context);
            String se;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                callback.onNext(context.getString(R.string.Utils_Api_general_entry_info) + "\npersist.camera.HAL3.enabled: " + cameraStatus.describe(cameraStatus.hal3Status) + "\npersist.camera.eis.enable: " + cameraStatus.describe(cameraStatus.eisStatus) + "\npersist.vendor.camera.HAL3.enabled: " + cameraStatus.describe(cameraStatus.vendorHal3Status));
                Thread.sleep(1000);
                callback.onNext(context.getString(R.string.Utils_general_editing));
                File bpf = new File(getBuildPropBackupPath(context));
                File f2 = bpf;
                Scanner scan = new Scanner(f2);
                StringBuilder text = new StringBuilder();
                String line;
                while (true) {
                    line = scan.nextLine();
                    // A line is dropped if it holds any of the three keys or the marker. Only the
                    // first key check includes "=", so "persist.camera.eis.enable=0" and any line
                    // that merely mentions persist.vendor.camera.HAL3.enabled are both removed.
                    if (!(line.contains("persist.camera.HAL3.enabled=") || line.contains("persist.camera.eis.enable") || line.contains("persist.vendor.camera.HAL3.enabled"))) {
                        if (!line.contains("##Added by Camera2 API Enabler")) {
                            text.append(line + "\n");
                        }
                    }
                    if (scan.hasNextLine()){
                    } else {
                        break;
                    }
                }
                // The loop exits only when no line remains, so this block runs whenever the loop
                // finishes.
                if (!scan.hasNextLine()) {
                    scan.close();
                    callback.onNext(context.getString(R.string.Utils_api_general_writing_back));
                    // The file now ends with the marker, the three keys set to 1, and a closing
                    // marker with no trailing newline.
                    text.append("##Added by Camera2 API Enabler\n");
                    StringBuilder sb = text;
                    sb.append("persist.camera.HAL3.enabled=1\n");
                    StringBuilder sb2 = text;
                    sb2.append("persist.camera.eis.enable=1\n");
                    StringBuilder sb3 = text;
                    sb3.append("persist.vendor.camera.HAL3.enabled=1\n");
                    StringBuilder sb4 = text;
                    sb4.append("##Added by Camera2 API Enabler");
                    String toWrite = text.toString();
                    Thread.sleep(1000);
                    // FileOutputStream truncates the backup first, so the file holds exactly the
                    // rebuilt text.
                    FileOutputStream fos = new FileOutputStream(f2);
                    fos.write(toWrite.getBytes());
                    fos.close();
                    String copyCommand = "cp " + getBuildPropBackupPath(context) + " /system/build.prop\n";
                    // The remount runs before the copy, but both results are checked only after
                    // the copy has been attempted, and a remount failure is reported first.
                    AppEntry ms = remountSystem();
                    suc = RootShell.run(copyCommand);
                    callback.onNext(context.getString(R.string.Utils_api_general_MS));
                    Thread.sleep(1000);
                    if (ms.enabled) {
                        // The message shows the AppEntry title as the command, packageName as the
                        // error output and kind as the exit code.
                        throw new IOException("Oops!\n" + ms.title + "\n returns an error.\n\nError Output: " + ms.packageName + "\nExit Code: " + ms.kind);
                    } else if (suc.enabled) {
                        throw new IOException("Oops!\n" + copyCommand + "\n returns an error.\n\nError Output: " + suc.packageName + "\nExit Code: " + suc.kind);
                    } else {
                        // Each setprop result is shown through statusText, but a failed setprop
                        // does not stop the task.
                        AppEntry suc2 = RootShell.run("setprop persist.camera.HAL3.enabled 1\n");
                        callback.onNext(context.getString(R.string.Utils_api_disable_setprops_3_1) + "\n" + statusText(Boolean.valueOf(suc2.enabled)));
                        Thread.sleep(1000);
                        se = "setprop persist.camera.eis.enable 1\n";
                        AppEntry suc3 = RootShell.run(se);
                        callback.onNext(context.getString(R.string.Utils_api_disable_setprops_3_2) + "\n" + statusText(Boolean.valueOf(suc3.enabled)));
                        Thread.sleep(1000);
                        se = "setprop persist.vendor.camera.HAL3.enabled 1\n";
                        AppEntry suc4 = RootShell.run(se);
                        callback.onNext(context.getString(R.string.Utils_api_disable_setprops_3_3) + "\n" + statusText(Boolean.valueOf(suc4.enabled)));
                        Thread.sleep(1000);
                    }
                }
                callback.onComplete();
            } else {
                // Below Android 8.0 only the HAL3 status is known, because readCamera2Status
                // leaves the other two at -5.
                callback.onNext(context.getString(R.string.Utils_Api_general_entry_info) + "\npersist.camera.HAL3.enabled: " + cameraStatus.describe(cameraStatus.hal3Status));
                Thread.sleep(1000);
                callback.onNext(context.getString(R.string.Utils_Api_general_enabling_the_e));
                File bpf = new File(getBuildPropBackupPath(context));
                File f;
                f = bpf;
                Scanner scan = new Scanner(f);
                StringBuilder text = new StringBuilder();
                do {
                    String line = scan.nextLine();
                    // Only the HAL3 key and marker lines are dropped here, and eis or vendor lines
                    // pass through.
                    if (!line.contains("persist.camera.HAL3.enabled=") && !line.contains("##Added by Camera2 API Enabler")) {text.append(line + "\n");}
                    // The write, copy and setprop all happen inside the loop on its last line, and
                    // the return ends the task, so the while condition is checked again only while
                    // lines remain.
                    if (!scan.hasNextLine()) { scan.close();
                        callback.onNext(context.getString(R.string.Utils_api_general_writing_back));
                        text.append("##Added by Camera2 API Enabler\n");
                        text.append("persist.camera.HAL3.enabled=1\n");
                        text.append("##Added by Camera2 API Enabler");
                        String toWrite = text.toString();
                        Thread.sleep(1000);
                        FileOutputStream fos = new FileOutputStream(f);
                        fos.write(toWrite.getBytes());
                        fos.close();
                        String copyCommand = "cp " + getBuildPropBackupPath(context) + " /system/build.prop\n";
                        AppEntry ms = remountSystem();
                        suc = RootShell.run(copyCommand);
                        callback.onNext(context.getString(R.string.Utils_api_general_MS));
                        Thread.sleep(1000);
                        if (ms.enabled) {
                            throw new IOException("Oops!\n" + ms.title + "\n returns an error.\n\nError Output: " + ms.packageName + "\nExit Code: " + ms.kind);
                        } else if (suc.enabled) {
                            throw new IOException("Oops!\n" + copyCommand + "\n returns an error.\n\nError Output: " + suc.packageName + "\nExit Code: " + suc.kind);
                        } else {
                            String se2 = "setprop persist.camera.HAL3.enabled 1\n";
                            AppEntry suc5 = RootShell.run(se2);
                            callback.onNext(context.getString(R.string.Utils_api_disable_setprops_3_4) + "\n" + statusText(Boolean.valueOf(suc5.enabled)));
                            Thread.sleep(1000);
                        }
                        callback.onComplete();
                        return;
                    }
                } while (scan.hasNextLine());
            }
        } else {
            // Without root the task throws a Utils!-prefixed error built from string c6.
            throw CameraUtils.createUtilError(context.getString(R.string.c6));
        }
    }
}
