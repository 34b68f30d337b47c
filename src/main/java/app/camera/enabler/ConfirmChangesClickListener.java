/*
 * Builds a confirmation dialog from the app lists of the ApiApps screen. A click walks
 * filteredApps, then userApps, then systemApps. It collects entries into selectedApps and adds one
 * TRUE to enabledFlags for each selected entry. User and system entries are collected only when no
 * filtered entry has the same package. Each collected app is listed with one of two status
 * strings, and the positive button hands both lists to PackageListWriter.
 */
package app.camera.enabler;

import android.app.AlertDialog;
import android.view.View;

import com.taldalix.camera2wizardenabler.ApiApps;
import com.taldalix.camera2wizardenabler.R;

import java.util.ArrayList;

/**
 * Lists the chosen apps in a dialog and writes them on confirmation
 */
public final class ConfirmChangesClickListener implements View.OnClickListener{

    public final ApiApps apps;

    @Override
    public final void onClick(View v) {

        // The same Boolean is added for every selected entry; PackageListWriter only checks
        // whether the list contains it, not how many times.
        Boolean enabled = Boolean.TRUE;

        ArrayList selectedApps = new ArrayList();
        ArrayList enabledFlags = new ArrayList();

        for (ApiApps.AppInfo filteredApp : this.apps.filteredApps) {
            // Filtered entries flagged as system are collected even when unselected, so the dialog
            // can name them, while enabledFlags counts only selected ones.
            if (filteredApp.selected || filteredApp.system) {
                selectedApps.add(filteredApp);
            }
            if (filteredApp.selected) {
                enabledFlags.add(enabled);
            }
        }

        for (ApiApps.AppInfo userApp : apps.userApps) {

            if (userApp.selected) {

                String packageName = userApp.packageName;

                // Example: with filteredApps [a, b] and selected user app b, the loop breaks at i
                // 1 and b is not added again; for user app c, i reaches 2 and c is added once.
                if (apps.filteredApps.size() > 0) {
                    int i = 0;

                    while (i < apps.filteredApps.size()) {

                        if (packageName.equals(apps.filteredApps.get(i).packageName)) {
                            ApiApps.AppInfo match = apps.filteredApps.get(i);
                            break;
                        }

                        ++i;
                        // Added only when no filtered app has the same package
                        if (i == apps.filteredApps.size()) {
                            selectedApps.add(userApp);
                        }
                    }
                } else {
                    selectedApps.add(userApp);
                }
            }

            // Added even when the entry was skipped as a duplicate, so enabledFlags can hold more
            // items than there are selected entries in selectedApps.
            if (userApp.selected) {
                enabledFlags.add(enabled);
            }

        }

        // System apps get the same duplicate check against filteredApps only, not against
        // userApps, so a package present in both user and system lists can be listed twice.
        for (ApiApps.AppInfo systemApp : apps.systemApps) {

            if (systemApp.selected) {
                String packageName = systemApp.packageName;

                if (apps.filteredApps.size() > 0) {

                    int i = 0;

                    while (i < apps.filteredApps.size()) {

                        if (packageName.equals(apps.filteredApps.get(i).packageName)) {
                            ApiApps.AppInfo match = apps.filteredApps.get(i);
                            break;
                        }

                        ++i;
                        if (i == apps.filteredApps.size()) {
                            selectedApps.add(systemApp);
                        }
                    }
                } else {
                    selectedApps.add(systemApp);
                }
            }
            if (systemApp.selected) {
                enabledFlags.add(enabled);
            }
        }

        StringBuilder builder = new StringBuilder();

        for (Object selectedApp : selectedApps) {
            ApiApps.AppInfo app = (ApiApps.AppInfo) selectedApp;
            // Selected entries get R.string.AApps__9; unselected ones, which here are
            // system-flagged filtered apps, get R.string.AApps__9_2.
            builder.append(new StringBuilder().append(app.label).append("\n -> ")
                    .append(apps.getString(app.selected ? R.string.AApps__9 : R.string.AApps__9_2))
                    .append("\n\n").toString());
        }

        // A closing line from R.string.AApps_1 follows the list; the cancel button only dismisses
        // the dialog, so nothing is written unless the positive button is pressed.
        StringBuilder message = builder.append(new StringBuilder().append("\n").append(apps.getString(R.string.AApps_1)).toString());
        new AlertDialog.Builder(apps)
                .setTitle(R.string.AApps_2)
                .setMessage(message.toString())
                .setNegativeButton(R.string.cancel, DismissDialogListener.INSTANCE)
                .setPositiveButton(R.string.AApps_3, new PackageListWriter(apps, enabledFlags, selectedApps))
                .create()
                .show();
    }

    public ConfirmChangesClickListener(ApiApps apps) {
        this.apps = apps;
    }

}
