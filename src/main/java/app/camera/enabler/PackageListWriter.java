/*
 * Writes the chosen package list into the build.prop backup copy and then copies that copy over
 * /system/build.prop through a root shell. It reads the backup and drops lines left by an earlier
 * run. When any app was selected, it appends a marked block with both packagelist properties. It
 * then rewrites the backup, remounts the system partition and copies the file. On success the
 * apply button switches to a refresh action; any exception opens the error screen instead.
 */
package app.camera.enabler;

import android.content.DialogInterface;
import android.widget.Toast;

import app.system.shell.root.RootShell;

import com.taldalix.camera2wizardenabler.ApiApps;
import com.taldalix.camera2wizardenabler.R;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Scanner;

public final class PackageListWriter implements DialogInterface.OnClickListener {

    public final ApiApps apps;
    public final ArrayList enabledFlags;
    public final ArrayList selectedApps;

    public PackageListWriter(ApiApps apps, ArrayList enabledFlags, ArrayList selectedApps) {
        this.apps = apps;
        this.enabledFlags = enabledFlags;
        this.selectedApps = selectedApps;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ApiApps apps = this.apps;
        ArrayList enabledFlags = this.enabledFlags;
        ArrayList selectedApps = this.selectedApps;
        Boolean enabled = Boolean.TRUE;

        try {
            String buildProp = CameraUtils.readFileText(CameraUtils.getBuildPropBackupPath(apps));
            StringBuilder builder = new StringBuilder();
            Scanner scanner = new Scanner(buildProp);

            // Keep every line except the ones written by an earlier run
            do {
                // nextLine is called before hasNextLine, so an empty backup throws here and goes
                // to the catch block before anything has been written.
                String s1 = scanner.nextLine();
                // Matching is by substring, and the vendor key contains the plain key, so the
                // first test alone already drops both property lines.
                if (!s1.contains("camera.hal1.packagelist=") && !s1.contains("vendor.camera.hal1.packagelist=")
                        && !s1.contains("#Added By Camera2API Enabler~AppFilter")
                        && !s1.contains("#This two lines below forces packages")
                        && !s1.contains("#to use HAL1 (old API)instead of new Camera2API")) {
                    builder.append(s1 + "\n");
                }
            } while (scanner.hasNextLine());
            scanner.close();

            // With no selection the marked block is left out, so confirming with nothing chosen
            // removes the earlier list from the file.
            if (enabledFlags.contains(enabled)) {
                builder.append("#Added By Camera2API Enabler~AppFilter\n");
                builder.append("#This two lines below forces packages\n");
                builder.append("#to use HAL1 (old API)instead of new Camera2API\n");

                // The list also holds the unselected filtered apps that the dialog names; only the
                // selected ones are written, comma-separated.
                String packageList = "";
                for (ApiApps.AppInfo app : (ArrayList<ApiApps.AppInfo>) selectedApps) {
                    if (app.selected) {
                        // Example: selected packages a and b produce "a,b", with no leading comma
                        // because the first name is added bare.
                        packageList += packageList.isEmpty() ? app.packageName : "," + app.packageName;
                    }
                }
                builder.append("camera.hal1.packagelist=" + packageList);
                builder.append("\n");
                builder.append("vendor.camera.hal1.packagelist=" + packageList);
                builder.append("\n");
                // The closing marker has no trailing newline and ends the file; the next run
                // strips it along with the other marked lines.
                builder.append("#Added By Camera2API Enabler~AppFilter");
            }

            // Overwrites the backup with the rebuilt text, encoded in the platform default
            // charset.
            FileOutputStream stream = new FileOutputStream(CameraUtils.getBuildPropBackupPath(apps));
            stream.write(builder.toString().getBytes());
            stream.close();
            // A set enabled flag on the result is treated as failure and aborts before the copy to
            // /system.
            if (CameraUtils.remountSystem().enabled) {
                throw CameraUtils.createUtilError(apps.getString(R.string.AApps_err_1));
            }

            // Runs only after the remount check passes; the same command text is repeated in the
            // error message.
            if (RootShell.run("cp " + CameraUtils.getBuildPropBackupPath(apps) + " /system/build.prop").enabled) {
                throw CameraUtils.createUtilError("Unable to move back edited Build.prop file to system \nCommand: cp " + CameraUtils.getBuildPropBackupPath(apps) + " /system/build.prop");
            }

            Toast.makeText(apps, R.string.AApps_success, Toast.LENGTH_SHORT).show();
            // The toggle listeners compare the button text against R.string.AApps_5 and restore
            // the apply action when the selection changes again.
            apps.applyButton.setText(R.string.AApps_5);
            apps.applyButton.setOnClickListener(new RefreshAppsClickListener(apps));
        } catch (Exception e) {
            // Passes TRUE and the exception's localized message to the error screen, then prints
            // the stack trace.
            CameraUtils.startErrorActivity(apps, enabled, e.getLocalizedMessage());
            e.printStackTrace();
        }
    }
}
