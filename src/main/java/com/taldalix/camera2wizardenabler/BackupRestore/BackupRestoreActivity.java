/*
 * Shows a screen where the user names and creates build.prop backups and sees the ones already
 * stored. onCreate hands this activity to the button listeners and fills the list once through
 * loadBackups; any exception there opens the error screen instead. loadBackups walks the backup
 * directory two levels deep, one folder per date, and builds a fresh adapter each time, so an
 * entry appears only after a reload. Names are stored with underscores for spaces and shown with
 * spaces again.
 */
package com.taldalix.camera2wizardenabler.BackupRestore;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.backup.ui.BackupClickListener;
import app.backup.ui.BackupEntryClickListener;
import app.backup.ui.BackupRestoreUtils;
import app.backup.ui.CreateBackupClickListener;
import app.backup.ui.OpenWizardClickListener;
import app.camera.enabler.CameraUtils;

import com.google.android.gms.ads.InterstitialAd;
import com.taldalix.camera2wizardenabler.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Creates named backups of build.prop and lists them; a tapped backup can be restored or deleted.
 */
public class BackupRestoreActivity extends AppCompatActivity {
    /**
     * Only files starting with this prefix count as backups; what follows it is the backup's name,
     * e.g. build.prop.backup.my_phone gives my_phone.
     */
    public static final String BACKUP_PREFIX = "build.prop.backup.";
    public Activity activity;
    public InterstitialAd interstitialAd;
    public EditText nameField;
    public RecyclerView backupList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_restore);
        activity = this;
        // Built on the application context and given its unit id here; nothing in this class loads
        // or shows it.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.admob_gecis_id));
        nameField = findViewById(R.id.backupName);
        backupList = findViewById(R.id.backupList);
        backupList.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.createBackup).setOnClickListener(new CreateBackupClickListener(this));
        findViewById(R.id.quickBackup).setOnClickListener(new BackupClickListener(this));
        findViewById(R.id.back).setOnClickListener(new OpenWizardClickListener(this));
        try {
            // Any exception from the first load opens the error screen with its message rather
            // than crashing onCreate, and the list then has no adapter.
            loadBackups();
        } catch (Exception e) {
            CameraUtils.startErrorActivity(this, Boolean.TRUE, e.getLocalizedMessage());
        }
    }

    /**
     * Backs up build.prop under the typed name, its spaces stored as underscores, and reloads the
     * list.
     */
    public void createBackup() throws Exception {
        // Each single space becomes an underscore before the name is used, so "my phone" is stored
        // as my_phone; the reload then makes the new entry visible.
        BackupRestoreUtils.createBackup(nameField.getText().toString().replaceAll(" ", "_"), this);
        loadBackups();
    }

    /**
     * One entry per <date>/build.prop.backup.<name> file in the backup directory.
     */
    public void loadBackups() throws Exception {
        ArrayList<BackupRestoreUtils.BackupEntry> backups = new ArrayList<>();
        File[] days = new File(CameraUtils.getBackupDirectory(this)).listFiles();
        // listFiles gives null for a missing or non-directory path; swapping in an empty array
        // turns that into an empty list rather than a NullPointerException, and the same holds for
        // each date folder.
        for (File day : days == null ? new File[0] : days) {
            File[] files = day.listFiles();
            for (File file : files == null ? new File[0] : files) {
                if (file.getName().startsWith(BACKUP_PREFIX)) {
                    BackupRestoreUtils.BackupEntry backup = new BackupRestoreUtils.BackupEntry();
                    backup.name = file.getName().substring(BACKUP_PREFIX.length());
                    backup.path = file.getPath();
                    // The date column is the folder's name, not the file's timestamp.
                    backup.date = day.getName();
                    backups.add(backup);
                }
            }
        }
        // A new adapter replaces the old one each call, so the rows follow the directory as it is
        // at that moment.
        backupList.setAdapter(new BackupList(backups));
    }

    public class BackupList extends RecyclerView.Adapter<BackupList.BackupItem> {
        public final Activity context = BackupRestoreActivity.this;
        public final BackupRestoreActivity activity = BackupRestoreActivity.this;
        public final ArrayList<BackupRestoreUtils.BackupEntry> backups;

        public BackupList(ArrayList<BackupRestoreUtils.BackupEntry> backups) {
            this.backups = backups;
        }

        @Override
        public BackupItem onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BackupItem(LayoutInflater.from(context).inflate(R.layout.backup_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(BackupItem holder, int position) {
            BackupRestoreUtils.BackupEntry backup = backups.get(position);
            // Underscores are shown as spaces, undoing the replacement in createBackup; any
            // underscore in the stored name shows as a space.
            holder.nameView.setText(backup.name.replaceAll("_", " "));
            holder.dateView.setText(backup.date);
            // A fresh listener on each bind carries this holder and entry, so a recycled row acts
            // on the entry it currently shows.
            holder.itemView.setOnClickListener(new BackupEntryClickListener(holder, backup));
        }

        @Override
        public int getItemCount() {
            return backups.size();
        }

        public class BackupItem extends RecyclerView.ViewHolder {
            public final BackupList list = BackupList.this;
            public final TextView nameView;
            public final TextView dateView;

            public BackupItem(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.title);
                dateView = itemView.findViewById(R.id.message);
            }
        }
    }
}
