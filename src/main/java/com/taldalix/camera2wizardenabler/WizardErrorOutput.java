/*
 * Shows an error text taken from the "ERROR_CODE" extra and offers two ways to pass it on. A long
 * press on the message copies the text to the clipboard. The report button builds a plain-text
 * email body and opens a chooser for ACTION_SEND. The body holds the device fields from Build, the
 * root status, the build.prop backup path and the error text. Cancel returns to MainActivity.
 */
package com.taldalix.camera2wizardenabler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.enabler.CameraUtils;

public class WizardErrorOutput extends AppCompatActivity {
    public TextView messageText;
    public Button cancelButton, reportButton;
    /**
     * Read once in onCreate and shared by the message view, the clipboard copy and the report
     * body.
     */
    public String errorCode;
    public Intent intent;
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard_error_output);

        TextView titleText = findViewById(R.id.titlexx);
        messageText = findViewById(R.id.messagexx);
        cancelButton = findViewById(R.id.cancel);
        intent = getIntent();
        errorCode = intent.getStringExtra("ERROR_CODE");
        reportButton = findViewById(R.id.reportError);
        activity = this;


        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // The body is rebuilt on every click, so each report reflects the root and path
                // checks at that moment.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("--Device Information--\n\n");
                stringBuilder.append("-Manufacturer: " + Build.MANUFACTURER + "\n");
                stringBuilder.append("-Device: " + Build.DEVICE + "\n");
                stringBuilder.append("-Model: " + Build.MODEL + "\n");

                stringBuilder.append("-API Version: " + Build.VERSION.SDK_INT + "\n");

                // A failing root check is written into the report as an "-Error!" line instead of
                // stopping the report.
                try {
                    if (CameraUtils.isRootAvailable()) {
                        stringBuilder.append("-Root Status: Available\n");
                    } else {
                        stringBuilder.append("-Root Status: Not Available\n");
                    }
                } catch (Exception e) {
                    stringBuilder.append("-Error! "+e.getLocalizedMessage()+ "\n");
                    e.printStackTrace();
                }

                // A failure here is also recorded inline, so the email is still sent without the
                // path.
                try {
                    stringBuilder.append("-Build.prop(2) Path: "+CameraUtils.getBuildPropBackupPath(activity)+"\n\n");
                } catch (Exception e) {
                    stringBuilder.append("-Build.prop(2) Path: Error: "+ e.getLocalizedMessage() +"\n\n");
                    e.printStackTrace();
                }


                // The device block is closed with the same marker that opened it. If no ERROR_CODE
                // was passed, string concatenation writes "null" into the error block.
                stringBuilder.append("--Device Information--\n\n")
                        .append("--Error Information--\n\n")
                        .append(errorCode+"\n\n")
                        .append("--Error Information--\n\n\n");


                Intent email = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that declare they handle that
                // type.
                email.setType("message/rfc822");

                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "Error Report");

                email.putExtra(Intent.EXTRA_TEXT, stringBuilder.toString());




                // If no app can handle the intent, a toast is shown instead of letting the
                // exception escape the click.
                try {
                    startActivity(Intent.createChooser(email, "Send mail..."));

                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CameraUtils.startActivityAndFinish(WizardErrorOutput.this,MainActivity.class);
            }
        });

        // Returning false leaves the long press unconsumed. A null errorCode is copied as a clip
        // with null text.
        messageText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Toast.makeText(WizardErrorOutput.this, R.string.xx1, Toast.LENGTH_SHORT).show();
                String text = errorCode;
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copied Text", text);
                clipboard.setPrimaryClip(clip);
                return false;
            }
        });

        // Without an error code the view shows the two fallback strings, one per line.
        if (errorCode != null){
            messageText.setText(errorCode);
        }else{
            messageText.setText(getString(R.string.xx2)+"\n"+getString(R.string.xx3));
        }

    }

}
