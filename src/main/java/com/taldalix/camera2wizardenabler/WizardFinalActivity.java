package com.taldalix.camera2wizardenabler;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import b.b.c.h;

import c.b.b.a.a.e;
import c.b.b.a.a.k;

import app.camera.enabler.FinalActivityStatusSubscriber;
import app.camera.enabler.FinalStatusSubscriber;
import app.camera.enabler.OpenMainFromFinalListener;
import app.camera.enabler.RestoreClickListener;

import com.google.android.gms.ads.AdView;

/**
 * Last wizard screen: loads the ads, watches the final status in the background, and offers reboot
 * or return; back is ignored.
 */
public class WizardFinalActivity extends h {

    public Button rebootButton, backButton;
    public TextView titleText;

    public String adUnitId;
    public k interstitialAd;

    public AdView bannerAd;




    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard_final);
        rebootButton = findViewById(R.id.but_reboot);
        backButton = findViewById(R.id.back);

        interstitialAd = new k(getApplicationContext());
        adUnitId = getResources().getString(R.string.admob_gecis_id);

        interstitialAd.c(adUnitId);


        titleText = findViewById(R.id.titlexx);



        //------------ Banner ad-----------


        bannerAd = findViewById(R.id.banner1);

        e adRequest = new e.a_2().a();

        bannerAd.a(adRequest);

        //------------ Banner ad-----------end


        FinalActivityStatusSubscriber myStatusReceiver = new FinalActivityStatusSubscriber(this);
        d.a.b_2 observable = new d.a.k.e.a.b_2<>(myStatusReceiver).e(d.a.l.a_2.a);
        // The three extra arguments are the library's default error, complete and subscribe
        // handlers, so only onNext goes to FinalStatusSubscriber.
        observable.a(d.a.g.a.a_2.a()).b(new FinalStatusSubscriber(this),d.a.k.b.a_2.d,d.a.k.b.a_2.b,d.a.k.b.a_2.c_4);


        rebootButton.setOnClickListener(new RestoreClickListener(this));

        backButton.setOnClickListener(new OpenMainFromFinalListener(this));


    }

    @Override
    public void onBackPressed() {

    }

}
