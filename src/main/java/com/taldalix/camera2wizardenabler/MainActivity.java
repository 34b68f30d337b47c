/*
 * Entry screen that chooses between a first-launch path and a normal path using the "FirstLaunch"
 * flag in the "Settings" preferences. On later launches CameraSupportChecker runs on an io thread
 * and its result goes to MainStateSubscriber, or its error to ErrorAlertConsumer. On first launch
 * the storage permission is read, buttons are wired and a non-cancelable dialog is shown whose
 * buttons go to PrivacyLinkClickListener and FirstLaunchDismissListener. The public flags
 * storageGranted and policyAccepted are read both here and by those listener classes. Tapping the
 * card loads an interstitial ad, and WizardActivity opens only when both flags are TRUE once the
 * ad closes or fails to load.
 */
package com.taldalix.camera2wizardenabler;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.camera.enabler.AppUtils;
import app.camera.enabler.CameraSupportChecker;
import app.camera.enabler.CameraUtils;
import app.camera.enabler.ErrorAlertConsumer;
import app.camera.enabler.FeedbackClickListener;
import app.camera.enabler.FirstLaunchDismissListener;
import app.camera.enabler.MainObserveClickListener;
import app.camera.enabler.MainStateSubscriber;
import app.camera.enabler.PermissionRequestClickListener;
import app.camera.enabler.PrivacyLinkClickListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("CheckResult")
public class MainActivity extends AppCompatActivity  {

    /**
     * Built in onCreate and reused by both ad callbacks to open WizardActivity.
     */
    public Intent wizardIntent;
    /**
     * Boxed flags that are unboxed in the click and permission logic, so each is assigned before
     * it is tested.
     */
    public Boolean firstLaunch;
    public Boolean storageGranted;
    public Boolean policyAccepted;
    public AdView bannerAd;
    public InterstitialAd interstitialAd;
    public Button feedbackButton;
    public CardView enableCard;
    public TextView messageView;
    public RadioButton enableRadio;
    public RadioButton disableRadio;
    public String logTag = "MainActivity";
    public final static int MODE_ENABLE = 0;

    /**
     * Checks READ_EXTERNAL_STORAGE against this process's own pid and uid, returning true only for
     * PERMISSION_GRANTED.
     */
    public boolean hasStoragePermission(Activity activity) {
        return activity.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request with code 1 is handled; results for other codes only reach the
        // superclass.
        if (requestCode == 1) {
            // An empty grantResults array, as after a cancelled request, counts as denied; only
            // the first result is checked.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                storageGranted = Boolean.FALSE;
                Toast.makeText(this, getString(R.string.c1) + "\n" + getString(R.string.c7), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.c8, Toast.LENGTH_SHORT).show();
                storageGranted = Boolean.TRUE;
            }
            // The enable radio is set to match the outcome, checked when granted and unchecked
            // when denied.
            setEnableChecked(storageGranted);
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        enableCard = findViewById(R.id.aw2_cv_enableDisableApi);
        enableRadio = findViewById(R.id.rbutton1);
        disableRadio = findViewById(R.id.rbutton2);
        messageView = findViewById(R.id.cardViewMessage);
        bannerAd = findViewById(R.id.banner1);
        interstitialAd = new InterstitialAd(getApplicationContext());
        feedbackButton = findViewById(R.id.writeFeedBack);
        getResources().getString(R.string.admob_gecis_id);
        wizardIntent = new Intent(this, WizardActivity.class);
        // The default true makes a fresh install, with no stored value yet, take the privacy
        // dialog branch.
        firstLaunch = getSharedPreferences("Settings", MODE_PRIVATE).getBoolean("FirstLaunch", true);
        Log.d(logTag, new StringBuilder("onCreate: First launch Status: ").append(firstLaunch).toString());
        if (!firstLaunch) {
            Log.d(logTag, "onCreate: Observable");
            // Subscribes with separate success and error consumers; the check runs on
            // Schedulers.io() and both consumers run on the main thread.
            Observable.create(CameraSupportChecker.INSTANCE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MainStateSubscriber(this), new ErrorAlertConsumer(this));
            Log.d(logTag, "onCreate: Observable END!");
        } else {
            // Records the current permission state up front, so the card click can go on without a
            // new request if storage was already granted.
            storageGranted = hasStoragePermission(this);
            policyAccepted = Boolean.FALSE;
            setupButtons();
            String message = "You have to accept our Privacy Policy to use App";
            String title = "Privacy Policy";
            final CameraUtils.AlertDialogHolder alertDialogHolder = new CameraUtils.AlertDialogHolder(this);
            // The dialog can't be dismissed by back or outside taps, so it closes only through one
            // of its two buttons.
            alertDialogHolder.dialog.setCancelable(false);
            alertDialogHolder.titleView.setText(title);
            alertDialogHolder.messageView.setText(message);
            alertDialogHolder.positiveButton.setText("Privacy Policy");
            alertDialogHolder.positiveButton.setOnClickListener(new PrivacyLinkClickListener(this,alertDialogHolder));
            alertDialogHolder.negativeButton.setText("I'm accepting");
            alertDialogHolder.negativeButton.setOnClickListener(new FirstLaunchDismissListener(this,alertDialogHolder));
            alertDialogHolder.dialog.show();
        }
        AppUtils.loadBanner(bannerAd);
        // Sets the ad unit id of the interstitial that the card click loads.
        interstitialAd.setAdUnitId(getString(R.string.admob_gecis_id));
        Log.i("TAG", "onCreate: ");
    }

