/*
 * Emits an AppInfo for each installed package whose flags include FLAG_SYSTEM, then completes.
 * Each item is unselected and carries the label and icon from the package manager. A 75 ms pause
 * comes before every emitted item. An interrupt during that pause ends the load without
 * onComplete.
 */
package app.camera.enabler;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.taldalix.camera2wizardenabler.ApiApps;

import io.reactivex.Observable;
import io.reactivex.Observer;

/** Loader for system apps (FLAG_SYSTEM set). */
public final class SystemAppsLoader extends Observable<ApiApps.AppInfo> {

    public final Context context;

    public SystemAppsLoader(Context context) {
        this.context = context;
    }

    @Override
    protected void subscribeActual(Observer<? super ApiApps.AppInfo> emitter) {
        PackageManager pm = this.context.getPackageManager();
        // The loop reads only flags, packageName, label and icon from each ApplicationInfo.
        for (ApplicationInfo applicationInfo : pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
            // Only system packages pass.
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                try {
                    // The sleep runs on the subscribing thread. Subscribing on the main thread
                    // would block it for 75 ms per system package.
                    Thread.sleep(75);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // The load was cancelled: keep the flag and stop loading.
                    Thread.currentThread().interrupt();
                    return;
                }

                ApiApps.AppInfo appInfo = new ApiApps.AppInfo();
                appInfo.packageName = applicationInfo.packageName;
                appInfo.label = applicationInfo.loadLabel(pm).toString();
                appInfo.icon = applicationInfo.loadIcon(pm);
                appInfo.selected = false;
                // system is set false here even though every emitted app has FLAG_SYSTEM.
                appInfo.system = false;

                emitter.onNext(appInfo);
            }
        }
        emitter.onComplete();
    }
}
