package app.camera.enabler;

import android.Manifest.permission;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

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
            final int requestCode = b.i.b.b_2.b;

            // From API 23 the activity asks directly with request code 1. Older versions post
            // b.i.b.a_2 to the main looper instead.
            if (Build.VERSION.SDK_INT >= 23) {
                activity.n(1);
                activity.requestPermissions(permissions, 1);

            } else {
                new Handler(Looper.getMainLooper()).post(new b.i.b.a_2(permissions, activity, 1));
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
