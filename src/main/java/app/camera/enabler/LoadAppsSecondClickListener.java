package app.camera.enabler;

import android.view.View;

import com.taldalix.camera2wizardenabler.ApiApps;

/**
 * Loads user apps in the background and hands the list to AppsSearchSubscriber.
 */
public final class LoadAppsSecondClickListener implements View.OnClickListener {

    public final ApiApps apps;

    @Override
    public final void onClick(View v) {
        new UserAppsLoader(apps).e(d.a.l.a_2.a).a(d.a.g.a.a_2.a()).c(new AppsSearchSubscriber(apps));
    }

    public LoadAppsSecondClickListener(ApiApps apps) {
        this.apps = apps;
    }
}
