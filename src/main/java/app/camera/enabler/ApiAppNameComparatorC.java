/*
 * Orders ApiApps.AppInfo entries by label, using one shared instance.
 */
package app.camera.enabler;

import com.taldalix.camera2wizardenabler.ApiApps;

import java.util.Comparator;

public final class ApiAppNameComparatorC implements Comparator<ApiApps.AppInfo> {
    public static final ApiAppNameComparatorC INSTANCE = new ApiAppNameComparatorC();

    @Override
    public final int compare(ApiApps.AppInfo a, ApiApps.AppInfo b) {
        // Case-sensitive, by UTF-16 code unit, so "Zoom" sorts ahead of "apple".
        return a.label.compareTo(b.label);
    }
}
