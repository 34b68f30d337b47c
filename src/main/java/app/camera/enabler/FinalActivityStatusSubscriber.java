package app.camera.enabler;

import com.taldalix.camera2wizardenabler.WizardFinalActivity;

/**
 * Emits the camera status but never completes, unlike CameraInfoSubscriber.
 */
public final class FinalActivityStatusSubscriber implements d.a.d_2 {

    @Override
    public final void a(d.a.c_2 emitter) throws Exception {
        // camera status read
        WizardFinalActivity activity = this.activity;
        CameraUtils.CameraStatus status = CameraUtils.readCamera2Status(activity);
        ((d.a.k.e.a.b_2.a_2) emitter).e(status);
    }


    /**
     * @param activity: WizardFinalActivity
     */
    public FinalActivityStatusSubscriber(WizardFinalActivity activity) {
        this.activity = activity;
    }

    public final WizardFinalActivity activity;
}
