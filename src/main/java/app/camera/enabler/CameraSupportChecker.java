/*
 * Reports whether root is available as one Boolean per subscription. The class holds no state, so
 * the shared INSTANCE serves every subscriber.
 */
package app.camera.enabler;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits the result of {@link CameraUtils#isRootAvailable()} to the subscriber.
 */
public final class CameraSupportChecker implements ObservableOnSubscribe<Boolean> {

    /** Singleton. */
    public static final CameraSupportChecker INSTANCE = new CameraSupportChecker();

    @Override
    public final void subscribe(ObservableEmitter<Boolean> emitter) {
        // An exception thrown by this check is routed to the subscriber's onError by the
        // Observable.create wrapper.
        Boolean rootAvailable = CameraUtils.isRootAvailable();
        emitter.onNext(rootAvailable);
    }
}
