/*
 * Produces a sequence of progress strings for an RxJava Observable while it edits the build.prop
 * backup at CameraUtils.getBuildPropBackupPath and pushes it into /system through root shell
 * commands. Every message is followed by a one-second Thread.sleep, so subscribe blocks its thread
 * for several seconds and needs a background scheduler. The SDK level picks the branch: API 26 and
 * up handles three properties, lower levels only the HAL3 one. Failures are thrown out of
 * subscribe, which RxJava's create delivers as onError. onComplete is reached only after the
 * remount and copy results have both passed their checks.
 */
package app.camera.enabler;

import android.content.Context;
import android.os.Build;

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
 * Rewrites the build.prop backup so the Camera2 properties are set to 0 (off), copies it over
 * /system/build.prop, and then sets the live properties, reporting each step through the emitter.
 */
public final class DisableApiTask implements ObservableOnSubscribe<String> {
	/**
	 * Supplies the localized progress strings and the backup file path for the whole run of
	 * subscribe.
	 */
	public final Context context;

	public DisableApiTask(Context context) {
		this.context = context;
	}

	@Override
	public final void subscribe(ObservableEmitter<String> emitter) throws Exception {
		Context context = this.context;
		String readingBpFileString = context.getString(R.string.Utils_api_general_1);
		emitter.onNext(readingBpFileString);
		Thread.sleep(1000L);
		// Without root the task ends with an error.
		if (CameraUtils.isRootAvailable()) {
			emitter.onNext(context.getString(R.string.Utils_api_general_success));
			Thread.sleep(1000L);
			emitter.onNext(context.getString(R.string.Utils_api_general_reading_bp_file));
			// In the API 26+ branch these status values decide which property lines are written
			// and which live properties are switched off. In the older branch they are only
			// displayed.
			CameraUtils.CameraStatus status = CameraUtils.readCamera2Status(context);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				StringBuilder sb = new StringBuilder();
				sb.append(context.getString(R.string.Utils_Api_general_entry_info));
				sb.append("\npersist.camera.HAL3.enabled: ");
				sb.append(status.describe(status.hal3Status));
				sb.append("\npersist.camera.eis.enable: ");
				sb.append(status.describe(status.eisStatus));
				sb.append("\npersist.vendor.camera.HAL3.enabled: ");
				sb.append(status.describe(status.vendorHal3Status));
				String enablingHal3BuildPropString = sb.toString();
				emitter.onNext(enablingHal3BuildPropString);
				Thread.sleep(1000L);
				emitter.onNext(context.getString(R.string.Utils_general_editing));
				File filesDirBackupBuildPropLocation = new File(CameraUtils.getBuildPropBackupPath(context));
				// An empty backup file makes the first nextLine throw NoSuchElementException,
				// because the do-while reads a line before it tests hasNextLine.
				Scanner backupBpFileScanner = new Scanner(filesDirBackupBuildPropLocation);
				StringBuilder finalBuildPropTextBuilder = new StringBuilder();
				do {
					String textLine = backupBpFileScanner.nextLine();
					// Drops every old line for the three properties and every marker line, so
					// repeated runs replace the block rather than stacking copies. The HAL3 key is
					// matched together with its '=', while the eis and vendor keys match anywhere
					// in the line, including commented-out lines.
					if (!textLine.contains("persist.camera.HAL3.enabled=") &&
					!textLine.contains("persist.camera.eis.enable") &&
					!textLine.contains("persist.vendor.camera.HAL3.enabled") &&
					!textLine.contains("##Added by Camera2 API Enabler"))
						finalBuildPropTextBuilder.append(textLine + "\n");
				} while (backupBpFileScanner.hasNextLine());
				// Reached once the loop has consumed the last backup line. The scanner is closed
				// before the same file is reopened for writing.
				if (!backupBpFileScanner.hasNextLine()) {
					backupBpFileScanner.close();
					emitter.onNext(context.getString(R.string.Utils_api_general_writing_back));
					// The property lines are framed by two marker lines, which the filter above
					// strips on the next run. The closing marker has no trailing newline.
					finalBuildPropTextBuilder.append("##Added by Camera2 API Enabler\n");
					// A property line is written only when its status is non-zero. For example,
					// with non-zero hal3Status and vendorHal3Status and an eisStatus of 0, the
					// block holds the HAL3 and vendor lines set to 0 and no eis line at all, since
					// the old eis line was already filtered out.
					if (status.hal3Status != 0) {
						finalBuildPropTextBuilder.append("persist.camera.HAL3.enabled=0\n");
					}
					if (status.eisStatus != 0) {
						finalBuildPropTextBuilder.append("persist.camera.eis.enable=0\n");
					}
					if (status.vendorHal3Status != 0) {
						finalBuildPropTextBuilder.append("persist.vendor.camera.HAL3.enabled=0\n");
					}
					finalBuildPropTextBuilder.append("##Added by Camera2 API Enabler");
					Thread.sleep(1000L);
					// Overwrites the backup file in place, so it becomes the source for the copy
					// below and for the next run's filtering. getBytes uses the platform default
					// charset.
					FileOutputStream erasingHal3BpFos = new FileOutputStream(filesDirBackupBuildPropLocation);
					erasingHal3BpFos.write(finalBuildPropTextBuilder.toString().getBytes());
					erasingHal3BpFos.close();
					// The copy reads from the same backup path that was just rewritten.
					String msCopyCommand = "cp " + CameraUtils.getBuildPropBackupPath(context) + " /system/build.prop\n";
					// Both the remount and the copy run before either result is checked, so the
					// copy is attempted even after a failed remount. A remount failure is thrown
					// even when the copy reported no failure.
					AppEntry remountSystemRw = CameraUtils.remountSystem();
					AppEntry bpFileCopyExec = RootShell.run(msCopyCommand);
					emitter.onNext(context.getString(R.string.Utils_api_general_MS));
					Thread.sleep(1000L);
					// A true enabled flag on the returned AppEntry is treated as a failed command.
					// Its title, packageName and kind fill in the command, its error output and
					// its exit code in the IOException message.
					if (remountSystemRw.enabled) {
						StringBuilder msErrorInfoBuilder = new StringBuilder();
						msErrorInfoBuilder.append("Oops!\n");
						msErrorInfoBuilder.append(remountSystemRw.title);
						msErrorInfoBuilder.append("\n returns an error.\n\nError Output: ");
						msErrorInfoBuilder.append(remountSystemRw.packageName);
						msErrorInfoBuilder.append("\nExit Code: ");
						msErrorInfoBuilder.append(remountSystemRw.kind);
						String msErrorInfo = msErrorInfoBuilder.toString();
						throw new IOException(msErrorInfo);
					}
					// The copy failure message uses msCopyCommand where the remount message uses
					// title.
					if (bpFileCopyExec.enabled) {
						StringBuilder copyBpFileErrorInfoBuilder = new StringBuilder();
						copyBpFileErrorInfoBuilder.append("Oops!\n");
						copyBpFileErrorInfoBuilder.append(msCopyCommand);
						copyBpFileErrorInfoBuilder.append("\n returns an error.\n\nError Output: ");
						copyBpFileErrorInfoBuilder.append(bpFileCopyExec.packageName);
						copyBpFileErrorInfoBuilder.append("\nExit Code: ");
						copyBpFileErrorInfoBuilder.append(bpFileCopyExec.kind);
						String bpFileCopyingErrorInfo = copyBpFileErrorInfoBuilder.toString();
						throw new IOException(bpFileCopyingErrorInfo);
					}
					// HAL3 is switched off on the running system unconditionally, unlike eis and
					// vendor HAL3 below, which are switched only when their status was non-zero.
					// Each setprop result is shown through statusText rather than thrown, so a
					// failed setprop does not stop the task.
					AppEntry hal3Switch = RootShell.run("setprop persist.camera.HAL3.enabled 0\n");
					StringBuilder hal3Builder = new StringBuilder();
					hal3Builder.append(context.getString(R.string.Utils_api_disable_setprops_4_1));
					hal3Builder.append("\n");
					hal3Builder.append(CameraUtils.statusText(hal3Switch.enabled));
					String hal3Info = hal3Builder.toString();
					emitter.onNext(hal3Info);
					Thread.sleep(1000L);
					if (status.eisStatus != 0) {
						AppEntry eisSwitch = RootShell.run("setprop persist.camera.eis.enable 0\n");
						StringBuilder eisBuilder = new StringBuilder();
						eisBuilder.append(context.getString(R.string.Utils_api_disable_setprops_4_2));
						eisBuilder.append("\n");
						eisBuilder.append(CameraUtils.statusText(eisSwitch.enabled));
						String eisInfo = eisBuilder.toString();
						emitter.onNext(eisInfo);
						Thread.sleep(1000L);
					}
					if (status.vendorHal3Status != 0) {
						AppEntry vendorHal3Switch = RootShell.run("setprop persist.vendor.camera.HAL3.enabled 0\n");
						StringBuilder vendorHalBuilder = new StringBuilder();
						vendorHalBuilder.append(context.getString(R.string.Utils_api_disable_setprops_4_3));
						vendorHalBuilder.append("\n");
						vendorHalBuilder.append(CameraUtils.statusText(vendorHal3Switch.enabled));
						String vendorHalInfo = vendorHalBuilder.toString();
						emitter.onNext(vendorHalInfo);
						Thread.sleep(1000L);
					}
					// Completion is signalled only on this path; a missing root or any thrown
					// exception ends the stream through onError instead.
					emitter.onComplete();
				}
			} else {
				StringBuilder sb2 = new StringBuilder();
				sb2.append(context.getString(R.string.Utils_Api_general_entry_info));
				sb2.append("\npersist.camera.HAL3.enabled: ");
				sb2.append(status.describe(status.hal3Status));
				String enablingHal3BuildPropString = sb2.toString();
				emitter.onNext(enablingHal3BuildPropString);
				Thread.sleep(1000L);
				emitter.onNext(context.getString(R.string.Utils_Api_general_enabling_the_e));
				File filesDirBackupBuildPropLocation = new File(CameraUtils.getBuildPropBackupPath(context));
				Scanner backupBpFileScanner = new Scanner(filesDirBackupBuildPropLocation);
				StringBuilder finalBuildPropTextBuilder = new StringBuilder();
				// On API levels below 26 only the HAL3 property is handled, and it is set to 0.
				do {
					String textLine = backupBpFileScanner.nextLine();
					// Here only old HAL3 lines and marker lines are dropped; eis and vendor lines
					// stay in the file untouched.
					if (!textLine.contains("persist.camera.HAL3.enabled=") && !textLine.contains("##Added by Camera2 API Enabler"))
						finalBuildPropTextBuilder.append(textLine + "\n");
					// The write happens inside the loop, on the iteration that reads the last
					// line, and the return leaves the loop right after onComplete.
					if (!backupBpFileScanner.hasNextLine()) {
						backupBpFileScanner.close();
						emitter.onNext(context.getString(R.string.Utils_api_general_writing_back));
						finalBuildPropTextBuilder.append("##Added by Camera2 API Enabler\n");
						// The HAL3 line is written whatever status value was read earlier.
						finalBuildPropTextBuilder.append("persist.camera.HAL3.enabled=0\n");
						finalBuildPropTextBuilder.append("##Added by Camera2 API Enabler");
						Thread.sleep(1000L);
						FileOutputStream enableHal3BpFos = new FileOutputStream(filesDirBackupBuildPropLocation);
						enableHal3BpFos.write(finalBuildPropTextBuilder.toString().getBytes());
						enableHal3BpFos.close();
						String msCopyCommand = "cp " + CameraUtils.getBuildPropBackupPath(context) + " /system/build.prop\n";
						// Same order as the API 26 branch: remount and copy both run, then the
						// remount failure is checked first.
						AppEntry remountSystemRw = CameraUtils.remountSystem();
						AppEntry bpFileCopyExec = RootShell.run(msCopyCommand);
						emitter.onNext(context.getString(R.string.Utils_api_general_MS));
						Thread.sleep(1000L);
						if (remountSystemRw.enabled) {
							StringBuilder msErrorInfoBuilder = new StringBuilder();
							msErrorInfoBuilder.append("Oops!\n");
							msErrorInfoBuilder.append(remountSystemRw.title);
							msErrorInfoBuilder.append("\n returns an error.\n\nError Output: ");
							msErrorInfoBuilder.append(remountSystemRw.packageName);
							msErrorInfoBuilder.append("\nExit Code: ");
							msErrorInfoBuilder.append(remountSystemRw.kind);
							String msErrorInfo = msErrorInfoBuilder.toString();
							throw new IOException(msErrorInfo);
						}
						if (bpFileCopyExec.enabled) {
							StringBuilder copyBpFileErrorInfoBuilder = new StringBuilder();
							copyBpFileErrorInfoBuilder.append("Oops!\n");
							copyBpFileErrorInfoBuilder.append(msCopyCommand);
							copyBpFileErrorInfoBuilder.append("\n returns an error.\n\nError Output: ");
							copyBpFileErrorInfoBuilder.append(bpFileCopyExec.packageName);
							copyBpFileErrorInfoBuilder.append("\nExit Code: ");
							copyBpFileErrorInfoBuilder.append(bpFileCopyExec.kind);
							String bpFileCopyingErrorInfo = copyBpFileErrorInfoBuilder.toString();
							throw new IOException(bpFileCopyingErrorInfo);
						}
						// The setprop result is reported through statusText, not thrown.
						AppEntry hal3Switch = RootShell.run("setprop persist.camera.HAL3.enabled 0\n");
						StringBuilder hal3Builder = new StringBuilder();
						hal3Builder.append(context.getString(R.string.Utils_api_disable_setprops1));
						hal3Builder.append("\n");
						hal3Builder.append(CameraUtils.statusText(hal3Switch.enabled));
						String hal3Info = hal3Builder.toString();
						emitter.onNext(hal3Info);
						Thread.sleep(1000L);
						emitter.onComplete();
						return;
					}
				} while (backupBpFileScanner.hasNextLine());
			}
		} else {
			// createUtilError builds the thrown error from the c6 string; no file is opened before
			// this throw.
			throw CameraUtils.createUtilError(context.getString(R.string.c6));
		}
	}
}
