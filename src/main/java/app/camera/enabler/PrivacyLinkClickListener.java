/*
 * Opens the privacy policy page in an external viewer and then brings the dialog back on screen.
 */
package app.camera.enabler;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.taldalix.camera2wizardenabler.MainActivity;

public final class PrivacyLinkClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        final Context context = this.activity;

        try {
            Uri uri = Uri.parse("https://app-privacy.example/privacy.html");
            // ACTION_VIEW with an https URI needs an app that can open it. Without one, the catch
            // shows a long toast instead of letting the exception escape.
            context.startActivity(new Intent("android.intent.action.VIEW", uri));
        } catch (ActivityNotFoundException e) {
            String message = "No application can handle this request. Please install a web browser.";
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        // The dialog from the holder is cancelled and shown again whether the link opened or
        // failed, so it reappears after the attempt.
        this.dialogHolder.dialog.cancel();
        this.dialogHolder.dialog.show();
    }

    /**
     * @param activity:
     *            MainActivity
     * @param dialogHolder:
     *            CameraUtils.AlertDialogHolder
     */
    public PrivacyLinkClickListener(MainActivity activity, CameraUtils.AlertDialogHolder dialogHolder) {
        this.activity = activity;
        this.dialogHolder = dialogHolder;
    }
    public final MainActivity activity;
    public final CameraUtils.AlertDialogHolder dialogHolder;
}
