/*
 * Reads the device's camera status from the wizard activity when an observer subscribes. It emits
 * that status as a single item and then completes, so each subscription yields exactly one value.
 */
package app.camera.enabler;

import com.taldalix.camera2wizardenabler.WizardActivity2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits the result of {@link app.camera.enabler.CameraUtils#readCamera2Status} and completes
 */
public final class CameraStatusSource implements ObservableOnSubscribe<CameraUtils.CameraStatus> {

    public final WizardActivity2 activity;

    @Override
    public final void subscribe(ObservableEmitter<CameraUtils.CameraStatus> emitter) throws Exception {
        WizardActivity2 activity = this.activity;
        // The read happens on whatever scheduler the subscription runs on, not when this source is
        // built.
        CameraUtils.CameraStatus status = CameraUtils.readCamera2Status(activity);
        emitter.onNext(status);
        emitter.onComplete();
    }

    /**
     * @param activity: WizardActivity2
     */
    public CameraStatusSource(WizardActivity2 activity) {
        this.activity = activity;
    }
}
