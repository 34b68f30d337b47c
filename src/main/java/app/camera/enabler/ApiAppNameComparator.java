/*
 * Sorts ApiApps.AppInfo entries by their label text, through one shared stateless instance.
 */
package app.camera.enabler;

import com.taldalix.camera2wizardenabler.ApiApps;

import java.util.Comparator;

public final class
ApiAppNameComparator implements
        Comparator<ApiApps.AppInfo> {
    public static final
    ApiAppNameComparator INSTANCE = new
            ApiAppNameComparator();

    @Override // java.util.Comparator
    public final int compare(
            ApiApps.AppInfo a,
            ApiApps.AppInfo b
    ) {
        // String.compareTo is case-sensitive and compares UTF-16 code units, so "Zoom" sorts
        // before "apple" because 'Z' is 90 and 'a' is 97.
        return a.label.compareTo(
                b.label
        );
    }
}
