/*
 * Forwards each click on the view it is attached to into loadApps on the ApiApps instance given to
 * the constructor.
 */
package app.camera.enabler;

import android.view.View;

import com.taldalix.camera2wizardenabler.ApiApps;

public final class ApiAppsClickListener implements View.OnClickListener {
	public final ApiApps apiApps;

	public ApiAppsClickListener(ApiApps availableApps) {
		this.apiApps = availableApps;
	}

	@Override
	public final void onClick(View v) {
		apiApps.loadApps();
	}
}
