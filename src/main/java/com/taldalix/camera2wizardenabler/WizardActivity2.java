/*
 * Shows the wizard's status screen: a CameraStatusSource reads the camera status on an io thread,
 * and each emitted CameraStatus is merged into cameraState on the main thread. When the stream
 * completes, onComplete counts the Camera2 cameras and uses the merged status and the SDK level to
 * choose the texts and the click listener for the enable/disable card. The listeners are built
 * with the observer, and they reach this screen through its getActivity(). The screen also loads a
 * banner ad, sets the interstitial's ad unit, wires the filter, info and cancel controls, and
 * ignores the back key.
 */
package com.taldalix.camera2wizardenabler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.hardware.camera2.CameraAccessException;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.camera.enabler.AppUtils;
import app.camera.enabler.CameraStatusSource;
import app.camera.enabler.CameraUtils;
import app.camera.enabler.OpenAppsClickListener;
import app.camera.enabler.OpenMainClickListener;
import app.camera.enabler.OpenMainFromWizardListener;
import app.camera.enabler.OpenProgressClickListener;
import app.camera.enabler.PurchaseClickListener;
import app.camera.enabler.StartProgressClickListenerA;
import app.camera.enabler.StartProgressClickListenerB;
import app.camera.enabler.StartProgressClickListenerC;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WizardActivity2 extends AppCompatActivity {
    public String logTag = "WizardActivity2";
    /**
     * Merged status that onComplete reads; a field reported as -1 by every emission keeps its
     * initial -1.
     */
    public CameraUtils.CameraStatus cameraState;
    public TextView titleText;
    public CardView enableDisableCard;
    public AdView bannerAd;
    public InterstitialAd interstitialAd;
    public TextView statusText;
    public TextView mainTitleText;
    public TextView detailText;
    public Button cancelButton;
    public CardView filterAppsCard;
    public CardView closeIconCard;
    public CardView apiInfoCard;
    public Activity activity;


    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag, "onCreate() called with: savedInstanceState = ");
        setContentView(R.layout.activity_wizard2);


        // Starting all three at -1 means a value that is never reported fails every == 1 test in
        // onComplete, which sends the screen to the "not enabled" texts.
        cameraState = new CameraUtils.CameraStatus(-1, -1, -1);
        titleText = findViewById(R.id.title);
        mainTitleText = findViewById(R.id.mainTopTitle);
        closeIconCard = findViewById(R.id.closeIcon);

        enableDisableCard = findViewById(R.id.aw2_cv_enableDisableApi);
        statusText = findViewById(R.id.tv1);
        detailText = findViewById(R.id.tv2);
        cancelButton = findViewById(R.id.cancel);
        filterAppsCard = findViewById(R.id.aw2_cv_filterApps);
        apiInfoCard = findViewById(R.id.aw2_cv_api_info);
        activity = this;
        //------------ Banner ad----------
        bannerAd = findViewById(R.id.banner1);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);


        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.admob_gecis_id));

        apiInfoCard.setOnClickListener(new PurchaseClickListener(this));


        CameraStatusSource statusSource = new CameraStatusSource(this);
        // The camera query runs on the scheduler passed to subscribeOn() and results are observed
        // on the scheduler passed to observeOn() below; the UI updates in onComplete depend on
        // that second scheduler.
        Observable<CameraUtils.CameraStatus> observable = Observable.create(statusSource).subscribeOn(Schedulers.io());
        // Inside this observer `this` is the adapter, not the activity, so each listener created
        // below receives the adapter and reaches the screen through getActivity().
        Observer<CameraUtils.CameraStatus> subscriber = new WizardAdapter() {
            @Override
            public void onNext(CameraUtils.CameraStatus myIntDataSet) {
                Log.d(logTag, "onNext() called with: dataset =");

                // -1 means the value was not reported, keep the previous one
                if (myIntDataSet.hal3Status != -1)
                    cameraState.hal3Status = myIntDataSet.hal3Status;

                // Example: a first emission of hal3=1, eis=-1, vendor=-1 and then a second of
                // hal3=-1, eis=1, vendor=-1 leave hal3=1, eis=1, vendor=-1.
                if (myIntDataSet.eisStatus != -1)
                    cameraState.eisStatus = myIntDataSet.eisStatus;

                if (myIntDataSet.vendorHal3Status != -1)
                    cameraState.vendorHal3Status = myIntDataSet.vendorHal3Status;


            }

            @Override
            public void onSubscribe(Disposable disposable) {
                Log.d(logTag, "onSubscribe() called with: ");
            }

            @Override
            public void onError(Throwable error) {
                Log.e(logTag, "onError: ", error);
                // Once the user has left this screen, a late error opens nothing over the next one.
                if (isFinishing()) {
                    return;
                }
                CameraUtils.startErrorActivity(WizardActivity2.this, Boolean.TRUE, error.getLocalizedMessage());
                // After an error the card only leads back to the main screen, so the enable or
                // disable path cannot start from a failed read.
                enableDisableCard.setOnClickListener(new OpenMainClickListener(this));

            }

            @Override
            public void onComplete() {
                Log.e(logTag, "onComplete: ");
                try {
                    // The count is taken only once the status stream has completed; with zero
                    // cameras none of the branches that set a card listener runs.
                    int supportedCameraCount = AppUtils.countCamera2Cameras(getApplicationContext());
                    if (supportedCameraCount > 0) {
                        // On Android O and above all three values must be 1; below O only
                        // hal3Status is checked. Example: on O with hal3=1, eis=1, vendor=-1 the
                        // else branch shows wa4 to wa6 and attaches StartProgressClickListenerC.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            if (cameraState.vendorHal3Status == 1 && cameraState.eisStatus == 1 && cameraState.hal3Status == 1) {
                                titleText.setText(R.string.wa1);
                                closeIconCard.setVisibility(View.VISIBLE);
                                statusText.setText(R.string.wa2);
                                detailText.setText(R.string.wa3);
                                // Each of the four branches attaches a different listener, so the
                                // card's action depends on both the SDK branch and the status
                                // branch.
                                enableDisableCard.setOnClickListener(new StartProgressClickListenerA(this));
                            } else {
                                titleText.setText(R.string.wa4);
                                statusText.setText(R.string.wa5);
                                closeIconCard.setVisibility(View.GONE);
                                detailText.setText(R.string.wa6);
                                enableDisableCard.setOnClickListener(new StartProgressClickListenerC(this));
                            }

                        } else {

                            // Below O the EIS and vendor values are ignored, even if they were
                            // reported.
                            if (cameraState.hal3Status == 1) {
                                titleText.setText(R.string.wa1);
                                closeIconCard.setVisibility(View.VISIBLE);
                                statusText.setText(R.string.wa2);
                                detailText.setText(R.string.wa3);
                                enableDisableCard.setOnClickListener(new StartProgressClickListenerB(this));
                            } else {
                                titleText.setText(R.string.wa4);
                                statusText.setText(R.string.wa5);
                                closeIconCard.setVisibility(View.GONE);
                                detailText.setText(R.string.wa6);
                                enableDisableCard.setOnClickListener(new OpenProgressClickListener(this));
                            }


                        }
                    } else {               //no camera2 supporting devices
                        // The texts are fixed strings rather than resources, and the card gets no
                        // listener in this branch.
                        mainTitleText.setText("Oops!");
                        titleText.setText("None of your cameras supporting Camera2 API :/");
                    }

                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }

            }
        };
        // Subscribing here starts the status read; the scheduler passed to observeOn() is what
        // lets the callbacks touch views.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);


        filterAppsCard.setOnClickListener(new OpenAppsClickListener(this));


        cancelButton.setOnClickListener(new OpenMainFromWizardListener(this));


    }


    /**
     * Observes the status read; the card listeners that it sets reach this screen through it.
     */
    public abstract class WizardAdapter implements Observer<CameraUtils.CameraStatus> {
        /**
         * Holds the enclosing activity so that code given the adapter can reach the screen's views
         * and methods.
         */
        public final WizardActivity2 activity = WizardActivity2.this;

        public WizardActivity2 getActivity() {
            return activity;
        }
    }

    /**
     * Has an empty body and no super call, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

}
