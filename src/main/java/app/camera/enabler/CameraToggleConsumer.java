package app.camera.enabler;

import android.widget.Toast;

import com.taldalix.camera2wizardenabler.MainActivity;
import com.taldalix.camera2wizardenabler.R;

import io.reactivex.functions.Consumer;

/**
 * Stores the emitted flag on {@link MainActivity}, shows a toast when it is
 * false and passes it on to {@link MainActivity#setDisableChecked}.
 */
public final class CameraToggleConsumer implements Consumer<Boolean> {

    public final MainActivity activity;

    public CameraToggleConsumer(MainActivity ctx) {
        this.activity = ctx;
    }

    @Override
    public final void accept(Boolean accepted) {
        MainActivity ctx = activity;
        // The value must be a non-null Boolean; unboxing null in the test below throws
        // NullPointerException.
        // Stored before the toast so the activity field already holds the result when
        // setDisableChecked runs.
        ctx.policyAccepted = accepted;

        if (!accepted) {
            Toast.makeText(ctx, ctx.getString(R.string.c6) + "\n" + ctx.getString(R.string.c5),
                    Toast.LENGTH_SHORT).show();
        }

        // Reads the field just set, so it always matches the emitted value.
        ctx.setDisableChecked(ctx.policyAccepted);
    }
}
