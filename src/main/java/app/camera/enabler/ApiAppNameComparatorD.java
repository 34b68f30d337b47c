/*
 * Sorts ApiApps.AppInfo entries by their label, through one shared instance that keeps no state.
 */
package app.camera.enabler;

import com.taldalix.camera2wizardenabler.ApiApps;

import java.util.Comparator;

public final class
        ApiAppNameComparatorD
        implements
        Comparator<ApiApps.AppInfo> {
    public static final
    ApiAppNameComparatorD INSTANCE = new
            ApiAppNameComparatorD();

    @Override // java.util.Comparator
    public final int compare(
            ApiApps.AppInfo a,
            ApiApps.AppInfo b
    ) {
        // Labels compare by UTF-16 code unit and case counts, so "Zoom" comes before "apple"
        // because 'Z' is 90 and 'a' is 97.
        return a.label.compareTo(
                b.label
        );
    }
}
