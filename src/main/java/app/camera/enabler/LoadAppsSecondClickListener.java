/*
 * Each click builds a new UserAppsLoader, so repeated clicks run independent loads. The loading
 * runs on the io scheduler, and results reach UserAppsSubscriber on the main thread, where it can
 * update views.
 */
package app.camera.enabler;

import android.view.View;

import com.taldalix.camera2wizardenabler.ApiApps;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads user apps in the background and hands the list to UserAppsSubscriber.
 */
public final class LoadAppsSecondClickListener implements View.OnClickListener {

    public final ApiApps apps;

    @Override
    public final void onClick(View v) {
        new UserAppsLoader(apps).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UserAppsSubscriber(apps));
    }

    public LoadAppsSecondClickListener(ApiApps apps) {
        this.apps = apps;
    }
}
