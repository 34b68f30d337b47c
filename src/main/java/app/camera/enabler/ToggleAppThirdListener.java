/*
 * Toggles one app row and copies the new selected and system flags into the first entry with the
 * same package in systemApps, then in filteredApps, notifying only those rows. userApps is not
 * updated by this listener.
 */
package app.camera.enabler;

import android.view.View;

import com.taldalix.camera2wizardenabler.ApiApps;
import com.taldalix.camera2wizardenabler.R;

public final class ToggleAppThirdListener implements View.OnClickListener {

    public final ApiApps.AppListAdapter.AppViewHolder itemHolder;

    public final ApiApps.AppInfo app;

    @Override
    public final void onClick(View v) {

        // This check runs before the flip. If the button shows R.string.AApps_5, which is set
        // after a successful write, setupApplyButton restores the apply action.
        if (itemHolder.adapter.apps.applyButton.getText().equals(itemHolder.adapter.activity.getText(R.string.AApps_5))) {
            itemHolder.adapter.apps.setupApplyButton();
        }


        // Both flags invert. For example, selected false with system true becomes selected true
        // with system false.
        app.selected ^= true;
        app.system ^= true;

        if (itemHolder.adapter.apps.systemApps.size() > 0) {
            if (itemHolder.adapter.apps.containsPackage(app.packageName, itemHolder.adapter.apps.systemApps)) {
                int i = 0;
                while (i < itemHolder.adapter.apps.systemApps.size()) {
                    if (itemHolder.adapter.apps.systemApps.get(i).packageName.equals(app.packageName)) {
                        itemHolder.adapter.apps.systemApps.get(i).selected = app.selected;
                        itemHolder.adapter.apps.systemApps.get(i).system = app.system;
                        itemHolder.adapter.apps.systemAdapter.notifyItemChanged(i);
                        break;
                    }
                    ++i;
                }
            }
        }

        if (itemHolder.adapter.apps.filteredApps.size() > 0) {

            // containsPackage is checked first, so the scan runs only when a match exists; the
            // break limits the update to the first entry with that package.
            if (itemHolder.adapter.apps.containsPackage(app.packageName, itemHolder.adapter.apps.filteredApps)) {
                int i = 0;
                while (i < itemHolder.adapter.apps.filteredApps.size()) {

                    if (itemHolder.adapter.apps.filteredApps.get(i).packageName.equals(app.packageName) ) {

                        itemHolder.adapter.apps.filteredApps.get(i).selected = app.selected;

                        itemHolder.adapter.apps.filteredApps.get(i).system = app.system;

                        itemHolder.adapter.apps.filteredAdapter.notifyItemChanged(i);

                        break;
                    }
                    ++i;
                }
            }
        }
        // The clicked row's radio button is set directly, because that row may not be among the
        // rows notified above.
        itemHolder.radioButton.setChecked(app.selected);
    }

    public ToggleAppThirdListener(ApiApps.AppListAdapter.AppViewHolder itemHolder, ApiApps.AppInfo app) {
        this.itemHolder = itemHolder;
        this.app = app;
    }
}
