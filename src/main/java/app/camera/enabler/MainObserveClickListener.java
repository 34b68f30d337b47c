package app.camera.enabler;

import android.view.View;

import com.taldalix.camera2wizardenabler.MainActivity;

/**
 * Probes camera support in the background and delivers the result to CameraToggleConsumer, with
 * errors going to ErrorLogConsumer.
 */
public final class MainObserveClickListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public final void onClick(View v) {
        new d.a.k.e.a.b_2<>(CameraSupportProbe.INSTANCE).e(d.a.l.a_2.a).a(d.a.g.a.a_2.a())
                .b(new CameraToggleConsumer(activity), new ErrorLogConsumer(activity), d.a.k.b.a_2.b, d.a.k.b.a_2.c_4);
    }

    /**
     * @param activity: MainActivity
     */
    public MainObserveClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
