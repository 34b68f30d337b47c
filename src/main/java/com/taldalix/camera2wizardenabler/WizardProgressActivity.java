package com.taldalix.camera2wizardenabler;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import b.b.c.h;

import app.camera.enabler.Camera2ApiEnableTask;
import app.camera.enabler.CameraUtils;
import app.camera.enabler.EnableApiTask;
import app.camera.enabler.RestoreCamera2ApiTask;

import d.a.e;

/**
 * Runs one API task chosen by the "MODE" extra and shows each progress message; completion opens
 * the final screen and any error opens the error screen.
 */
public class WizardProgressActivity extends h {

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

        // The result is discarded; the extra has no effect here.
        intent.getBooleanExtra("isAdWatched", true);

        // A missing MODE gives -1, which falls to the default branch and opens the error screen.
        mode = intent.getIntExtra("MODE", -1);
        messageText.setText("Starting");

        // Only mode 3 reads the three status extras; a missing one arrives as -1 in the restored
        // status.
        if (mode == 3) {
            int hal3 = intent.getIntExtra("HAL3", -1);
            int vendor = intent.getIntExtra("VendorCamera", -1);
            int eis = intent.getIntExtra("EisEnabled", -1);
            CameraUtils.CameraStatus cameraState = new CameraUtils.CameraStatus(hal3, eis, vendor);
            runMode(3,cameraState);
        }else{
            runMode(mode,null);
        }

    }

    @SuppressWarnings("MissingSuperCall")
    @Override
    public void onBackPressed() {
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Mode 1 enables, 2 runs Camera2ApiEnableTask, 3 restores cameraStatus, which must be non-null
     * only for mode 3. Each task runs on the e() scheduler and reports on the a() scheduler, so
     * messageText updates come back on that thread.
     */
    public final void runMode(int mode, CameraUtils.CameraStatus cameraStatus) {
        Log.w(logTag, "doSomeShit: !!!! "+mode );
        d.a.b_2 observable = null;
        d.a.e<String> e = null;

        // 1: enable the API, 2: disable the API, 3: restore the given camera status
        switch (mode) {
            case 1:
                Log.w(logTag, "doSomeShit: WPA_Constants.WPA_MODE_ENABLE_API");
                Log.d("Utils!", "enableAPI() called");
                EnableApiTask enableApiTaskTask = new EnableApiTask(this);
                observable = new d.a.k.e.a.b_2<>(enableApiTaskTask).e(d.a.l.a_2.a);
                e = getSubscriber();
                observable.a(d.a.g.a.a_2.a()).c(e);
                break;

            case 2:
                Log.w(logTag, "doSomeShit: WPA_Constants.WPA_MODE_DISABLE_API");
                Camera2ApiEnableTask disableApiTask = new Camera2ApiEnableTask(this);
                observable = new d.a.k.e.a.b_2<>(disableApiTask).e(d.a.l.a_2.a);
                e = getSubscriber();
                observable.a(d.a.g.a.a_2.a()).c(e);
                break;

            case 3:

                RestoreCamera2ApiTask restoreApi2Task = new RestoreCamera2ApiTask(this,cameraStatus);
                observable = new d.a.k.e.a.b_2<>(restoreApi2Task).e(d.a.l.a_2.a);
                e = getSubscriber();
                observable.a(d.a.g.a.a_2.a()).c(e);
                break;


            default:
                CameraUtils.startErrorActivity(this, Boolean.TRUE, "WizardProgressActivity\n" +
                        "Mode returns an unexcepted value: " + mode);
                break;

        }
    }

    private d.a.e<String> getSubscriber() {
        return new e<String>() {
            @Override
            public void g(d.a.h.b_2 disposable) {
                Log.w(logTag, "onSubscribe: " );

            }

            @Override
            public void e(String message) {
                Log.w(logTag, "onNext: "+message );
                // Every emitted string replaces the previous one, so only the latest step is
                // visible.
                messageText.setText(message);
            }

            @Override
            public void b(Throwable e) {
                Log.w(logTag, "onError: ", e);
                CameraUtils.startErrorActivity(WizardProgressActivity.this, Boolean.TRUE, e.getLocalizedMessage());
            }

            @Override
            public void a() {
                Log.w(logTag, "onComplete: " );
                // Finishing this activity here means back cannot return to a completed progress
                // screen.
                CameraUtils.startActivityAndFinish(WizardProgressActivity.this, WizardFinalActivity.class);

            }

        };
    }
    @Override
    public void onDestroy() {
        super.onDestroy();


    }




}
