/*
 * Emits one selected AppInfo for each package named on the camera HAL1 package-list line of the
 * file at CameraUtils.getBuildPropBackupPath. subscribeActual reads that file into a string and
 * scans it line by line until it reaches the first line containing camera.hal1.packagelist=. It
 * then splits the comma-separated value and resolves each name through ApiApps.loadAppInfo. A name
 * that cannot be resolved is still emitted, labelled with the name itself and given the generic
 * Android icon. Read failures open the error screen.
 */
package app.camera.enabler;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.taldalix.camera2wizardenabler.ApiApps;
import com.taldalix.camera2wizardenabler.R;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.Scanner;

/** Loader for Camera HAL1 package list. */
public final class HalPackageLoader extends Observable<ApiApps.AppInfo> {

    public final Activity activity;

    public HalPackageLoader(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void subscribeActual(Observer<? super ApiApps.AppInfo> emitter) {
        PackageManager pm = this.activity.getPackageManager();

        try {
            // The whole file is read before scanning starts, so a failed read jumps to the outer
            // catch and nothing is emitted.
            String fileText = CameraUtils.readFileText(CameraUtils.getBuildPropBackupPath(this.activity));

            Scanner scanner = new Scanner(fileText);

            while (true) {
                // nextLine throws NoSuchElementException when no line is left. An empty file
                // therefore goes to the outer catch, because hasNextLine is only checked after a
                // non-matching line.
                String line = scanner.nextLine();

                if (line.contains("camera.hal1.packagelist=")) {
                    // replaceAll treats the key as a regular expression. For the line
                    // camera.hal1.packagelist=com.a,com.b this leaves com.a,com.b.
                    String packages = line.replaceAll("camera.hal1.packagelist=", "");

                    // Commas become spaces so that Scanner's default whitespace delimiter yields
                    // com.a and then com.b. An empty value makes the first next() throw, which
                    // lands in the outer catch.
                    Scanner packageScnr = new Scanner(packages.replaceAll(",", " "));

                    do {
                        String packageName = packageScnr.next();
                        try {
                            ApiApps.AppInfo appInfo = ApiApps.loadAppInfo(packageName, pm);
                            appInfo.selected = true;
                            emitter.onNext(appInfo);
                        } catch (Exception exception) {
                            exception.printStackTrace();

                            ApiApps.AppInfo appInfo = new ApiApps.AppInfo();
                            appInfo.packageName = packageName;
                            appInfo.label = packageName;
                            appInfo.icon = activity.getDrawable(R.drawable.ic_android);
                            appInfo.selected = true;

                            emitter.onNext(appInfo);
                        }
                    } while (packageScnr.hasNext());

                    packageScnr.close();
                } else {
                    if (!line.contains("vendor.camera.hal1.packagelist=")) {
                        // Not a package list line: read on, or stop at the end of the file.
                        if (!scanner.hasNextLine()) {
                            break;
                        }
                        continue;
                    }
                    String packages = line.replaceAll("vendor.camera.hal1.packagelist=", "");

                    Scanner packageScnr = new Scanner(packages.replaceAll(",", " "));

                    do {
                        String packageName = packageScnr.next();
                        try {
                            ApiApps.AppInfo appInfo = ApiApps.loadAppInfo(packageName, pm);
                            appInfo.selected = true;
                            emitter.onNext(appInfo);
                        } catch (Exception exception) {
                            exception.printStackTrace();

                            ApiApps.AppInfo appInfo = new ApiApps.AppInfo();
                            appInfo.packageName = packageName;
                            appInfo.label = packageName;
                            appInfo.icon = activity.getDrawable(R.drawable.ic_android);
                            appInfo.selected = true;

                            emitter.onNext(appInfo);
                        }
                    } while (packageScnr.hasNext());

                    packageScnr.close();
                }

                // Only the first matching line is used: completion is signalled and the line scan
                // stops.
                emitter.onComplete();
                break;
            }

            scanner.close();

            emitter.onComplete();
        } catch (Exception exception) {
            Activity host = this.activity;
            // Failures go to the error screen rather than emitter.onError, so the subscriber
            // receives neither onError nor onComplete.
            CameraUtils.startErrorActivity(host, Boolean.TRUE, "Unable to read file: " + exception.getLocalizedMessage());
            exception.printStackTrace();
        }
    }
}
