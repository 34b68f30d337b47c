/*
 * Each click subscribes anew to the shared CameraSupportProbe instance on the io scheduler. Items
 * go to CameraToggleConsumer and any error goes to ErrorLogConsumer, both on the main thread and
 * both bound to the main activity.
 */
package app.camera.enabler;

import android.view.View;

import com.taldalix.camera2wizardenabler.MainActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class MainObserveClickListener implements View.OnClickListener {

    public final MainActivity activity;

    @Override
    public final void onClick(View v) {
        Observable.create(CameraSupportProbe.INSTANCE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CameraToggleConsumer(activity), new ErrorLogConsumer(activity));
    }

    /**
     * @param activity: MainActivity
     */
    public MainObserveClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
