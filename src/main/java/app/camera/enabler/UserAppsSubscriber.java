/*
 * Fills ApiApps' user list from a loader and drives its loading UI, with userLoading as the guard
 * shared across loads. onSubscribe rejects an overlapping load, or clears the list and search
 * text, points the adapter at the list and starts the loader animation. onNext adds each app,
 * preferring the entry already held in filteredApps, then re-sorts and refreshes. onComplete
 * re-enables search and marks the adapter for a snapshot.
 */
package app.camera.enabler;

import android.view.View;

import com.taldalix.camera2wizardenabler.ApiApps;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;

/** Observer that collects emitted apps into the user list of {@link ApiApps}. */
public class UserAppsSubscriber implements Observer<ApiApps.AppInfo> {

    public final ApiApps owner;

    public UserAppsSubscriber(ApiApps owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.userSearchBox.setEnabled(true);
        owner.userLoading = false;
        owner.userLoader.clearAnimation();
        owner.userAdapter.needsSnapshot = Boolean.TRUE;
    }

    @Override
    public void onError(Throwable error) {
        owner.userSearchBox.setEnabled(false);
        owner.userLoading = false;
        // Search is disabled before the error screen opens and stays off over the partial list.
        CameraUtils.startErrorActivity(owner, Boolean.TRUE, error.getLocalizedMessage());
    }

    @Override
    public void onNext(ApiApps.AppInfo appInfo) {
        ApiAppNameComparatorC apiAppNameComparatorC = ApiAppNameComparatorC.INSTANCE;

        owner.userLoading = true;
        owner.userSearchBox.setEnabled(false);

        // The animation restarts only after it has ended, so every incoming item keeps it running.
        if (this.owner.userAnim.hasEnded()) {
            this.owner.userAnim.start();
        }

        String appPackageName = appInfo.packageName;
        ArrayList<ApiApps.AppInfo> filteredAppsList = owner.filteredApps;

        // When filteredApps holds com.a and com.a is emitted, the stored entry is added and sorted
        // with comparator B. An unmatched package, or any package when filteredApps is empty, is
        // added as emitted and sorted with comparator C.
        if (filteredAppsList.size() > 0) {
            int i = 0;
            while (true) {
                if (appPackageName.equals(filteredAppsList.get(i).packageName)) {
                    ApiApps.AppInfo filteredAppInfo = filteredAppsList.get(i);
                    this.owner.userApps.add(filteredAppInfo);
                    // System.out output on Android ends up in logcat.
                    System.out.println("ApiApps.onFound");
                    Collections.sort(this.owner.userApps, ApiAppNameComparatorB.INSTANCE);
                    this.owner.userAdapter.notifyDataSetChanged();
                    return;
                }
                i++;
                if (i == filteredAppsList.size()) {
                    // Package not in the filtered list: add the emitted app itself.
                    this.owner.userApps.add(appInfo);
                    System.out.println("ApiApps.onNotFound");
                    Collections.sort(this.owner.userApps, apiAppNameComparatorC);
                    this.owner.userAdapter.notifyDataSetChanged();
                    return;
                }
            }
        } else {
            this.owner.userApps.add(appInfo);
            System.out.println("ApiApps.onNotFound");
            Collections.sort(this.owner.userApps, apiAppNameComparatorC);
            this.owner.userAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // A second subscription while a load runs is disposed immediately. The list still becomes
        // visible below.
        if (owner.userLoading) {
            disposable.dispose();
        } else {
            owner.userApps.clear();
            // The filter reads the reloaded list itself until the load completes.
            owner.userAdapter.allApps = owner.userApps;
            owner.userSearchBox.setEnabled(false);
            // The user search text is cleared before the reload begins.
            owner.userSearchBox.getEditText().getText().clear();
            owner.userSearchBox.setVisibility(View.VISIBLE);
            owner.userAdapter.notifyDataSetChanged();
            owner.userLoader.startAnimation(owner.userAnim);
            owner.userLoader.invalidate();
            owner.userLoading = true;
        }
        owner.userList.setVisibility(View.VISIBLE);
    }
}
