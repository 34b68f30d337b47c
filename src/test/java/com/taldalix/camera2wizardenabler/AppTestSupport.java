package com.taldalix.camera2wizardenabler;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The phone stand-in of stubs/ as the tests lay it, and waits for the app's background work.
 */
public final class AppTestSupport {
    /**
     * PHONE_DIR must be set for the tests; without it, new File(null) throws and this class fails
     * to load.
     */
    public static final File PHONE = new File(System.getenv("PHONE_DIR"));
    public static final File BUILD_PROP = new File(PHONE, "system/build.prop");

    /** A rooted phone whose /system/build.prop holds the given text, with no props or reboots. */
    public static void layPhone(String buildProp) throws Exception {
        // Recreates the system folder that takeRoot deletes, which gives the phone root again.
        BUILD_PROP.getParentFile().mkdirs();
        Files.write(BUILD_PROP.toPath(), buildProp.getBytes(StandardCharsets.UTF_8));
        // Deleting these files makes phoneFile read "" for them until the app writes again.
        new File(PHONE, "props").delete();
        new File(PHONE, "reboots").delete();
    }

    /** A phone without root: su refuses while the phone has no system folder. */
    public static void takeRoot() {
        BUILD_PROP.delete();
        // File.delete removes only an empty folder, so build.prop goes first; any other file left
        // in system keeps the folder and root.
        BUILD_PROP.getParentFile().delete();
    }

    public static String phoneFile(String name) throws Exception {
        File file = new File(PHONE, name);
        // A missing file reads as "", the same as an empty one.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    public static void addCamera(String id, int hardwareLevel, int lensFacing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = shadowOf(characteristics);
        shadow.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, hardwareLevel);
        shadow.set(CameraCharacteristics.LENS_FACING, lensFacing);
        CameraManager cameraManager = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameraManager).addCamera(id, characteristics);
    }

    /** Runs the main looper until the condition holds, while the background work goes on. */
    public static void waitUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        // The deadline is wall-clock time because the work runs on other threads. The condition is
        // checked before the deadline, so it still passes if it becomes true at the last turn.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Gives the background threads time to run between turns of the looper.
            Thread.sleep(20);
        }
    }

    /** Waits for the activity to start another one, then starts that one as the app would. */
    public static Activity next(Activity from, long timeoutMillis) throws Exception {
        // A one-element array, so the lambda can keep the intent it found.
        Intent[] intent = new Intent[1];
        waitUntil(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMillis);
        Class<? extends Activity> started = Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class);
        // Robolectric records the intent without starting the activity, so it is built here with
        // that intent and its extras.
        return Robolectric.buildActivity(started, intent[0]).setup().get();
    }
}
