/*
 * Fills ApiApps' system list from a loader and drives its loading UI, with systemLoading as the
 * shared guard between loads. onSubscribe rejects a second load, or clears the list, points the
 * adapter at it and starts the loader animation. onNext adds each app and re-sorts. onComplete
 * re-enables search and flags the adapter for a snapshot.
 */
package app.camera.enabler;

import android.view.View;

import com.taldalix.camera2wizardenabler.ApiApps;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;

/** Observer that collects emitted apps into the system list of {@link ApiApps}. */
public class SystemAppsSubscriber implements Observer<ApiApps.AppInfo> {

    public final ApiApps owner;

    public SystemAppsSubscriber(ApiApps owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.systemLoading = false;
        owner.systemSearchBox.setEnabled(true);
        owner.systemLoader.clearAnimation();
        owner.systemAdapter.needsSnapshot = Boolean.TRUE;
    }

    @Override
    public void onError(Throwable error) {
        owner.systemLoading = false;
        // After a failure, search stays disabled over whatever partial list was loaded.
        CameraUtils.startErrorActivity(owner, Boolean.TRUE, error.getLocalizedMessage());
        owner.systemSearchBox.setEnabled(false);
    }

    @Override
    public void onNext(ApiApps.AppInfo appInfo) {
        ApiAppNameComparatorD comparatorD = ApiAppNameComparatorD.INSTANCE;

        owner.systemLoading = true;
        // The animation is restarted only once it has ended, so each item keeps it running without
        // cutting a run short.
        if (owner.systemAnim.hasEnded()) {
            owner.systemAnim.start();
        }

        owner.systemSearchBox.setEnabled(false);
        String appPackageName = appInfo.packageName;
        ArrayList<ApiApps.AppInfo> filteredAppsList = owner.filteredApps;

        // If filteredApps holds an entry for com.a and com.a arrives, that stored entry, with its
        // own fields, is added instead of the emitted one. An unmatched com.b is added as emitted.
        // An empty filteredApps skips the search.
        if (filteredAppsList.size() > 0) {
            int i = 0;
            while (true) {
                if (appPackageName.equals(filteredAppsList.get(i).packageName)) {
                    ApiApps.AppInfo filteredAppInfo = filteredAppsList.get(i);
                    this.owner.systemApps.add(filteredAppInfo);
                    Collections.sort(this.owner.systemApps, ApiAppNameComparatorE.INSTANCE);
                    this.owner.systemAdapter.notifyDataSetChanged();
                    return;
                }
                i++;
                if (i == filteredAppsList.size()) {
                    // Package not in the filtered list: add the emitted app itself.
                    this.owner.systemApps.add(appInfo);
                    Collections.sort(this.owner.systemApps, comparatorD);
                    this.owner.systemAdapter.notifyDataSetChanged();
                    return;
                }
            }
        } else {
            this.owner.systemApps.add(appInfo);
            Collections.sort(this.owner.systemApps, comparatorD);
            this.owner.systemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // A subscription made during a running load is disposed at once, yet the list below is
        // still made visible.
        if (owner.systemLoading) {
            disposable.dispose();
        } else {
            owner.systemApps.clear();
            // The filter reads the reloaded list itself until the load completes.
            owner.systemAdapter.allApps = owner.systemApps;
            owner.systemAdapter.notifyDataSetChanged();
            owner.systemSearchBox.setVisibility(View.VISIBLE);
            owner.systemSearchBox.setEnabled(false);
            owner.systemLoader.startAnimation(owner.systemAnim);
            owner.systemLoader.invalidate();
            owner.systemLoading = true;
        }
        owner.systemList.setVisibility(View.VISIBLE);
    }
}
