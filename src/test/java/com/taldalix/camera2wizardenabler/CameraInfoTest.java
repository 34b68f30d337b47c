package com.taldalix.camera2wizardenabler;

import static com.taldalix.camera2wizardenabler.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldalix.camera2wizardenabler.camera2Information.Camera2InformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * WizardActivity2's API info card, after the ad step, opens Camera2InformationActivity,
 * which lists the phone's cameras in id order with their side and level; its back arrow finishes it,
 * and each later tap of the card opens one screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraInfoTest {

    @Test
    public void apiInfoCardListsCamerasAndBackArrowFinishes() throws Exception {
        // All three keys at 1 give the enabled status, whose wa1 title is what the wait below
        // looks for.
        layPhone("ro.a=1\npersist.camera.HAL3.enabled=1\npersist.camera.eis.enable=1\npersist.vendor.camera.HAL3.enabled=1\n");
        // Added out of id order: the screen has to sort them.
        addCamera("1", CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED, CameraCharacteristics.LENS_FACING_FRONT);
        addCamera("0", CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL, CameraCharacteristics.LENS_FACING_BACK);
        WizardActivity2 wizard = Robolectric.buildActivity(WizardActivity2.class).setup().get();
        // Lets the status read (through su) finish first, so nothing else is started meanwhile.
        waitUntil(() -> wizard.titleText.getText().toString().equals(wizard.getString(R.string.wa1)), 10000);

        wizard.apiInfoCard.performClick();
        // The ad step: the wait dialog shows, and nothing is started before the ad load ends.
        Dialog wait = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(wait);
        assertTrue(wait.isShowing());
        assertEquals(wizard.getString(R.string.MA_1), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(wizard).peekNextStartedActivity());

        // next waits up to 5000 ms for the activity the wizard starts, which comes only after the
        // ad load has ended.
        Activity info = next(wizard, 5000);
        assertFalse(wait.isShowing());
        assertTrue(info instanceof Camera2InformationActivity);
        // The wizard stays underneath.
        assertFalse(wizard.isFinishing());

        // The main looper has to run before the RecyclerView lays out its rows, and rows() reads
        // only laid-out children.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = info.findViewById(R.id.cameraList);
        assertEquals(2, list.getAdapter().getItemCount());
        List<String> rows = rows(list);
        assertEquals(2, rows.size());
        // Camera "0" comes first although it was added second.
        assertEquals("Camera 0|Side: Back\nSupport Level: FULL", rows.get(0));
        assertEquals("Camera 1|Side: Front\nSupport Level: LIMITED", rows.get(1));

        info.findViewById(R.id.backArrow).performClick();
        assertTrue(info.isFinishing());

        // A second tap opens the screen once more, and only once.
        wizard.apiInfoCard.performClick();
        assertTrue(next(wizard, 5000) instanceof Camera2InformationActivity);
        shadowOf(Looper.getMainLooper()).idle();
        // Idled, and still nothing is queued: the second tap started exactly one screen.
        assertNull(shadowOf(wizard).peekNextStartedActivity());
    }

    /** The shown rows, top to bottom, each as "title|message". */
    static List<String> rows(RecyclerView list) {
        // Only attached children are read, so a list taller than the screen would give fewer rows
        // than getItemCount; this is why both counts are checked.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            TextView message = list.getChildAt(i).findViewById(R.id.message);
            rows.add(title.getText() + "|" + message.getText());
        }
        return rows;
    }
}
