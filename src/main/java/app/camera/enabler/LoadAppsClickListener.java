/*
 * Each click builds a new SystemAppsLoader, so repeated clicks run independent loads. The loading
 * runs on the io scheduler, and results reach the subscriber on the main thread, where it can
 * update views.
 */
package app.camera.enabler;

import android.view.View;

import com.taldalix.camera2wizardenabler.ApiApps;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads system apps in the background and hands the list to SystemAppsSubscriber.
 */
public final class LoadAppsClickListener implements View.OnClickListener {

    public final ApiApps apps;

    @Override
    public final void onClick(View v) {
        new SystemAppsLoader(apps).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SystemAppsSubscriber(apps));
    }

    public LoadAppsClickListener(ApiApps apps) {
        this.apps = apps;
    }
}
