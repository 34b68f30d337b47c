/*
 * Orders ApiApps.AppInfo entries by label text, through one shared instance that holds no state.
 */
package app.camera.enabler;

import com.taldalix.camera2wizardenabler.ApiApps;

import java.util.Comparator;

public final class
        ApiAppNameComparatorE
        implements
        Comparator<ApiApps.AppInfo> {
    public static final
    ApiAppNameComparatorE INSTANCE = new
            ApiAppNameComparatorE();

    @Override // java.util.Comparator
    public final int compare(
            ApiApps.AppInfo a,
            ApiApps.AppInfo b
    ) {
        // The order is case-sensitive, by UTF-16 code unit: 'Z' is 90 and 'a' is 97, so "Zoom"
        // sorts before "apple".
        return a.label.compareTo(
                b.label
        );
    }
}
