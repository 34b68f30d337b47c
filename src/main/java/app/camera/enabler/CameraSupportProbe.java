package app.camera.enabler;

import com.taldalix.camera2wizardenabler.MainActivity;

/**
 * Emits the result of {@link CameraUtils#isRootAvailable()} to the subscriber.
 */
public final class CameraSupportProbe implements d.a.d_2 {

    /** Singleton. */
    public static final CameraSupportProbe INSTANCE = new CameraSupportProbe();

    @Override
    public final void a(d.a.c_2 emitter) {
        // Unused local; it has no effect.
        int tapMode = MainActivity.MODE_ENABLE;
        Boolean rootAvailable = CameraUtils.isRootAvailable();
        ((d.a.k.e.a.b_2.a_2) emitter).e(rootAvailable);
    }
}
