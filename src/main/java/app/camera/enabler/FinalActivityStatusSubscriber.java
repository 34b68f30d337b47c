/*
 * Reads the camera status from the final wizard activity when an observer subscribes and emits it
 * as one item.
 */
package app.camera.enabler;

import com.taldalix.camera2wizardenabler.WizardFinalActivity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits the camera status but never completes, unlike CameraStatusSource.
 */
public final class FinalActivityStatusSubscriber implements ObservableOnSubscribe<CameraUtils.CameraStatus> {

    @Override
    public final void subscribe(ObservableEmitter<CameraUtils.CameraStatus> emitter) throws Exception {
        // camera status read
        WizardFinalActivity activity = this.activity;
        CameraUtils.CameraStatus status = CameraUtils.readCamera2Status(activity);
        // Because onComplete is not called, the subscription stays open after this item, and
        // operators that wait for completion, such as toList, never emit.
        emitter.onNext(status);
    }


    /**
     * @param activity: WizardFinalActivity
     */
    public FinalActivityStatusSubscriber(WizardFinalActivity activity) {
        this.activity = activity;
    }

    public final WizardFinalActivity activity;
}
