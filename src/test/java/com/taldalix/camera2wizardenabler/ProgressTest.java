/*
 * Runs WizardProgressActivity in modes 1, 2 and 3 against the phone folder and records every text
 * it puts in messageText. It then checks the rewritten build.prop, the props file and the final
 * screen's title. Each rewrite keeps the other lines first, followed by the keys between two MARK
 * lines. Without root every mode ends on the error screen, and so does an unknown mode.
 * WizardFinalActivity's reboot button writes to the reboots file, or without root opens the error
 * screen.
 */
package com.taldalix.camera2wizardenabler;

import static com.taldalix.camera2wizardenabler.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** WizardProgressActivity rewrites the phone in each mode; WizardFinalActivity and reboot. */
@RunWith(RobolectricTestRunner.class)
public class ProgressTest {

    /**
     * In each rewrite one MARK line goes before the keys and one after them, with no newline after
     * the closing one; an existing MARK line is replaced, not kept.
     */
    private static final String MARK = "##Added by Camera2 API Enabler";
    /**
     * Holds each text the progress screen showed, in order; JUnit makes a new instance per test,
     * so the list starts empty each time.
     */
    private final List<String> messages = new ArrayList<>();

    private static String keys(int hal3, int eis, int vendor) {
        // For example, keys(1, 1, 0) gives three lines, each ending in a newline, with the vendor
        // key set to 0.
        return "persist.camera.HAL3.enabled=" + hal3 + "\npersist.camera.eis.enable=" + eis
                + "\npersist.vendor.camera.HAL3.enabled=" + vendor + "\n";
    }

    private static Intent progress(int mode) {
        return new Intent(RuntimeEnvironment.getApplication(), WizardProgressActivity.class).putExtra("MODE", mode);
    }

