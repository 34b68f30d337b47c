/*
 * Runs one step of the wizard, chosen by the "MODE" extra: 1 runs EnableApiTask, 2 runs
 * DisableApiTask and 3 runs RestoreCamera2ApiTask. Mode 3 is given a CameraStatus built from the
 * "HAL3", "VendorCamera" and "EisEnabled" extras. Each task is an Observable of progress strings
 * that runs on an io thread, and each string is shown in messageText on the main thread.
 * Completion moves on to WizardFinalActivity, while an error or an unknown mode opens the error
 * screen. The back key is ignored.
 */
package com.taldalix.camera2wizardenabler;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.enabler.CameraUtils;
import app.camera.enabler.DisableApiTask;
import app.camera.enabler.EnableApiTask;
import app.camera.enabler.RestoreCamera2ApiTask;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WizardProgressActivity extends AppCompatActivity {

    public TextView messageText;
    public Intent intent;
    public int mode;
    public String logTag = "WizardProgressActivity";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard_progress);

        TextView titleText = findViewById(R.id.titlexx);
        messageText = findViewById(R.id.messagexx);
        intent = getIntent();

        intent.getBooleanExtra("isAdWatched", true);

        // A launch without MODE yields -1, which reaches the default branch of runMode.
        mode = intent.getIntExtra("MODE", -1);
        messageText.setText("Starting");

        // Only mode 3 reads the three status extras; a missing one arrives as -1 in the restored
        // status.
        if (mode == 3) {
            int hal3 = intent.getIntExtra("HAL3", -1);
            int vendor = intent.getIntExtra("VendorCamera", -1);
            int eis = intent.getIntExtra("EisEnabled", -1);
            // The constructor takes hal3, then eis, then vendor, which is not the order the extras
            // are read in.
            CameraUtils.CameraStatus cameraState = new CameraUtils.CameraStatus(hal3, eis, vendor);
            runMode(3,cameraState);
        }else{
            // Modes other than 3, including invalid ones, get a null status.
            runMode(mode,null);
        }

    }

    /**
     * The super call is deliberately left out so that back does nothing, and the lint warning
     * about it is suppressed.
     */
    @SuppressWarnings("MissingSuperCall")
    @Override
    public void onBackPressed() {
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Mode 1 enables, 2 runs DisableApiTask, 3 restores cameraStatus, which must be non-null
     * only for mode 3. Each task runs on the subscribeOn() scheduler and reports on the
     * observeOn() scheduler, so messageText updates come back on that thread.
     */
    public final void runMode(int mode, CameraUtils.CameraStatus cameraStatus) {
        Log.w(logTag, "doSomeShit: !!!! "+mode );
        // Both locals are assigned only inside a case; the default branch leaves them null and
        // subscribes nothing.
        Observable<String> observable = null;
        Observer<String> subscriber = null;

        // 1: enable the API, 2: disable the API, 3: restore the given camera status
        switch (mode) {
            case 1:
                Log.w(logTag, "doSomeShit: WPA_Constants.WPA_MODE_ENABLE_API");
                Log.d("Utils!", "enableAPI() called");
                EnableApiTask enableTask = new EnableApiTask(this);
                observable = Observable.create(enableTask).subscribeOn(Schedulers.io());
                subscriber = getSubscriber();
                // Subscribing starts the task. Cases 1 to 3 differ only in the task object, and
                // each gets its own observer from getSubscriber().
                observable.observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
                break;

            case 2:
                Log.w(logTag, "doSomeShit: WPA_Constants.WPA_MODE_DISABLE_API");
                DisableApiTask disableApiTask = new DisableApiTask(this);
                observable = Observable.create(disableApiTask).subscribeOn(Schedulers.io());
                subscriber = getSubscriber();
                observable.observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
                break;

            case 3:

                RestoreCamera2ApiTask restoreTask = new RestoreCamera2ApiTask(this,cameraStatus);
                observable = Observable.create(restoreTask).subscribeOn(Schedulers.io());
                subscriber = getSubscriber();
                observable.observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
                break;


            // Example: a missing MODE gives -1, and the error screen receives
            // "WizardProgressActivity\nMode returns an unexcepted value: -1".
            default:
                CameraUtils.startErrorActivity(this, Boolean.TRUE, "WizardProgressActivity\n" +
                        "Mode returns an unexcepted value: " + mode);
                break;

        }
    }

    /**
     * Returns a new observer on each call. For all three modes it shows progress, opens the error
     * screen on failure and opens the final screen on completion.
     */
    private Observer<String> getSubscriber() {
        return new Observer<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                Log.w(logTag, "onSubscribe: " );

            }

            @Override
            public void onNext(String message) {
                Log.w(logTag, "onNext: "+message );
                // Each emitted string replaces the previous one, so only the latest progress step
                // stays visible.
                messageText.setText(message);
            }

            @Override
            public void onError(Throwable e) {
                Log.w(logTag, "onError: ", e);
                // The error screen receives the exception's localized message as its error code.
                CameraUtils.startErrorActivity(WizardProgressActivity.this, Boolean.TRUE, e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {
                Log.w(logTag, "onComplete: " );
                // Completion is the only path to WizardFinalActivity, so a task that never
                // completes leaves the screen on its last message.
                CameraUtils.startActivityAndFinish(WizardProgressActivity.this, WizardFinalActivity.class);

            }

        };
    }
    @Override
    public void onDestroy() {
        super.onDestroy();


    }




}
