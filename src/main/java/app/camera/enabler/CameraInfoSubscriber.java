package app.camera.enabler;

import com.taldalix.camera2wizardenabler.WizardActivity2;

/**
 * Emits the result of {@link app.camera.enabler.CameraUtils#readCamera2Status} and completes
 */
public final class CameraInfoSubscriber implements d.a.d_2 {

    public final WizardActivity2 activity;

    @Override
    public final void a(d.a.c_2 emitter) throws Exception {
        WizardActivity2 activity = this.activity;
        CameraUtils.CameraStatus status = CameraUtils.readCamera2Status(activity);
        d.a.k.e.a.b_2.a_2 createEmitter = (d.a.k.e.a.b_2.a_2) emitter;
        createEmitter.e(status);
        createEmitter.b();
    }

    /**
     * @param activity: WizardActivity2
     */
    public CameraInfoSubscriber(WizardActivity2 activity) {
        this.activity = activity;
    }
}
