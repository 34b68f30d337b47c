package app.camera.enabler;

import com.taldalix.camera2wizardenabler.MainActivity;

import java.util.Objects;

/**
 * Consumer that reports a received {@link Throwable} through
 * {@link CameraUtils#startErrorActivity}.
 */
public final class ErrorAlertConsumer implements d.a.j.b_2 {

    public final MainActivity activity;

    public ErrorAlertConsumer(MainActivity ctx) {
        this.activity = ctx;
    }

    @Override
    public final void a(Object value) {
        MainActivity ctx = activity;
        Throwable error = (Throwable) value;
        // Fails fast with NullPointerException if constructed with a null activity.
        Objects.requireNonNull(ctx);
        CameraUtils.startErrorActivity(ctx, Boolean.TRUE, error.getLocalizedMessage());
    }
}
