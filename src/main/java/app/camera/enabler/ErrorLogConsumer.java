/*
 * Routes an RxJava error to the error screen. accept hands the throwable's localized message, with
 * the TRUE flag, to CameraUtils.startErrorActivity on the stored MainActivity.
 */
package app.camera.enabler;

import com.taldalix.camera2wizardenabler.MainActivity;

import io.reactivex.functions.Consumer;

import java.util.Objects;

/**
 * Consumer that reports a received {@link Throwable} through
 * {@link CameraUtils#startErrorActivity}.
 */
public final class ErrorLogConsumer implements Consumer<Throwable> {

    public final MainActivity activity;

    public ErrorLogConsumer(MainActivity ctx) {
        this.activity = ctx;
    }

    @Override
    public final void accept(Throwable error) {
        MainActivity ctx = activity;
        // A null activity throws NullPointerException at this point instead of later inside
        // startErrorActivity.
        Objects.requireNonNull(ctx);
        CameraUtils.startErrorActivity(ctx, Boolean.TRUE, error.getLocalizedMessage());
    }
}
