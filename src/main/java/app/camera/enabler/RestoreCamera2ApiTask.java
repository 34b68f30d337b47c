/*
 * Observable source that writes Camera2 property values derived from a CameraStatus snapshot into
 * both the build.prop backup and the live system properties. It runs the same sequence as
 * DisableApiTask: root check, status display, line-by-line filtering of the backup file, a
 * marker-framed block, remount and copy to /system/build.prop, then setprop. Each value is
 * CameraUtils.getOppositeStatus2 of the matching snapshot field, and the same value goes to the
 * file and to setprop. Every message is followed by a one-second sleep, and failures are thrown
 * for RxJava to deliver as onError.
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

public final class RestoreCamera2ApiTask implements ObservableOnSubscribe<String> {
	/**
	 * Supplies the localized progress strings and the backup file path.
	 */
	public final Context context;
	/**
	 * Snapshot whose hal3Status, eisStatus and vendorHal3Status fields are passed through
	 * getOppositeStatus2 to get the values to write. It is first dereferenced after the backup has
	 * been scanned, so a null snapshot fails there rather than at construction.
	 */
	public final CameraUtils.CameraStatus previousState;

	public RestoreCamera2ApiTask(Context context, CameraUtils.CameraStatus previousState) {
		this.context = context;
		this.previousState = previousState;
	}

	@Override
	public final void subscribe(ObservableEmitter<String> emitter) throws Exception {
		Context context = this.context;
		CameraUtils.CameraStatus previousState = this.previousState;
		String readingBpFileString = context.getString(R.string.Utils_api_general_1);
		emitter.onNext(readingBpFileString);
		Thread.sleep(1000L);
		// Without root the task throws before the backup file is opened.
		if (CameraUtils.isRootAvailable()) {
			emitter.onNext(context.getString(R.string.Utils_api_general_success));
			Thread.sleep(1000L);
			emitter.onNext(context.getString(R.string.Utils_api_general_reading_bp_file));
			// This freshly read status is only displayed; the values written below come from
			// previousState, not from it.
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
				Scanner backupBpFileScanner = new Scanner(filesDirBackupBuildPropLocation);
				StringBuilder finalBuildPropTextBuilder = new StringBuilder();
				// An empty backup file makes the first nextLine throw NoSuchElementException,
				// because the loop reads a line before it tests hasNextLine.
				do {
					String textLine = backupBpFileScanner.nextLine();
					// Old lines for all three properties and any marker line are dropped, so the
					// block appended below replaces them instead of adding a second copy. HAL3 is
					// matched with its '=', the other two anywhere in the line.
					if (!textLine.contains("persist.camera.HAL3.enabled=") &&
					!textLine.contains("persist.camera.eis.enable") &&
					!textLine.contains("persist.vendor.camera.HAL3.enabled") &&
					!textLine.contains("##Added by Camera2 API Enabler"))
						finalBuildPropTextBuilder.append(textLine + "\n");
					// On the iteration that reads the last line, the scanner is closed, the file
					// is rewritten and the whole restore runs; the return at the end leaves the
					// loop.
					if (!backupBpFileScanner.hasNextLine()) {
						backupBpFileScanner.close();
						emitter.onNext(context.getString(R.string.Utils_api_general_writing_back));
						finalBuildPropTextBuilder.append("##Added by Camera2 API Enabler\n");
						// Unlike the disable task, all three lines are always written, whatever
						// the current status.
						finalBuildPropTextBuilder.append("persist.camera.HAL3.enabled=" + CameraUtils.getOppositeStatus2(previousState.hal3Status) + "\n");
						finalBuildPropTextBuilder.append("persist.camera.eis.enable=" + CameraUtils.getOppositeStatus2(previousState.eisStatus) + "\n");
						finalBuildPropTextBuilder.append("persist.vendor.camera.HAL3.enabled=" + CameraUtils.getOppositeStatus2(previousState.vendorHal3Status) + "\n");
						finalBuildPropTextBuilder.append("##Added by Camera2 API Enabler");
						Thread.sleep(1000L);
						// The backup is overwritten in place with the rebuilt text, making it the
						// source of the copy that follows.
						FileOutputStream erasingHal3BpFos = new FileOutputStream(filesDirBackupBuildPropLocation);
						erasingHal3BpFos.write(finalBuildPropTextBuilder.toString().getBytes());
						erasingHal3BpFos.close();
						String msCopyCommand = "cp " + CameraUtils.getBuildPropBackupPath(context) + " /system/build.prop\n";
						// Remount and copy both run before their results are checked. A remount
						// failure is thrown first, even when the copy reported success.
						AppEntry remountSystemRw = CameraUtils.remountSystem();
						AppEntry bpFileCopyExec = RootShell.run(msCopyCommand);
						emitter.onNext(context.getString(R.string.Utils_api_general_MS));
						Thread.sleep(1000L);
						// An enabled flag of true marks a failed shell command. Its title,
						// packageName and kind supply the command, the error output and the exit
						// code shown in the message.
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
						// The copy error names msCopyCommand directly rather than a field of the
						// result.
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
						// All three live properties are set unconditionally, each to the same
						// value written to the file. Setprop failures are only reported through
						// statusText and do not stop the task.
						AppEntry hal3Switch = RootShell.run("setprop persist.camera.HAL3.enabled " + CameraUtils.getOppositeStatus2(previousState.hal3Status) + "\n");
						StringBuilder hal3Builder2 = new StringBuilder();
						hal3Builder2.append(context.getString(R.string.Utils_api_disable_setprops_2));
						hal3Builder2.append("\n");
						hal3Builder2.append(CameraUtils.statusText(hal3Switch.enabled));
						String hal3Info2 = hal3Builder2.toString();
						emitter.onNext(hal3Info2);
						Thread.sleep(1000L);
						AppEntry eisSwitch = RootShell.run("setprop persist.camera.eis.enable " + CameraUtils.getOppositeStatus2(previousState.eisStatus) + "\n");
						StringBuilder eisBuilder2 = new StringBuilder();
						eisBuilder2.append(context.getString(R.string.Utils_api_disable_setprops_2_2));
						eisBuilder2.append("\n");
						eisBuilder2.append(CameraUtils.statusText(eisSwitch.enabled));
						String eisInfo2 = eisBuilder2.toString();
						emitter.onNext(eisInfo2);
						Thread.sleep(1000L);
						AppEntry vendorHal3Switch = RootShell.run("setprop persist.vendor.camera.HAL3.enabled " + CameraUtils.getOppositeStatus2(previousState.vendorHal3Status) + "\n");
						StringBuilder vendorHalBuilder2 = new StringBuilder();
						vendorHalBuilder2.append(context.getString(R.string.Utils_api_disable_setprops_2_3));
						vendorHalBuilder2.append("\n");
						vendorHalBuilder2.append(CameraUtils.statusText(vendorHal3Switch.enabled));
						String vendorHalInfo2 = vendorHalBuilder2.toString();
						emitter.onNext(vendorHalInfo2);
						Thread.sleep(1000L);
						emitter.onComplete();
						return;
					}
				} while (backupBpFileScanner.hasNextLine());
			} else {
				// Below API 26 only the HAL3 property is restored; the filter below does not match
				// eis or vendor lines, so those stay in the backup as they are.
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
				do {
					String textLine = backupBpFileScanner.nextLine();
					if (!textLine.contains("persist.camera.HAL3.enabled=") && !textLine.contains("##Added by Camera2 API Enabler"))
						finalBuildPropTextBuilder.append(textLine + "\n");
					if (!backupBpFileScanner.hasNextLine()) {
						backupBpFileScanner.close();
						emitter.onNext(context.getString(R.string.Utils_api_general_writing_back));
						finalBuildPropTextBuilder.append("##Added by Camera2 API Enabler\n");
						// Uses getOppositeStatus2 of the snapshot's hal3Status, as in the API 26
						// branch.
						finalBuildPropTextBuilder.append("persist.camera.HAL3.enabled=" + CameraUtils.getOppositeStatus2(previousState.hal3Status) + "\n");
						finalBuildPropTextBuilder.append("##Added by Camera2 API Enabler");
						Thread.sleep(1000L);
						FileOutputStream enableHal3BpFos = new FileOutputStream(filesDirBackupBuildPropLocation);
						enableHal3BpFos.write(finalBuildPropTextBuilder.toString().getBytes());
						enableHal3BpFos.close();
						String msCopyCommand = "cp " + CameraUtils.getBuildPropBackupPath(context) + " /system/build.prop\n";
						// Remount and copy both run, then the remount result is checked first, as
						// above.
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
						// The live value matches the one just written to the backup file.
						AppEntry hal3Switch = RootShell.run("setprop persist.camera.HAL3.enabled " + CameraUtils.getOppositeStatus2(previousState.hal3Status) + "\n");
						StringBuilder hal3Builder2 = new StringBuilder();
						hal3Builder2.append(context.getString(R.string.Utils_api_disable_setprops_2_4));
						hal3Builder2.append("\n");
						hal3Builder2.append(CameraUtils.statusText(hal3Switch.enabled));
						String hal3Info2 = hal3Builder2.toString();
						emitter.onNext(hal3Info2);
						Thread.sleep(1000L);
						emitter.onComplete();
						return;
					}
				} while (backupBpFileScanner.hasNextLine());
			}
		} else {
			// The thrown error is built from the c6 string; onComplete is never called on this
			// path.
			throw CameraUtils.createUtilError(context.getString(R.string.c6));
		}
	}
}
