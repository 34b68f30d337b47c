/*
 * Shows the last wizard screen: it loads a banner ad and sets the interstitial's ad unit, which it
 * keeps in adUnitId. It then starts a status read from FinalActivityStatusSubscriber on an io
 * thread and delivers each result to FinalStatusSubscriber on the main thread. The reboot button
 * gets a RestoreClickListener, the back button returns to the main screen, and the back key is
 * ignored.
 */
package com.taldalix.camera2wizardenabler;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.enabler.CameraUtils;
import app.camera.enabler.FinalActivityStatusSubscriber;
import app.camera.enabler.FinalStatusSubscriber;
import app.camera.enabler.OpenMainFromFinalListener;
import app.camera.enabler.RestoreClickListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WizardFinalActivity extends AppCompatActivity {

    public Button rebootButton, backButton;
    public TextView titleText;

    public String adUnitId;
    public InterstitialAd interstitialAd;

    public AdView bannerAd;




    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard_final);
        rebootButton = findViewById(R.id.but_reboot);
        backButton = findViewById(R.id.back);

        interstitialAd = new InterstitialAd(getApplicationContext());
        adUnitId = getResources().getString(R.string.admob_gecis_id);

        interstitialAd.setAdUnitId(adUnitId);


        titleText = findViewById(R.id.titlexx);



        //------------ Banner ad-----------


        bannerAd = findViewById(R.id.banner1);

        AdRequest adRequest = new AdRequest.Builder().build();

        bannerAd.loadAd(adRequest);

        //------------ Banner ad-----------end


        FinalActivityStatusSubscriber myStatusReceiver = new FinalActivityStatusSubscriber(this);
        // Creating the observable does no work; the read starts at subscribe() on the next line.
        Observable<CameraUtils.CameraStatus> observable = Observable.create(myStatusReceiver).subscribeOn(Schedulers.io());
        // Only onNext goes to FinalStatusSubscriber; errors go to the library's default handler.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new FinalStatusSubscriber(this));


        // Despite the button's id, the listener attached here is RestoreClickListener.
        rebootButton.setOnClickListener(new RestoreClickListener(this));

        backButton.setOnClickListener(new OpenMainFromFinalListener(this));


    }

    /**
     * An empty body without a super call, so the back key does nothing here.
     */
    @Override
    public void onBackPressed() {

    }

}
