/*
 * Emits an AppInfo for each installed package whose FLAG_SYSTEM bit is clear, then completes. Each
 * item is unselected, marked non-system, and carries the package manager's label and icon. A 75 ms
 * pause comes before every item, and an interrupt during the pause ends the load with no
 * onComplete.
 */
package app.camera.enabler;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.taldalix.camera2wizardenabler.ApiApps;

import io.reactivex.Observable;
import io.reactivex.Observer;

/** Loader for non-system user apps. */
public final class UserAppsLoader extends Observable<ApiApps.AppInfo> {

    public final Context context;

    public UserAppsLoader(Context context) {
        this.context = context;
    }

    @Override
    protected void subscribeActual(Observer<? super ApiApps.AppInfo> emitter) {
        PackageManager pm = this.context.getPackageManager();
        for (ApplicationInfo applicationInfo : pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
            // Only packages without FLAG_SYSTEM pass.
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
                try {
                    // This pause runs on the subscribing thread, once for each user package.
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
                appInfo.system = false;

                emitter.onNext(appInfo);
            }
        }
        emitter.onComplete();
    }
}
