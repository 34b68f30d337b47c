/*
 * Shows the wizard's error screen, driven by the boolean "ErrorStatus" extra, which defaults to
 * true. When that extra is true, the screen shows the error title and message, and the positive
 * button forwards the "ERROR_CODE" extra to WizardErrorOutput. When it is false, the screen shows
 * the ad-skipped texts, and the positive button opens WizardProgressActivity. Cancel returns to
 * MainActivity, and the back key is ignored.
 */
package com.taldalix.camera2wizardenabler;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.enabler.CameraUtils;

public class WizardErrorActivity extends AppCompatActivity {

    public Boolean errorStatus;
    public TextView titleText, messageText;
    public Button cancelButton;
    public Intent intent;
    public Button positiveButton;

    /**
     * An empty body with no super call, so back does nothing.
     */
    @Override
    public void onBackPressed() {


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard_error);
        intent = getIntent();
        // A launch without the extra is treated as an error.
        errorStatus = intent.getBooleanExtra("ErrorStatus",true);

        titleText = findViewById(R.id.titlexx);
        messageText = findViewById(R.id.messagexx);
        cancelButton = findViewById(R.id.cancel);
        positiveButton = findViewById(R.id.but_positive);





        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CameraUtils.startActivityAndFinish(WizardErrorActivity.this,MainActivity.class);
            }
        });

        // This listener stays only when errorStatus is false, because the true branch below
        // replaces it.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CameraUtils.startActivityAndFinish(WizardErrorActivity.this,WizardProgressActivity.class);
            }
        });


        // Only the true branch makes the positive button visible; in the false branch its
        // visibility comes from the layout.
        if (errorStatus){
            positiveButton.setVisibility(View.VISIBLE);
            titleText.setText(getString(R.string.error_error_title));
            messageText.setText(getString(R.string.error_error_msg));
            positiveButton.setText(R.string.xx4);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The code is read from the launch intent at click time and may be null;
                    // WizardErrorOutput shows fallback text for null.
                    String errorMessage = intent.getStringExtra("ERROR_CODE");
                    Intent i = new Intent(WizardErrorActivity.this, WizardErrorOutput.class);
                    i.putExtra("ERROR_CODE", errorMessage);
                    startActivity(i);
                    finish();
                }
            });
        }else {
            titleText.setText(getString(R.string.error_adSkippedTitle));
            messageText.setText(getString(R.string.error_adSkippedMsg));
        }

    }


}
