/*
 * Shows the activity_wizard layout and starts a RunnableCountDownTimer with 2000 and 1000 and a
 * Runnable that opens WizardActivity2 and finishes this activity.
 */
package com.taldalix.camera2wizardenabler;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.enabler.RunnableCountDownTimer;

public class WizardActivity extends AppCompatActivity {

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_wizard);
        final Intent intent = new Intent(this, WizardActivity2.class);
        new RunnableCountDownTimer(2000, 1000, new Runnable() {
            public void run() {
                startActivity(intent);
                finish();
            }
        }).start();
    }

    /**
     * Left empty so a back press is ignored on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
