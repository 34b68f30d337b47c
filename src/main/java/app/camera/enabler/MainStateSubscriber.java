/*
 * Applies a Boolean state to the main activity. It stores the state as policyAccepted and ties the
 * disable switch to it, then rechecks storage permission for the enable switch and rebuilds the
 * buttons.
 */
package app.camera.enabler;

import android.util.Log;

import com.taldalix.camera2wizardenabler.MainActivity;

import io.reactivex.functions.Consumer;

public final class MainStateSubscriber implements Consumer<Boolean> {

    @Override
    public final void accept(Boolean state) {
        final MainActivity activity = this.activity;

        Log.d(activity.logTag, "onNext: ");
        activity.policyAccepted = state;

        // The grant is refreshed here so that setEnableChecked uses the current permission rather
        // than a value stored earlier.
        activity.storageGranted = activity.hasStoragePermission(activity);

        activity.setDisableChecked(state);

        activity.setEnableChecked(activity.storageGranted);

        activity.setupButtons();
    }


    public MainStateSubscriber(MainActivity activity) {
        this.activity = activity;
    }

    public final MainActivity activity;
}
