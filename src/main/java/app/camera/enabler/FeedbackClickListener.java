/*
 * Builds an ACTION_SEND intent typed message/rfc822 with a fixed recipient and a Feedback subject,
 * wraps it in a chooser and starts it from the held activity. When no app can take it, the
 * ActivityNotFoundException is caught and a short toast reports it instead.
 */
package app.camera.enabler;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.taldalix.camera2wizardenabler.MainActivity;

/**
 * Opens an email to the support address through a chooser.
 */
public final class FeedbackClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public FeedbackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent email = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type steers the chooser toward apps that take mail rather than any
        // app that accepts a plain send.
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        try {
            activity.startActivity(Intent.createChooser(email, "Send mail..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }
}
