/*
 * Each test sets up the phone through AppTestSupport helpers: property lines for layPhone, a
 * camera id, hardware level and facing for addCamera, or takeRoot. It then builds WizardActivity2
 * and polls with waitUntil until the asynchronous status shows in the views. After that it asserts
 * the texts, the screen that opens, or the MODE that a click on the enable/disable card requests
 * through cardMode.
 */
package com.taldalix.camera2wizardenabler;

import static com.taldalix.camera2wizardenabler.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** WizardActivity2 reads the three keys from the phone's build.prop through su. */
@RunWith(RobolectricTestRunner.class)
public class WizardStatusTest {

    /**
     * All three keys use the single positional argument %1$s, so String.format(KEYS, "0") sets
     * every one of them to 0.
     */
    private static final String KEYS = "persist.camera.HAL3.enabled=%1$s\npersist.camera.eis.enable=%1$s\npersist.vendor.camera.HAL3.enabled=%1$s\n";

    /** The progress screen that the card asks for; it is not started, so that no task runs on. */
    private static int cardMode(WizardActivity2 wizard) {
        wizard.enableDisableCard.performClick();
        Intent started = shadowOf(wizard).getNextStartedActivity();
        assertEquals(WizardProgressActivity.class.getName(), started.getComponent().getClassName());
        // The value -1 is returned when the intent has no MODE extra, and it matches neither
        // expected mode, 1 or 2.
        return started.getIntExtra("MODE", -1);
    }

    @Test
    public void enabledStatusOffersDisable() throws Exception {
        layPhone("ro.a=1\npersist.camera.HAL3.enabled=1\npersist.camera.eis.enable=1\npersist.vendor.camera.HAL3.enabled=1\n");
        addCamera("0", CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL, CameraCharacteristics.LENS_FACING_BACK);
        WizardActivity2 wizard = Robolectric.buildActivity(WizardActivity2.class).setup().get();
        // Here the poll ends once the close icon turns visible, within 10000 ms; with all keys at
        // 1 and a FULL back camera, the title must be wa1 and the card must request mode 2.
        waitUntil(() -> wizard.closeIconCard.getVisibility() == View.VISIBLE, 10000);
        assertEquals(wizard.getString(R.string.wa1), wizard.titleText.getText().toString());
        assertEquals(2, cardMode(wizard));
    }

    @Test
    public void disabledStatusOffersEnable() throws Exception {
        layPhone("ro.a=1\n" + String.format(KEYS, "0"));
        addCamera("0", CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL, CameraCharacteristics.LENS_FACING_BACK);
        WizardActivity2 wizard = Robolectric.buildActivity(WizardActivity2.class).setup().get();
        // The signal here is the card gaining a click listener, because in the disabled state the
        // close icon stays GONE, as asserted below, and cannot mark completion.
        waitUntil(wizard.enableDisableCard::hasOnClickListeners, 10000);
        assertEquals(wizard.getString(R.string.wa4), wizard.titleText.getText().toString());
        assertEquals(wizard.getString(R.string.wa5), wizard.statusText.getText().toString());
        assertEquals(wizard.getString(R.string.wa6), wizard.detailText.getText().toString());
        assertEquals(View.GONE, wizard.closeIconCard.getVisibility());
        assertEquals(1, cardMode(wizard));
    }

    @Test
    public void noCameraAboveLegacySaysOops() throws Exception {
        // The only camera is LEGACY, and the expected message says none supports Camera2, so
        // LEGACY does not count as support.
        layPhone(String.format(KEYS, "1"));
        addCamera("0", CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY, CameraCharacteristics.LENS_FACING_BACK);
        WizardActivity2 wizard = Robolectric.buildActivity(WizardActivity2.class).setup().get();
        // These are literal strings rather than resources, so changing the wording breaks this
        // test.
        waitUntil(() -> wizard.mainTitleText.getText().toString().equals("Oops!"), 10000);
        assertEquals("None of your cameras supporting Camera2 API :/", wizard.titleText.getText().toString());
    }

    @Test
    public void noRootOpensErrorScreen() throws Exception {
        takeRoot();
        addCamera("0", CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL, CameraCharacteristics.LENS_FACING_BACK);
        WizardActivity2 wizard = Robolectric.buildActivity(WizardActivity2.class).setup().get();
        // The cast requires the next screen to be WizardErrorActivity; any other activity fails
        // the test with ClassCastException.
        WizardErrorActivity error = (WizardErrorActivity) next(wizard, 10000);
        assertEquals("Unable to get root permission:\n'su -c su -V' exitcode is not 0", error.getIntent().getStringExtra("ERROR_CODE"));
        assertTrue(error.errorStatus);
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void cancelBeforeTheStatusArrivesOpensOnlyMain() throws Exception {
        takeRoot();
        // Created only, so that the cancel comes before the su check can answer.
        ActivityController<WizardActivity2> controller = Robolectric.buildActivity(WizardActivity2.class).create();
        WizardActivity2 wizard = controller.get();
        wizard.cancelButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        // After destroy, the test waits about two seconds so that a late su answer has time to
        // arrive; the final assert then proves it started no second screen.
        controller.destroy();
        long end = System.currentTimeMillis() + 2000;
        // The condition turns true only after end, so this works as a two-second wait within the
        // 5000 ms limit.
        waitUntil(() -> System.currentTimeMillis() > end, 5000);
        assertNull(shadowOf(wizard).getNextStartedActivity());
    }
}
