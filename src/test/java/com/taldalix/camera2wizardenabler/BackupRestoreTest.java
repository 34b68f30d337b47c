/*
 * Each test lays a fresh build.prop, empties the app's backup directory and builds a new
 * BackupRestoreActivity, in that order, so the screen starts with an empty list. Backups are made
 * through the name field and then found as the single dated folder under that directory. Tapping a
 * row opens a dialog whose positive button restores and whose negative button deletes. Restore,
 * reboot, delete and the quick backup's ad step finish in the background, so the tests poll with
 * waitUntil while the main looper drains. Without root, a restore ends on the error screen and
 * leaves the phone's build.prop and reboots file untouched.
 */
package com.taldalix.camera2wizardenabler;

import static com.taldalix.camera2wizardenabler.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import app.camera.enabler.CameraUtils;

import com.taldalix.camera2wizardenabler.BackupRestore.BackupRestoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

/**
 * BackupRestoreActivity backs build.prop up into dated folders of the app
 * directory, lists the backups, and restores or deletes a tapped one.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    /**
     * The phone's starting build.prop: a backup must hold exactly this text, and a restore must
     * bring it back after the phone's file has been replaced.
     */
    static final String PROP = "ro.product.model=Stand-in Phone\npersist.camera.HAL3.enabled=0\n";
    /**
     * The app's backup directory; setUp empties it so that backUp can expect exactly one folder.
     */
    File backups;
    BackupRestoreActivity activity;

    @Before
    public void setUp() throws Exception {
        // The phone is laid before the activity is built, so anything read at creation already
        // sees this build.prop.
        layPhone(PROP);
        backups = new File(CameraUtils.getBackupDirectory(RuntimeEnvironment.getApplication()));
        // Clearing happens before the build, so the list the activity shows starts empty; delete
        // copes with a directory that does not exist yet.
        delete(backups);
        activity = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
    }

    @Test
    public void namedAndQuickBackupsAreSaved() throws Exception {
        // An afternoon hour, so that its folder is told apart from the morning's.
        TimeZone zone = TimeZone.getDefault();
        // The offset (39 - h) % 24 added to the UTC hour h always gives local hour 15: with h = 10
        // the zone is GMT+5 and the time is 15:xx, and with h = 20 the zone is GMT+19 and the time
        // is 15:xx on the next day. The folder's HH field then reads 15.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (39 - ZonedDateTime.now(ZoneOffset.UTC).getHour()) % 24));
        // The minute is read before and after the backup, so a minute that rolls over during
        // backUp still matches one of the two.
        String before = minute();
        File day;
        String after;
        try {
            day = backUp("Before HAL3 change");
            after = minute();
        } finally {
            // The default zone is put back even if the backup fails, so later tests are not
            // shifted.
            TimeZone.setDefault(zone);
        }
        assertTrue(day.getName(), day.getName().equals(before) || day.getName().equals(after));
        // The file name is built from the typed name with spaces turned into underscores: "Before
        // HAL3 change" becomes build.prop.backup.Before_HAL3_change.
        assertEquals(PROP, read(new File(day, "build.prop.backup.Before_HAL3_change")));
        // The row shows the typed name as its title and the folder name as its message.
        assertEquals(Arrays.asList("Before HAL3 change|" + day.getName()), CameraInfoTest.rows(activity.backupList));

        // The quick backup uses the fixed name My_Backup and runs under the real zone, so saved
        // searches every folder for it.
        activity.findViewById(R.id.quickBackup).performClick();
        assertEquals(PROP, read(saved("build.prop.backup.My_Backup")));
        // The ad step: the wait dialog shows, and the toast comes only after it.
        AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.MA_1), shadowOf(wait).getTitle().toString());
        assertNull(ShadowToast.getLatestToast());
        waitUntil(() -> ShadowToast.getLatestToast() != null, 30000);
        assertFalse(wait.isShowing());
        assertEquals(activity.getString(R.string.BRA_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoreRebootDeleteAndBack() throws Exception {
        File day = backUp("My Backup");
        layPhone("ro.product.model=Stand-in Phone\npersist.camera.HAL3.enabled=1\n");

        AlertDialog choice = tapRow();
        assertEquals(activity.getString(R.string.BRA_dialog_1), shadowOf(choice).getTitle().toString());
        assertTrue(shadowOf(choice).getMessage().toString().contains("'My Backup'"));
        assertEquals(activity.getString(R.string.BRA_dialog_delete), choice.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The restore runs in the background; a new latest dialog means it has finished.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != choice, 30000);
        assertEquals(PROP, phoneFile("system/build.prop"));
        AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(success.isShowing());
        assertEquals(activity.getString(R.string.BRA_dialog_success), shadowOf(success).getTitle().toString());
        assertEquals(activity.getString(R.string.BRA_dialog_reboot), success.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        success.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The button reaches its listener through one main-looper message, which starts the ad
        // step; the failed ad load is itself posted to the main looper.
        shadowOf(Looper.getMainLooper()).runOneTask();
        AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.MA_1), shadowOf(wait).getTitle().toString());
        // Nothing is rebooted yet, because the reboot waits until the ad step ends.
        assertEquals("", phoneFile("reboots"));
        waitUntil(() -> new File(PHONE, "reboots").length() > 0, 30000);
        assertFalse(wait.isShowing());
        assertEquals("reboot", phoneFile("reboots").trim());

        // This opens a fresh dialog for the same row, and its negative button deletes the backup.
        tapRow().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> !day.exists(), 30000);
        // The dated folder itself is removed, not only the file inside it, and the delete starts
        // no activity.
        assertEquals(0, backups.list().length);
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.back).performClick();
        assertEquals(WizardActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void restoreWithoutRootOpensTheErrorScreen() throws Exception {
        backUp("My Backup");
        // The backup exists before root is taken away, so only the restore meets the refusing su.
        takeRoot();
        tapRow().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity error = next(activity, 30000);
        assertTrue(error instanceof WizardErrorActivity);
        assertTrue(error.getIntent().getStringExtra("ERROR_CODE").contains("Unable to mount system"));
        assertFalse(BUILD_PROP.exists());
        assertEquals("", phoneFile("reboots"));
    }

    /** Makes a backup through the name field; returns its dated folder, the only one. */
    private File backUp(String name) {
        ((TextView) activity.findViewById(R.id.backupName)).setText(name);
        // The backup is complete once the main looper is idle, so no polling is needed here.
        activity.findViewById(R.id.createBackup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, backups.list().length);
        return backups.listFiles()[0];
    }

    /** Taps the first backup row and returns the restore/delete dialog it opens. */
    private AlertDialog tapRow() {
        // The latest dialog is compared before and after the tap, so an earlier dialog is never
        // returned by mistake.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.backupList.getChildAt(0).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(before, choice);
        assertTrue(choice.isShowing());
        return choice;
    }

    /** The backup file of that name, in whichever dated folder it was saved. */
    private File saved(String name) {
        // Throws an AssertionError when no folder holds that file.
        for (File day : backups.listFiles()) {
            if (new File(day, name).isFile()) {
                return new File(day, name);
            }
        }
        throw new AssertionError("no " + name);
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String minute() {
        // Uses the same pattern as the folder names under the current default zone, so it must be
        // called while the shifted zone is set.
        return new SimpleDateFormat("MM.dd.yyyy_HH.mm").format(new Date());
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or a missing path, which counts as having no
        // children; each directory is emptied before it is deleted itself.
        File[] children = file.listFiles();
        for (File child : children == null ? new File[0] : children) {
            delete(child);
        }
        file.delete();
    }
}
