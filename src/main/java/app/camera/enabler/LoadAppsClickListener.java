package app.camera.enabler;

import android.view.View;

import com.taldalix.camera2wizardenabler.ApiApps;

/**
 * Loads system apps in the background and hands the list to AppsListSubscriber.
 */
public final class LoadAppsClickListener implements View.OnClickListener {

    public final ApiApps apps;

    @Override
    public final void onClick(View v) {
        new SystemAppsLoader(apps).e(d.a.l.a_2.a).a(d.a.g.a.a_2.a()).c(new AppsListSubscriber(apps));
    }

    public LoadAppsClickListener(ApiApps apps) {
        this.apps = apps;
    }
}
