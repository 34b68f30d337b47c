package app.camera.enabler;

import android.Manifest.permission;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.taldalix.camera2wizardenabler.MainActivity;

/**
 * Asks for storage read/write permission only while it is not yet granted.
 */
public final class PermissionRequestClickListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public final void onClick(View v) {
        if (!activity.storageGranted) {
            final MainActivity activity = this.activity;
            final String[] permissions = {permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE};

            // From API 23 the activity asks directly with request code 1. Older versions go
            // through ActivityCompat, which posts the current grants to the main looper instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.validateRequestPermissionsRequestCode(1);
                activity.requestPermissions(permissions, 1);

            } else {
                ActivityCompat.requestPermissions(activity, permissions, 1);
            }
        }
    }

    /**
     * @param activity: MainActivity
     */
    public PermissionRequestClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