    /** Runs the progress screen, recording its messages, until it opens the final screen. */
    private WizardFinalActivity run(Intent intent) throws Exception {
        // The messages reach the screen only when the main looper runs, which create() does not do.
        ActivityController<WizardProgressActivity> controller = Robolectric.buildActivity(WizardProgressActivity.class, intent).create();
        // The watcher is added after create and before start and resume, so no posted message can
        // reach the screen before it is being recorded.
        WizardProgressActivity progress = controller.get();
        progress.messageText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            public void onTextChanged(CharSequence s, int a, int b, int c) {}
            public void afterTextChanged(Editable s) { messages.add(s.toString()); }
        });
        controller.start().postCreate(null).resume().visible();
        // next polls for up to 40 seconds, running the main looper, which delivers the messages
        // and the final start.
        WizardFinalActivity last = (WizardFinalActivity) next(progress, 40000);
        assertTrue(progress.isFinishing());
        return last;
    }

    private static void waitForTitle(WizardFinalActivity last, String title) throws Exception {
        waitUntil(() -> last.titleText.getText().toString().equals(title), 10000);
    }

    @Test
    public void enableWritesOnesThenReboots() throws Exception {
        layPhone("ro.a=1\n" + keys(0, 0, 0));
        WizardFinalActivity last = run(progress(1));
        assertEquals("ro.a=1\n" + MARK + "\n" + keys(1, 1, 1) + MARK, phoneFile("system/build.prop"));
        assertEquals(keys(1, 1, 1), phoneFile("props"));
        // Ten messages in order: the entry info reports each old value as Disabled, and each of
        // the three setprop steps ends with a Success line.
        assertEquals(Arrays.asList(last.getString(R.string.Utils_api_general_1),
                last.getString(R.string.Utils_api_general_success),
                last.getString(R.string.Utils_api_general_reading_bp_file),
                last.getString(R.string.Utils_Api_general_entry_info) + "\npersist.camera.HAL3.enabled: Disabled"
                        + "\npersist.camera.eis.enable: Disabled\npersist.vendor.camera.HAL3.enabled: Disabled",
                last.getString(R.string.Utils_general_editing),
                last.getString(R.string.Utils_api_general_writing_back),
                last.getString(R.string.Utils_api_general_MS),
                last.getString(R.string.Utils_api_disable_setprops_3_1) + "\nSuccess",
                last.getString(R.string.Utils_api_disable_setprops_3_2) + "\nSuccess",
                last.getString(R.string.Utils_api_disable_setprops_3_3) + "\nSuccess"),
                messages);

        waitForTitle(last, last.getString(R.string.WFA_1) + "\n" + last.getString(R.string.WFA_1_2));
        last.rebootButton.performClick();
        // The reboot is done by the time the main looper is idle, and no screen is started.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(phoneFile("reboots").startsWith("reboot"));
        assertNull(shadowOf(last).getNextStartedActivity());
    }

    @Test
    public void disableWritesZerosAndBackOpensMain() throws Exception {
        // The input already holds one MARK line after the keys, and the output still has exactly
        // one MARK line before them and one after.
        layPhone("ro.a=1\n" + keys(1, 1, 1) + MARK + "\n");
        WizardFinalActivity last = run(progress(2));
        assertEquals("ro.a=1\n" + MARK + "\n" + keys(0, 0, 0) + MARK, phoneFile("system/build.prop"));
        assertEquals(keys(0, 0, 0), phoneFile("props"));
        waitForTitle(last, last.getString(R.string.WFA_1) + "\n" + last.getString(R.string.WFA_1_3));
        last.backButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(last).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void restoreWritesEachKeyFromItsOwnExtra() throws Exception {
        layPhone("ro.a=1\n" + keys(0, 0, 1));
        // Status codes: 1 is enabled (written as 1), 2 is disabled (written as 0).
        WizardFinalActivity last = run(progress(3).putExtra("HAL3", 1).putExtra("EisEnabled", 1).putExtra("VendorCamera", 2));
        assertEquals("ro.a=1\n" + MARK + "\n" + keys(1, 1, 0) + MARK, phoneFile("system/build.prop"));
        assertEquals(keys(1, 1, 0), phoneFile("props"));
        // The title shows the status codes as they were passed, not the values written.
        waitForTitle(last, last.getString(R.string.WFA_2) + "\nEIS:1, VC: 2, HAL3: 1");
    }

    @Test
    public void disableBelowApi26WritesZero() throws Exception {
        layPhone("ro.a=1\npersist.camera.HAL3.enabled=1\n");
        List<Throwable> undelivered = new ArrayList<>();
        // Errors from RxJava that have no subscriber to go to are collected here instead of being
        // thrown.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        int sdk = Build.VERSION.SDK_INT;
        // With SDK_INT set to 25, only the HAL3 key is written and set.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            run(progress(2));
            // The pause gives late background errors time to reach the handler before it is reset.
            Thread.sleep(500);
        } finally {
            // SDK_INT and the RxJava plugins are restored even on failure, so later tests run
            // under the real values.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            RxJavaPlugins.reset();
        }
        assertEquals("ro.a=1\n" + MARK + "\npersist.camera.HAL3.enabled=0\n" + MARK, phoneFile("system/build.prop"));
        assertEquals("persist.camera.HAL3.enabled=0\n", phoneFile("props"));
        assertEquals(List.of(), undelivered);
    }

    @Test
    public void everyModeWithoutRootOpensErrorScreen() throws Exception {
        takeRoot();
        // Mode 3 needs its three extras here as well, so the root refusal is the only failure.
        for (Intent intent : List.of(progress(1), progress(2), progress(3).putExtra("HAL3", 1).putExtra("EisEnabled", 1).putExtra("VendorCamera", 1))) {
            WizardProgressActivity progress = Robolectric.buildActivity(WizardProgressActivity.class, intent).setup().get();
            WizardErrorActivity error = (WizardErrorActivity) next(progress, 10000);
            // Each error code ends with the c6 text.
            assertTrue(error.getIntent().getStringExtra("ERROR_CODE").endsWith(progress.getString(R.string.c6)));
        }
    }

    @Test
    public void otherModeOpensErrorScreen() throws Exception {
        WizardProgressActivity progress = Robolectric.buildActivity(WizardProgressActivity.class, progress(7)).setup().get();
        WizardErrorActivity error = (WizardErrorActivity) next(progress, 1000);
        // An unknown mode gives this exact code, with errorStatus true.
        assertEquals("WizardProgressActivity\nMode returns an unexcepted value: 7", error.getIntent().getStringExtra("ERROR_CODE"));
        assertTrue(error.errorStatus);
    }

    @Test
    public void failingRebootOpensErrorScreen() throws Exception {
        layPhone(keys(1, 1, 1));
        // The final screen is built directly; its title first needs root to read the keys.
        WizardFinalActivity last = Robolectric.buildActivity(WizardFinalActivity.class).setup().get();
        waitForTitle(last, last.getString(R.string.WFA_1) + "\n" + last.getString(R.string.WFA_1_2));
        // Root is taken away only after the title is set, so only the reboot meets the refusal.
        takeRoot();
        last.rebootButton.performClick();
        WizardErrorActivity error = (WizardErrorActivity) next(last, 1000);
        assertEquals(last.getString(R.string.WFA_err_1) + "\n" + last.getString(R.string.WFA_err_2), error.getIntent().getStringExtra("ERROR_CODE"));
        // The error code joins WFA_err_1 and WFA_err_2 with a newline, and no reboot is recorded.
        assertEquals("", phoneFile("reboots"));
    }
}
