/*
 * Drives MainActivity's first-launch privacy dialog, its two radios for the root check and the
 * storage permission, its enable card and its feedback button. It then covers WizardActivity's
 * timed hand-off and WizardActivity2's filter-apps card and cancel button. Root comes from the
 * phone folder and is checked in the background, so radio states and toasts are polled with
 * waitUntil. Storage is answered by calling onRequestPermissionsResult directly. The "FirstLaunch"
 * flag in the "Settings" preferences decides whether launch shows the dialog or runs the root
 * check. The enable card passes through the wait dialog in both tests and opens WizardActivity
 * only when root and storage are both in place.
 */
package com.taldalix.camera2wizardenabler;

import static com.taldalix.camera2wizardenabler.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The main screen, WizardActivity's wait, and the wizard's filter-apps card and its cancel
 * button, with the error paths of the root check and the storage permission.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String SAMPLE_PROP = "ro.a=1\npersist.camera.HAL3.enabled=0\n";
    /**
     * The order matters, since the request is compared element by element with assertArrayEquals.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A later launch on a rooted phone with storage granted: the root check sets both radios. */
    private static MainActivity laterLaunchReady() throws Exception {
        layPhone(SAMPLE_PROP);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // commit writes the flag synchronously, so the activity reads false at creation.
        RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0).edit()
                .putBoolean("FirstLaunch", false).commit();
        MainActivity main = launch();
        // The launch-time root check runs in the background, so both radios are polled until they
        // are checked.
        waitUntil(() -> main.disableRadio.isChecked() && main.enableRadio.isChecked(), 10000);
        return main;
    }

    @Test
    public void firstLaunchPrivacyDialog() {
        // No FirstLaunch flag is stored yet, so the privacy dialog shows, and it cannot be
        // cancelled.
        MainActivity main = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // The positive id holds the policy button and the negative id holds the accept button.
        Button policy = dialog.findViewById(R.id.positive);
        Button accept = dialog.findViewById(R.id.negative);
        assertEquals("Privacy Policy", policy.getText().toString());
        assertEquals("I'm accepting", accept.getText().toString());

        policy.performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().contains("privacy"));
        // Opening the policy leaves the dialog up; only accepting closes it.
        assertTrue(dialog.isShowing());

        accept.performClick();
        assertFalse(dialog.isShowing());
        // Accepting stores FirstLaunch as false, which the later-launch tests set by hand.
        assertFalse(main.getSharedPreferences("Settings", 0).getBoolean("FirstLaunch", true));
    }

    @Test
    public void rootCheckWithRootChecksRadio() throws Exception {
        layPhone(SAMPLE_PROP);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity main = launch();
        main.disableRadio.performClick();
        // Waits for policyAccepted to turn true after the tap; the no-root test shows it stays
        // false when su refuses.
        waitUntil(() -> main.policyAccepted, 10000);
        assertTrue(main.disableRadio.isChecked());
        assertEquals(main.getString(R.string.wizard_3), main.messageView.getText().toString());
    }

    // Error path: no root
    @Test
    public void rootCheckWithoutRootToastsAndUnchecks() throws Exception {
        takeRoot();
        MainActivity main = launch();
        main.disableRadio.performClick();
        // Without root the toast joins c6 and c5 with a newline, and the radio is unchecked again.
        String expected = main.getString(R.string.c6) + "\n" + main.getString(R.string.c5);
        waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(main.disableRadio.isChecked());
        assertFalse(main.policyAccepted);
    }

    /** Taps the storage radio, checks the request, and answers it with the given results. */
    private static MainActivity answerStorage(int... results) {
        MainActivity main = launch();
        main.enableRadio.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The request must use code 1, since the result below is delivered with that code.
        assertEquals(1, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Calls the result method directly, standing for the system's answer to the request.
        main.onRequestPermissionsResult(1, request.requestedPermissions, results);
        return main;
    }

    @Test
    public void storageGrantedToastsAndChecks() {
        // 0 is PERMISSION_GRANTED for both permissions, which gives the c8 toast, a checked radio
        // and storageGranted set to true.
        MainActivity main = answerStorage(0, 0);
        assertEquals(main.getString(R.string.c8), ShadowToast.getTextOfLatestToast());
        assertTrue(main.enableRadio.isChecked());
        assertTrue(main.storageGranted);
    }

    // Error path: a denied answer, and an empty one (an interrupted request), count as denied
    @Test
    public void storageDeniedOrEmptyAnswerToastsAndUnchecks() {
        // -1 is PERMISSION_DENIED; an empty array, as from an interrupted request, is handled the
        // same way, with the c1 and c7 toast and the radio unchecked.
        for (int[] answer : new int[][]{{-1, -1}, {}}) {
            MainActivity main = answerStorage(answer);
            assertEquals(main.getString(R.string.c1) + "\n" + main.getString(R.string.c7), ShadowToast.getTextOfLatestToast());
            assertFalse(main.enableRadio.isChecked());
            assertFalse(main.storageGranted);
        }
    }

    private static AlertDialog tapEnableCard(MainActivity main) {
        main.enableCard.performClick();
        AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(wait.isShowing());
        assertEquals(main.getString(R.string.MA_1), shadowOf(wait).getTitle().toString());
        assertEquals(main.getString(R.string.MA_2), shadowOf(wait).getMessage().toString());
        assertFalse(shadowOf(wait).isCancelable());
        // One idle pass of the main looper is enough to close the wait dialog here, so these tests
        // need no polling.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wait.isShowing());
        return wait;
    }

    // With root and storage granted the wizard opens
    @Test
    public void enableCardOpensWizardWhenReady() throws Exception {
        MainActivity main = laterLaunchReady();
        tapEnableCard(main);
        // MainActivity finishes before the wizard is started.
        assertTrue(main.isFinishing());
        Activity wizard = next(main, 1000);
        assertTrue(wizard instanceof WizardActivity);
    }

    // Without root and storage the hint shows
    @Test
    public void enableCardShowsHintWhenNotReady() {
        MainActivity main = launch();
        tapEnableCard(main);
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Nothing is started; messageView shows wizard_2 as the hint.
        assertEquals(main.getString(R.string.wizard_2), main.messageView.getText().toString());
    }

    @Test
    public void feedbackSendsEmailThroughChooser() {
        MainActivity main = launch();
        main.feedbackButton.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"support@app.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void laterLaunchRunsRootCheckAndSetsRadios() throws Exception {
        MainActivity main = laterLaunchReady();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is either absent or hidden, so the privacy dialog did not show on this
        // launch.
        assertTrue(dialog == null || !dialog.isShowing());
        assertTrue(main.policyAccepted);
        assertTrue(main.storageGranted);
        assertEquals(main.getString(R.string.wizard_3), main.messageView.getText().toString());
    }

    @Test
    public void wizardWaitsTwoSecondsThenOpensWizard2() {
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class).setup().get();
        // idleFor moves the looper's clock, so the delayed start runs without real waiting:
        // nothing after one second, WizardActivity2 after two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(wizard).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(wizard).getNextStartedActivity();
        assertEquals(WizardActivity2.class.getName(), started.getComponent().getClassName());
        assertTrue(wizard.isFinishing());
    }

    /** WizardActivity2 on a rooted phone with a Camera2 camera, once its status read is done. */
    private static WizardActivity2 readyWizard2(Activity wizard) throws Exception {
        WizardActivity2 wizard2 = (WizardActivity2) wizard;
        String done = wizard2.getString(R.string.wa4);
        // The title changes to wa4 only once the background status read has finished.
        waitUntil(() -> done.equals(wizard2.titleText.getText().toString()), 10000);
        return wizard2;
    }

    @Test
    public void filterAppsCardOpensApiAppsAndCancelReturnsToMain() throws Exception {
        layPhone(SAMPLE_PROP);
        // A FULL back camera together with HAL3 at 0 is the state these tests wait on through the
        // wa4 title.
        addCamera("0", CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL, CameraCharacteristics.LENS_FACING_BACK);
        WizardActivity2 wizard = readyWizard2(Robolectric.buildActivity(WizardActivity2.class).setup().get());

        wizard.filterAppsCard.performClick();
        assertTrue(wizard.isFinishing());
        ApiApps apps = (ApiApps) next(wizard, 1000);
        // The app list loads in the background; going back only after it ends keeps that work from
        // running into the next screen.
        waitUntil(() -> !apps.filteredLoading, 10000);

        apps.onBackPressed();
        assertTrue(apps.isFinishing());
        // Back from ApiApps opens WizardActivity2 again, which reads its status anew.
        WizardActivity2 back = readyWizard2(next(apps, 1000));

        back.cancelButton.performClick();
        assertTrue(back.isFinishing());
        assertTrue(next(back, 1000) instanceof MainActivity);
    }
}
