/*
 * Toggles one app row on the ApiApps screen. It mirrors the new flags into the first entry with
 * the same package in userApps and in filteredApps, refreshing only those rows. If the apply
 * button shows the label set after a write, the button is reset so the changed selection can be
 * applied.
 */
package app.camera.enabler;

import android.view.View;

import com.taldalix.camera2wizardenabler.ApiApps;
import com.taldalix.camera2wizardenabler.R;

public final class ToggleAppListener implements View.OnClickListener {

    public final ApiApps.AppListAdapter.AppViewHolder itemHolder;

    public final ApiApps.AppInfo app;

    @Override
    public final void onClick(View v) {
        // Both flags flip together. For example, selected false with system true becomes selected
        // true with system false, so flags that start opposite stay opposite.
        app.selected ^= true;
        app.system ^= true;

        // In this listener the check runs after the flip, whereas the other two toggle listeners
        // reset the button before flipping.
        if (itemHolder.adapter.apps.applyButton.getText().equals(itemHolder.adapter.activity.getText(R.string.AApps_5))) {
            itemHolder.adapter.apps.setupApplyButton();
        }

        // Only the first entry with a matching package is updated, and only that row is refreshed
        // through notifyItemChanged(i).
        if (itemHolder.adapter.apps.userApps.size() > 0) {
            // containsPackage is checked first, so the scan runs only when a matching entry
            // exists; the break stops at the first match.
            if (itemHolder.adapter.apps.containsPackage(app.packageName, itemHolder.adapter.apps.userApps)) {
                int i = 0;

                while (i < itemHolder.adapter.apps.userApps.size()) {
                    if (itemHolder.adapter.apps.userApps.get(i).packageName.equals(app.packageName)) {
                        itemHolder.adapter.apps.userApps.get(i).selected = app.selected;
                        itemHolder.adapter.apps.userApps.get(i).system = app.system;
                        itemHolder.adapter.apps.userAdapter.notifyItemChanged(i);
                        break;
                    }

                    ++i;
                }
            }
        }

        if (itemHolder.adapter.apps.filteredApps.size() > 0) {
            if (itemHolder.adapter.apps.containsPackage(app.packageName, itemHolder.adapter.apps.filteredApps)) {
                int i = 0;

                while (i < itemHolder.adapter.apps.filteredApps.size()) {

                    if (itemHolder.adapter.apps.filteredApps.get(i).packageName.equals(app.packageName)) {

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

    public ToggleAppListener(ApiApps.AppListAdapter.AppViewHolder itemHolder, ApiApps.AppInfo app) {
        this.itemHolder = itemHolder;
        this.app = app;
    }
}