    /**
     * Wires the feedback button, both radio buttons and the card, each to a listener that receives
     * this activity.
     */
    public void setupButtons() {
        feedbackButton.setOnClickListener(new FeedbackClickListener(this));
        enableRadio.setOnClickListener(new PermissionRequestClickListener(this));
        disableRadio.setOnClickListener(new MainObserveClickListener(this));
        enableCard.setOnClickListener(new View.OnClickListener() {
            public AlertDialog waitDialog;

            // Each tap shows a non-cancelable wait dialog, replaces the ad listener and starts a
            // fresh ad load, and that listener decides what follows.
            public void onClick(View view) {
                Log.i("TAG", "onClick: ");
                waitDialog = new AlertDialog.Builder(MainActivity.this).setTitle(R.string.MA_1).setMessage(R.string.MA_2).setCancelable(false).create();
                waitDialog.show();
                interstitialAd.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        waitDialog.dismiss();
                        // Navigation needs both flags TRUE. Example: policyAccepted TRUE and
                        // storageGranted FALSE leaves this screen open and shows the wizard_2 text
                        // at 0.6 alpha instead.
                        if (policyAccepted && storageGranted) {
                            startActivity(wizardIntent);
                            finish();
                        } else {
                            // Hiding the view, changing its text and showing it again, then
                            // setting 0.6 alpha, refreshes the message with the dimmed look used
                            // elsewhere on this screen.
                            messageView.setVisibility(View.GONE);
                            messageView.setText(MainActivity.this.getText(R.string.wizard_2));
                            messageView.setVisibility(View.VISIBLE);
                            messageView.setAlpha(0.6f);
                        }
                    }

                    // A failed load takes the same path as a closed ad, so a missing ad never
                    // blocks moving on to the wizard.
                    public void onAdFailedToLoad(int i) {
                        waitDialog.dismiss();
                        if (policyAccepted && storageGranted) {
                            startActivity(wizardIntent);
                            finish();
                        } else {
                            messageView.setVisibility(View.GONE);
                            messageView.setText(MainActivity.this.getText(R.string.wizard_2));
                            messageView.setVisibility(View.VISIBLE);
                            messageView.setAlpha(0.6f);
                        }
                    }

                    // Here the wait dialog is closed and the ad is shown instead of navigating.
                    public void onAdLoaded() {
                        waitDialog.dismiss();
                        interstitialAd.show();
                    }
                });
                // The request ends in onAdLoaded or onAdFailedToLoad, and in both cases the wait
                // dialog is dismissed.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Checking the disable radio clears its activated state and shows wizard_3 only when storage
     * is granted; unchecking it marks it activated and leaves the message unchanged.
     */
    public void setDisableChecked(boolean checked) {
        if (checked) {
            disableRadio.setChecked(true);
            disableRadio.setActivated(false);
            if (storageGranted) {
                messageView.setText(getText(R.string.wizard_3));
                messageView.setAlpha(0.6f);
                return;
            }
            return;
        }
        disableRadio.setChecked(false);
        disableRadio.setActivated(true);
    }

    /**
     * Same pattern for the enable radio, but the message depends on policyAccepted;
     * onRequestPermissionsResult calls this with the grant result, so a grant after policy
     * acceptance shows wizard_3.
     */
    public void setEnableChecked(boolean checked) {
        if (checked) {
            enableRadio.setChecked(true);
            enableRadio.setActivated(false);
            if (policyAccepted) {
                messageView.setText(getText(R.string.wizard_3));
                messageView.setAlpha(0.6f);
                return;
            }
            return;
        }
        enableRadio.setChecked(false);
        enableRadio.setActivated(true);
    }
}
