package com.taldalix.camera2wizardenabler;

import static com.taldalix.camera2wizardenabler.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.hardware.camera2.CameraCharacteristics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 8: WizardActivity2 reads the three keys from the phone's build.prop through su. */
@RunWith(RobolectricTestRunner.class)
public class WizardStatusTest {

    @Test
    public void enabledStatusOffersDisable() throws Exception {
        layPhone("ro.a=1\npersist.camera.HAL3.enabled=1\npersist.camera.eis.enable=1\npersist.vendor.camera.HAL3.enabled=1\n");
        addCamera("0", CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL, CameraCharacteristics.LENS_FACING_BACK);
        WizardActivity2 wizard = Robolectric.buildActivity(WizardActivity2.class).setup().get();
        waitUntil(() -> wizard.closeIconCard.getVisibility() == View.VISIBLE, 10000);
        assertEquals(wizard.getString(R.string.wa1), wizard.titleText.getText().toString());
        wizard.enableDisableCard.performClick();
        Activity progress = next(wizard, 1000);
        assertEquals(2, progress.getIntent().getIntExtra("MODE", -1));
    }
}
