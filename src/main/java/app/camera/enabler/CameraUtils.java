/*
 * Static helpers for root shell commands, reading build.prop, app storage paths, activity
 * navigation and a custom dialog. Commands go through RootShell.run, and the code treats a true
 * enabled flag on the returned AppEntry as a failed command. readCamera2Status needs
 * getBuildPropBackupPath, which needs getAppDirectory, so a folder that cannot be created fails
 * the status read before any shell command runs. The backup file that the status read refreshes is
 * the same file EnableApiTask then edits and copies back, and that task calls the status read
 * first.
 */
package app.camera.enabler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.AppEntry;
import app.system.shell.root.RootShell;

import com.taldalix.camera2wizardenabler.R;
import com.taldalix.camera2wizardenabler.WizardErrorActivity;

import java.io.File;
import java.io.IOException;
import java.util.Scanner;

public class
CameraUtils {
    /**
     * Copies build.prop to the backup, checks root and the remount, then scans the backup from the
     * top once per key, stopping at the first line that contains it. The text left after the key
     * is removed maps to a code: "1" gives 1, "0" gives 2, anything else gives 0. For example
     * "persist.camera.HAL3.enabled=0" leaves "0", so hal3Status becomes 2.
     */
    public static CameraStatus readCamera2Status(Context context) throws Exception {
        String bpb = getBuildPropBackupPath(context);
        // copy build.prop to the backup file, which is then read line by line
        String readCMD = "cp /system/build.prop " + bpb;
        Log.i("Utils!", "getCamera2Status: cmd: " + readCMD);
        // -5 stays in any field whose key is never found, and in eisStatus and vendorHal3Status
        // below Android 8.0, where those keys are not read.
        CameraStatus cameraStatus = new CameraStatus(-5, -5, -5);
        AppEntry appEntry = RootShell.run(readCMD);
        // The copy has already run, but its result is checked only after the root and remount
        // checks pass, so without root the root error is the one reported.
        if (!isRootAvailable()) {
            throw new Exception("Unable to get root permission:\n'su -c su -V' exitcode is not 0");
        } else if (remountSystem().enabled) {
            throw new Exception("Unable to mount system partition:\n'mount -o rw,remount /system' exitcode is not 0");
        } else {
            String line;
            Log.d("Utils!", "getCamera2Status() called \n " + appEntry);
            if (appEntry.enabled) {
                throw new IOException("getCamera2Status();\nOops! Some exceptions happened while executing these codes:\n" + readCMD);
            } else {
                Log.d("Utils!", "getCamera2Status() called0");
                File bpbackup = new File(bpb);
                Scanner scan = new Scanner(bpbackup);
                while (true) {
                    line = scan.nextLine();
                    Log.w("Utils!", "getCamera2Status: Reading: " + line);
                    // A match uses contains, so a commented line matches too:
                    // "#persist.camera.HAL3.enabled=1" leaves "#1" once the key is removed and
                    // yields 0.
                    if (line.contains("persist.camera.HAL3.enabled=")) {
                        String status;
                        Log.w("Utils!", "getCamera2Status: LINE FOUND!");
                        status = line.replaceAll("persist.camera.HAL3.enabled=", "");
                        // The remainder is compared exactly, so "1 " with a trailing space falls
                        // to the default case.
                        switch (status) {
                            case "0":
                                Log.i("Utils!", "getCamera2Status: 0");
                                cameraStatus.hal3Status = 2;
                                break;
                            case "1":
                                cameraStatus.hal3Status = 1;
                                break;
                            default:
                                cameraStatus.hal3Status = 0;
                                break;
                        }
                        Log.d("Utils!", "getCamera2Status() break da loop");
                        break;
                    } else if (!scan.hasNextLine()) {
                        break;
                    }
                }
                // The scanner is closed whether or not a match ended the loop early.
                Log.d("Utils!", "getCamera2Status() scan.close");
                scan.close();
                // The eis and vendor keys are looked up only on Android 8.0 and later, and each
                // lookup opens a new Scanner so it starts again at the first line.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Log.d("Utils!", "getCamera2Status() Build.VERSION.SDK_INT >= Build.VERSION_CODES.O, " + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O));
                    Scanner scan1 = new Scanner(bpbackup);
                    while (true) {
                        line = scan1.nextLine();
                        Log.w("Utils!", "getCamera2Status: scan1: " + line);
                        if (line.contains("persist.camera.eis.enable=")) {
                            Log.w("Utils!", "getCamera2Status: scan1: LINE FOUND!");
                            String status = line.replaceAll("persist.camera.eis.enable=", "");
                            switch (status) {
                                case "0":
                                    Log.i("Utils!", "getCamera2Status: scan1: 0");
                                    cameraStatus.eisStatus = 2;
                                    break;
                                case "1":
                                    Log.i("Utils!", "getCamera2Status: scan1: 1");
                                    cameraStatus.eisStatus = 1;
                                    break;
                                default:
                                    Log.w("Utils!", "getCamera2Status: scan1: default: " + status + "\nCameraConstants.CAMERA2_STATUS_UNKNOW");
                                    cameraStatus.eisStatus = 0;
                                    break;
                            }
                            Log.w("Utils!", "getCamera2Status: scan1 break");
                            break;
                        }
                        else if (!scan1.hasNextLine()) {break;}
                    }
                    Log.w("Utils!", "getCamera2Status: scan1 CLOSED!");
                    scan1.close();
                    Scanner scan2 = new Scanner(bpbackup);
                    Log.d("Utils!", "getCamera2Status() scan2: searching for 'persist.vendor.camera.HAL3.enabled='");
                    while (true) {
                        line = scan2.nextLine();
                        Log.w("Utils!", "getCamera2Status: scan2:" + line);
                        if (line.contains("persist.vendor.camera.HAL3.enabled=")) {
                            Log.w("Utils!", "getCamera2Status: scan2: LINE FOUND! ");
                            String status = line.replaceAll("persist.vendor.camera.HAL3.enabled=", "");
                            switch (status) {
                                case "0":
                                    Log.i("Utils!", "getCamera2Status: scan2: 0");
                                    cameraStatus.vendorHal3Status = 2;
                                    break;
                                case "1":
                                    Log.i("Utils!", "getCamera2Status: scan2: 1");
                                    cameraStatus.vendorHal3Status = 1;
                                    break;
                                default:
                                    Log.i("Utils!", "getCamera2Status: scan2: default");
                                    cameraStatus.vendorHal3Status = 0;
                                    break;
                            }
                            break;
                        } else if (!scan2.hasNextLine()) {
                            break;
                        }
                    }
                    scan2.close();
                    Log.d("Utils!", "getCamera2Status() scan2: scan2.close()");
                }
                return cameraStatus;
            }
        }
    }
    /**
     * Runs "su -c ls" through the root shell and reports whether it succeeded.
     */
    public static boolean isRootAvailable() {
        AppEntry appEntry = RootShell.run("su -c ls");
        // enabled is set when the command failed
        return !appEntry.enabled;
    }
    /**
     * Holds one code per property read by readCamera2Status: 1 for a value of 1, 2 for 0, 0 for
     * any other value, and -5 when the property was not read.
     */
    public static class CameraStatus{
        public int hal3Status;
        public int eisStatus;
        public int vendorHal3Status;

        public CameraStatus(int hal3Status, int eisStatus, int vendorHal3Status) {
            this.hal3Status = hal3Status;
            this.eisStatus = eisStatus;
            this.vendorHal3Status = vendorHal3Status;
        }
        /**
         * Codes other than 0, 1 and 2, the -5 default among them, give an empty string.
         */
        public String describe(int status) {
            switch (status){
                case 2:
                    return "Disabled";
                case 1:
                    return "Enabled";
                case 0:
                    return "N/A";
            }
            return "";
        }
    }
    /**
     * The caller is finished right after the start, so Back does not return to it.
     */
    public static void startActivityAndFinish(Activity activity, Class<?> classToStart) {
        Intent intent = new Intent(activity, classToStart);
        activity.startActivity(intent);
        activity.finish();
    }
    /**
     * The mode travels as the int extra "MODE", and the progress click listeners pass 1 or 2.
     */
    public static void startActivityWithMode(Activity activity, Class<?> classToStart, int mode) {
        Intent intent = new Intent(activity, classToStart);
        intent.putExtra("MODE", mode);
        activity.startActivity(intent);
        activity.finish();
    }
    /**
     * The argument is a failure flag, since EnableApiTask passes the enabled field of each
     * AppEntry: false gives "Success" and true gives "Failed".
     */
    public static String statusText(Boolean suc) {
        if (!suc) {
            return "Success";
        }
        return "Failed";
    }
    /**
     * Prefixes the message with "Utils!" and a newline, the same tag the log calls here use.
     */
    public static Exception createUtilError(String message) {
        return new Exception("Utils!" + "\n" + message);
    }

    /**
     * Climbs four levels from the external files folder. For the usual
     * /storage/emulated/0/Android/data/<package>/files that ends at /storage/emulated/0, and
     * Camera2_API_Enabler is created there.
     */
    public static File getAppDirectory(Context context) throws Exception {
        File path = new File(context.getExternalFilesDir(null).getParentFile().getParentFile().getParentFile().getParentFile().getPath() + "/Camera2_API_Enabler");
        // mkdirs returns false when the folder already exists, so failure is decided by the
        // existence check and not by its return value.
        path.mkdirs();
        if (!path.exists()) {
            throw createUtilError("Unable to create App Directory\nPath: " + path.getPath());
        }
        return path;
    }

    /**
     * Only builds the path and does not create the Backups folder.
     */
    public static String getBackupDirectory(Context context) throws Exception {
        return getAppDirectory(context).getPath() + "/Backups";
    }

    /**
     * readCamera2Status and EnableApiTask both read and write this one file.
     */
    public static String getBuildPropBackupPath(Context context) throws Exception {
        return getAppDirectory(context).getPath() + "/build.prop.bak";
    }

    /**
     * Accepts only codes 1 and 2, and 0, -5 or any other value throws.
     */
    public static int getOppositeStatus2(int cameraStatus) throws Exception {
        switch (cameraStatus) {
            case 1:
                return 1;
            case 2:
                return 0;
        }
        throw new Exception("Camera status is unknown ? -> getOppositeStatus(int cameraStatus)");
    }
    /**
     * Hands a Boolean under "ErrorStatus" and the message under "ERROR_CODE" to
     * WizardErrorActivity, then finishes the caller.
     */
    public static void startErrorActivity(Activity activity, Boolean status, String errorMessage) {
        Intent err = new Intent(activity, WizardErrorActivity.class);
        err.putExtra("ErrorStatus", status);
        err.putExtra("ERROR_CODE", errorMessage);
        activity.startActivity(err);
        activity.finish();
    }
    /**
     * Each line gets a newline appended, the last one included, so a file holding "a\nb" comes
     * back as "a\nb\n".
     */
    public static String readFileText(String path) throws Exception {
        File file = new File(path);
        // Existence is checked before type, so a missing path and a directory give different
        // messages.
        if (!file.exists()) {
            throw createUtilError("File is not exists!\n" + path);
        } else if (!file.isFile()) {
            throw createUtilError("The path of file is not going to a file\n" + path);
        }
        Scanner fileScan = new Scanner(file);
        StringBuilder stringBuilder = new StringBuilder();
        while (true) {
            String line = fileScan.nextLine();
            stringBuilder.append(line + "\n");
            if (fileScan.hasNextLine()) {
            } else {
                break;
            }
        }
        fileScan.close();
        return stringBuilder.toString();
    }

    /**
     * Builds a titleless dialog from alert_dialog_layout and exposes its title, message and two
     * buttons for the caller to fill in and show.
     */
    public static class AlertDialogHolder {
        public Dialog dialog;
        public TextView titleView;
        public TextView messageView;
        public Button positiveButton;
        public Button negativeButton;

        public AlertDialogHolder(Context context) {
            dialog = new Dialog(context);
            // Window features must be requested before content is set, so this call has to stay
            // ahead of setContentView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(R.layout.alert_dialog_layout);
            // A transparent window background leaves only the layout's own drawing visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The views are looked up after setContentView, because before it the dialog has no
            // content to search.
            titleView = dialog.findViewById(R.id.cd_tv_title);
            messageView = dialog.findViewById(R.id.cd_tv_message);
            positiveButton = dialog.findViewById(R.id.positive);
            negativeButton = dialog.findViewById(R.id.negative);
        }
    }
    /**
     * From Android 10 the root mount point is remounted instead of /system. The result is returned
     * unchecked, so callers test its enabled flag.
     */
    public static AppEntry remountSystem() {
        String remountCMD;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            remountCMD = "mount -o rw,remount /" + "\n";
        } else {
            remountCMD = "mount -o rw,remount /system" + "\n";
        }
        return RootShell.run(remountCMD);
    }

}
