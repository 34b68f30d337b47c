/*
 * Builds WizardErrorActivity straight from an intent carrying the ErrorStatus and ERROR_CODE
 * extras, then follows its buttons. With status true, the screen shows the error texts, and its
 * positive button opens WizardErrorOutput. That screen shows the code, copies it on a long press
 * and mails it through a chooser. With status false, the screen shows the ad-skipped texts and its
 * positive button goes on to WizardProgressActivity. Cancel on either screen opens MainActivity
 * and finishes.
 */
package com.taldalix.camera2wizardenabler;

import static com.taldalix.camera2wizardenabler.AppTestSupport.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WizardErrorActivity and WizardErrorOutput. */
@RunWith(RobolectricTestRunner.class)
public class ErrorScreensTest {

    /** The error screen as CameraUtils.startErrorActivity opens it. */
    private static WizardErrorActivity errorScreen(boolean status, String code) {
        // A null code is passed on as it is, so the output screen's fallback text can be tested.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WizardErrorActivity.class)
                .putExtra("ErrorStatus", status).putExtra("ERROR_CODE", code);
        return Robolectric.buildActivity(WizardErrorActivity.class, intent).setup().get();
    }

    private static String text(View view) {
        // Works for the buttons as well as plain text views, since the cast only needs a TextView.
        return ((TextView) view).getText().toString();
    }

    private static String startedClass(Activity activity) {
        // Consumes the started intent, and throws if nothing was started, which fails the test.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void errorShowsOutputWhichCopiesAndReportsIt() throws Exception {
        // The code holds a newline, to check that multi-line text passes through unchanged to the
        // output screen and the mail body.
        WizardErrorActivity error = errorScreen(true, "cp failed\nExit Code: 1");
        assertEquals(error.getString(R.string.error_error_title), text(error.titleText));
        assertEquals(error.getString(R.string.error_error_msg), text(error.messageText));
        assertEquals(error.getString(R.string.xx4), text(error.positiveButton));
        assertEquals(View.VISIBLE, error.positiveButton.getVisibility());
        error.positiveButton.performClick();
        // next starts the output screen from the intent the error screen sent, as the app would.
        WizardErrorOutput output = (WizardErrorOutput) next(error, 1000);
        assertTrue(error.isFinishing());
        assertEquals("cp failed\nExit Code: 1", text(output.messageText));

        // A long press shows the xx1 toast and puts the exact code into the primary clip.
        output.messageText.performLongClick();
        assertEquals(output.getString(R.string.xx1), ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) output.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("cp failed\nExit Code: 1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The report goes out as ACTION_SEND wrapped in a chooser; its body holds a model line and
        // the code between two "--Error Information--" markers.
        output.reportButton.performClick();
        Intent chooser = shadowOf(output).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"support@app.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("-Model: " + Build.MODEL + "\n"));
        assertTrue(body, body.contains("--Error Information--\n\ncp failed\nExit Code: 1\n\n--Error Information--"));
    }

    @Test
    public void outputWithoutCodeShowsFallbackAndCancels() throws Exception {
        WizardErrorActivity error = errorScreen(true, null);
        error.positiveButton.performClick();
        WizardErrorOutput output = (WizardErrorOutput) next(error, 1000);
        // With no code, the screen shows xx2 and xx3 joined by a newline in its place.
        assertEquals(output.getString(R.string.xx2) + "\n" + output.getString(R.string.xx3), text(output.messageText));
        output.cancelButton.performClick();
        assertEquals(MainActivity.class.getName(), startedClass(output));
        assertTrue(output.isFinishing());
    }

    @Test
    public void adSkippedGoesOnToProgress() {
        // Status false switches the screen to the ad-skipped texts, and its positive button skips
        // the output screen.
        WizardErrorActivity skipped = errorScreen(false, null);
        assertEquals(skipped.getString(R.string.error_adSkippedTitle), text(skipped.titleText));
        assertEquals(skipped.getString(R.string.error_adSkippedMsg), text(skipped.messageText));
        skipped.positiveButton.performClick();
        assertEquals(WizardProgressActivity.class.getName(), startedClass(skipped));
        assertTrue(skipped.isFinishing());
    }

    @Test
    public void errorCancelOpensMainActivity() {
        WizardErrorActivity error = errorScreen(true, "x");
        error.cancelButton.performClick();
        assertEquals(MainActivity.class.getName(), startedClass(error));
        assertTrue(error.isFinishing());
    }
}
