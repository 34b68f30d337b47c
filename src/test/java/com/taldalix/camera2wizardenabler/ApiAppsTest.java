package com.taldalix.camera2wizardenabler;

import static com.taldalix.camera2wizardenabler.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.camera.enabler.CameraUtils;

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
import java.util.ArrayList;
import java.util.List;

/** The ApiApps screen, with the phone stand-in of stubs/ for the su steps. */
@RunWith(RobolectricTestRunner.class)
public class ApiAppsTest {

    /**
     * These must match the marker lines the screen writes, character for character; the expected
     * files below are built from them.
     */
    private static final String BLOCK_HEAD = "#Added By Camera2API Enabler~AppFilter\n"
            + "#This two lines below forces packages\n"
            + "#to use HAL1 (old API)instead of new Camera2API\n";
    /** A backup whose earlier run left Maps in the list. */
    private static final String MAPS_BLOCK = "ro.a=1\n" + BLOCK_HEAD + "camera.hal1.packagelist=com.example.maps\n"
            + "vendor.camera.hal1.packagelist=com.example.maps\n#Added By Camera2API Enabler~AppFilter\n";

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Each test starts from a rooted phone whose build.prop the apply step overwrites.
        layPhone("ro.product.model=Stand-in Phone\n");
        // Two user apps and two system apps; only FLAG_SYSTEM decides which loader lists them.
        installApp("com.example.maps", "Maps", 0);
        installApp("com.example.notes", "Notes", 0);
        installApp("com.android.settings", "Settings", ApplicationInfo.FLAG_SYSTEM);
        installApp("com.android.dialer", "Dialer", ApplicationInfo.FLAG_SYSTEM);
    }

    // The backup's package list fills the filtered list, selected and sorted by label;
    // reloaded from a backup without that line, the list hides with a toast.
    @Test
    public void openingFillsTheFilteredListFromTheBackup() throws Exception {
        // com.gone.app is not installed, so its row carries the package name and the default icon.
        writeBackup("ro.a=1\ncamera.hal1.packagelist=com.example.notes,com.gone.app,com.android.dialer\n"
                + "vendor.camera.hal1.packagelist=com.example.notes,com.gone.app,com.android.dialer\nro.b=2\n");
        ApiApps apps = open();
        assertEquals(View.VISIBLE, apps.filteredList.getVisibility());
        // Upper-case labels sort before the package name that stands for an app not installed.
        assertEquals(List.of("Dialer", "Notes", "com.gone.app"), rowLabels(apps.filteredList));
        for (int i = 0; i < 3; i++) {
            assertTrue(row(apps.filteredList, i).radioButton.isChecked());
        }
        assertEquals(R.drawable.ic_android, shadowOf(apps.filteredApps.get(2).icon).getCreatedFromResId());

        writeBackup("ro.a=1\nro.b=2\n");
        apps.findViewById(R.id.loadFilteredApps).performClick();
        // The reload runs off the main thread; waitUntil keeps the main looper turning until the
        // flag clears.
        waitUntil(() -> !apps.filteredLoading, 10000);
        assertEquals(View.GONE, apps.filteredList.getVisibility());
        assertEquals(context.getString(R.string.aa_t_w_1), ShadowToast.getTextOfLatestToast());
    }

    // Error path: no backup file opens the error screen.
    @Test
    public void missingBackupOpensTheErrorScreen() throws Exception {
        // Without the backup file, the screen must leave for the error screen instead of loading.
        new File(CameraUtils.getBuildPropBackupPath(context)).delete();
        ApiApps apps = Robolectric.buildActivity(ApiApps.class).setup().get();
        Activity error = next(apps, 10000);
        assertTrue(error instanceof WizardErrorActivity);
        assertTrue(error.getIntent().getBooleanExtra("ErrorStatus", false));
        assertTrue(error.getIntent().getStringExtra("ERROR_CODE").startsWith("Unable to read file: "));
    }

    // The loaders list the installed apps without or with FLAG_SYSTEM, sorted by label,
    // and each search box filters its own list by label.
    @Test
    public void loadersListUserAndSystemAppsAndSearchFiltersThem() throws Exception {
        // Only the camera line is given, with no vendor line, and Maps still loads as selected.
        writeBackup("camera.hal1.packagelist=com.example.maps\n");
        ApiApps apps = openWithLoadedLists();
        // The app itself is a user app too; Maps, from the backup's list, shows selected.
        assertEquals(List.of(context.getString(R.string.app_name), "Maps", "Notes"), rowLabels(apps.userList));
        assertTrue(row(apps.userList, 1).radioButton.isChecked());
        assertFalse(row(apps.userList, 2).radioButton.isChecked());
        assertEquals(List.of("Dialer", "Settings"), rowLabels(apps.systemList));

        // "NOT" matching "Notes" shows that the match ignores case. Filtering is asynchronous, so
        // the test waits for the count.
        apps.userSearchBox.getEditText().setText("NOT");
        waitUntil(() -> apps.userAdapter.getItemCount() == 1, 5000);
        assertEquals(List.of("Notes"), rowLabels(apps.userList));
        apps.systemSearchBox.getEditText().setText("dia");
        waitUntil(() -> apps.systemAdapter.getItemCount() == 1, 5000);
        assertEquals(List.of("Dialer"), rowLabels(apps.systemList));
        // Filtering the system list leaves the user list's filter as it was.
        assertEquals(List.of("Notes"), rowLabels(apps.userList));

        // A reload lists the apps installed since, and the search box then filters those.
        installApp("com.example.notebook", "Notebook", 0);
        apps.findViewById(R.id.loadUserApps).performClick();
        waitUntil(() -> !apps.userLoading, 10000);
        assertEquals(List.of(context.getString(R.string.app_name), "Maps", "Notebook", "Notes"), rowLabels(apps.userList));
        apps.userSearchBox.getEditText().setText("NOT");
        // The unfiltered list holds 4 apps after the reload, so any other count means the filter
        // has run; the expected result is 2.
        waitUntil(() -> apps.userAdapter.getItemCount() != 4, 5000);
        assertEquals(List.of("Notebook", "Notes"), rowLabels(apps.userList));
    }

    // An app's radio flips its selection, and the same package's rows in the other lists.
    @Test
    public void radioFlipsTheAppInEveryList() throws Exception {
        writeBackup("camera.hal1.packagelist=com.example.maps,com.android.dialer\n");
        ApiApps apps = openWithLoadedLists();
        assertEquals(List.of("Dialer", "Maps"), rowLabels(apps.filteredList));

        // Row 1 of the user list is Maps, since the app's own row sorts first.
        row(apps.userList, 1).radioButton.performClick(); // Maps off in the user list
        assertFalse(row(apps.userList, 1).radioButton.isChecked());
        assertFalse(row(apps.filteredList, 1).radioButton.isChecked());
        row(apps.filteredList, 0).radioButton.performClick(); // Dialer off in the filtered list
        assertFalse(row(apps.filteredList, 0).radioButton.isChecked());
        assertFalse(row(apps.systemList, 0).radioButton.isChecked());
        row(apps.systemList, 0).radioButton.performClick(); // Dialer on again in the system list
        assertTrue(row(apps.systemList, 0).radioButton.isChecked());
        assertTrue(row(apps.filteredList, 0).radioButton.isChecked());
    }

    // Apply lists the changes, writes the block into the backup and over the phone's
    // build.prop through su (cp of the backup); the button then reboots after the ad step and the warning.
    @Test
    public void applyWritesThePackageListAndTheButtonReboots() throws Exception {
        // The old block sits in the middle; the write below removes it and appends the new block
        // after ro.b.
        writeBackup(MAPS_BLOCK + "ro.b=2\n");
        ApiApps apps = openWithLoadedLists();
        // Row 2 of the user list is Notes.
        row(apps.userList, 2).radioButton.performClick(); // Notes on

        apps.applyButton.performClick();
        String selected = context.getString(R.string.AApps__9);
        // Each changed app is given as its label, then " -> " and its new state, then a blank
        // line. After the last app comes one more newline and the closing note.
        assertEquals("Maps\n -> " + selected + "\n\nNotes\n -> " + selected + "\n\n\n" + context.getString(R.string.AApps_1),
                shadowOf(latestDialog()).getMessage().toString());
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // Maps stays from the old list and Notes joins it. The closing marker ends the file with
        // no newline after it.
        String written = "ro.a=1\nro.b=2\n" + BLOCK_HEAD
                + "camera.hal1.packagelist=com.example.maps,com.example.notes\n"
                + "vendor.camera.hal1.packagelist=com.example.maps,com.example.notes\n"
                + "#Added By Camera2API Enabler~AppFilter";
        assertEquals(written, phoneFile("system/build.prop"));
        assertEquals(context.getString(R.string.AApps_success), ShadowToast.getTextOfLatestToast());
        // After a good apply, the button turns into the reboot button.
        assertEquals(context.getString(R.string.AApps_5), apps.applyButton.getText().toString());

        apps.applyButton.performClick();
        AlertDialog wait = latestDialog();
        assertEquals(context.getString(R.string.MA_1), shadowOf(wait).getTitle().toString());
        // Under Robolectric the ad never loads, and the failure replaces the wait dialog with the
        // warning.
        waitUntil(() -> latestDialog() != wait, 5000); // the ad fails to load
        AlertDialog warning = latestDialog();
        assertEquals(context.getString(R.string.AApps_6), shadowOf(warning).getTitle().toString());
        assertEquals(context.getString(R.string.AApps_7) + "\n", shadowOf(warning).getMessage().toString());
        assertEquals(context.getString(R.string.AApps_8), warning.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Nothing reboots until the warning's positive button is pressed.
        assertEquals("", phoneFile("reboots"));
        press(warning, AlertDialog.BUTTON_POSITIVE);
        assertEquals("reboot \n", phoneFile("reboots"));
    }

    // The only app unselected is named so, and the block leaves build.prop.
    @Test
    public void applyWithEveryAppUnselectedDropsTheBlock() throws Exception {
        writeBackup(MAPS_BLOCK);
        ApiApps apps = open();
        row(apps.filteredList, 0).radioButton.performClick(); // Maps off

        apps.applyButton.performClick();
        assertEquals("Maps\n -> " + context.getString(R.string.AApps__9_2) + "\n\n\n" + context.getString(R.string.AApps_1),
                shadowOf(latestDialog()).getMessage().toString());
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        // With no app selected, neither the old block nor a new one is written; only the other
        // props stay.
        assertEquals("ro.a=1\n", phoneFile("system/build.prop"));
    }

    // Only the selected apps are written, each set apart by a comma, though the dialog
    // also names the filtered app that was unselected and two selected apps share a label.
    @Test
    public void applyWritesOnlyTheSelectedAppsCommaSeparated() throws Exception {
        // A second app with the label "Notes", so that two rows share a label.
        installApp("com.example.notes2", "Notes", 0);
        writeBackup("ro.a=1\ncamera.hal1.packagelist=com.example.maps,com.example.notes,com.android.dialer\n");
        ApiApps apps = openWithLoadedLists();
        assertEquals(List.of("Dialer", "Maps", "Notes"), rowLabels(apps.filteredList));
        row(apps.filteredList, 1).radioButton.performClick(); // Maps off
        assertEquals(List.of(context.getString(R.string.app_name), "Maps", "Notes", "Notes"), rowLabels(apps.userList));
        // The label sort does not fix which of the two Notes rows comes first, so the row is
        // picked by package name.
        int notes2 = apps.userAdapter.visibleApps.get(2).packageName.equals("com.example.notes2") ? 2 : 3;
        row(apps.userList, notes2).radioButton.performClick(); // the second Notes on

        apps.applyButton.performClick();
        // Dialer comes first because the dialog follows label order; Maps shows as unselected.
        assertTrue(shadowOf(latestDialog()).getMessage().toString().startsWith("Dialer\n -> " + context.getString(R.string.AApps__9)
                + "\n\nMaps\n -> " + context.getString(R.string.AApps__9_2)));
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        String written = phoneFile("system/build.prop");
        for (String line : new String[] {"camera.hal1.packagelist=", "vendor.camera.hal1.packagelist="}) {
            // Each line must hold exactly these three packages, with a newline before and after so
            // that no other package can sit in it.
            assertTrue(written, written.contains("\n" + line + "com.android.dialer,com.example.notes,com.example.notes2\n"));
        }
    }

    // Error path: su refuses (no root), so the list cannot reach /system: error screen.
    @Test
    public void applyWithoutRootOpensTheErrorScreen() throws Exception {
        writeBackup("ro.a=1\ncamera.hal1.packagelist=com.example.maps\n");
        ApiApps apps = open();
        // Root goes only after the screen has loaded the backup, so just the su step fails.
        takeRoot();
        apps.applyButton.performClick();
        press(latestDialog(), AlertDialog.BUTTON_POSITIVE);

        Activity error = next(apps, 1000);
        assertTrue(error instanceof WizardErrorActivity);
        assertTrue(error.getIntent().getBooleanExtra("ErrorStatus", false));
        assertTrue(error.getIntent().getStringExtra("ERROR_CODE").contains(context.getString(R.string.AApps_err_1)));
        // A failed apply must not turn the button into the reboot button.
        assertNotEquals(context.getString(R.string.AApps_5), apps.applyButton.getText().toString());
    }

    // Helpers

    private void installApp(String packageName, String label, int flags) {
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.packageName = packageName;
        // A non-localized label lets the package manager give the label without resources.
        applicationInfo.nonLocalizedLabel = label;
        applicationInfo.flags = flags;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = applicationInfo;
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
    }

    private void writeBackup(String text) throws Exception {
        // Writes the app's backup copy directly, with no su step.
        Files.write(new File(CameraUtils.getBuildPropBackupPath(context)).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Opens the screen and waits until the backup's list has loaded. */
    private static ApiApps open() throws Exception {
        ApiApps apps = Robolectric.buildActivity(ApiApps.class).setup().get();
        waitUntil(() -> !apps.filteredLoading, 10000);
        // No started activity means the load did not fall through to the error screen.
        assertNull(shadowOf(apps).getNextStartedActivity());
        return apps;
    }

    /** Opens the screen, then taps the user-apps and system-apps loaders and waits for them. */
    private static ApiApps openWithLoadedLists() throws Exception {
        ApiApps apps = open();
        apps.findViewById(R.id.loadUserApps).performClick();
        waitUntil(() -> !apps.userLoading, 10000);
        apps.findViewById(R.id.loadSystemApps).performClick();
        waitUntil(() -> !apps.systemLoading, 10000);
        return apps;
    }

    /** Taps a dialog button; the dialog hands the tap on through the main looper. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Lays the list out so that its rows exist, then gives the row at the position. */
    private static ApiApps.AppListAdapter.AppViewHolder row(RecyclerView list, int position) {
        // RecyclerView binds rows only during layout. A fixed 1080 by 2000 area gives every row of
        // these short lists a holder; otherwise the assert below fails with the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        ApiApps.AppListAdapter.AppViewHolder holder =
                (ApiApps.AppListAdapter.AppViewHolder) list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder;
    }

    private static List<String> rowLabels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        // Counts from the adapter, so only the rows that pass the current filter are read.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            labels.add(row(list, i).nameView.getText().toString());
        }
        return labels;
    }
}
