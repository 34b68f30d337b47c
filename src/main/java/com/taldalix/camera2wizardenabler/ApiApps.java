/*
 * Activity that shows three app lists, one each for userApps, systemApps and filteredApps, each
 * with its own RecyclerView, AppListAdapter, rotating loader view and search box. onCreate builds
 * the three panels in the same pattern and then calls loadApps. loadApps fills filteredApps from
 * HalPackageLoader on an io thread and delivers each item on the main thread. Typing in a search
 * box runs that adapter's nameFilter, which narrows a snapshot of the list by label. The loading
 * flags are shared with each animation's repeat listener, which stops the spinner once its flag is
 * FALSE. Loader clicks and the apply button are handed to listener classes that take this
 * activity; back navigates to WizardActivity2.
 */
package com.taldalix.camera2wizardenabler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.enabler.AppUtils;
import app.camera.enabler.ApiAppNameComparator;
import app.camera.enabler.CameraUtils;
import app.camera.enabler.ConfirmChangesClickListener;
import app.camera.enabler.HalPackageLoader;
import app.camera.enabler.LoadAppsSecondClickListener;
import app.camera.enabler.ToggleAppListener;
import app.camera.enabler.ToggleAppThirdListener;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

@SuppressLint("CheckResult")
public class ApiApps extends AppCompatActivity {

    /**
     * Same value as the mode passed when userAdapter is built; onBindViewHolder maps mode 0 to
     * ToggleAppThirdListener.
     */
    public static final int MODE_USER = 0;
    public AdView bottomBanner;
    public RecyclerView userList;
    public RecyclerView systemList;
    public RecyclerView filteredList;
    public AppListAdapter userAdapter;
    public AppListAdapter systemAdapter;
    public AppListAdapter filteredAdapter;
    public ArrayList<AppInfo> userApps;
    public ArrayList<AppInfo> systemApps;
    public ArrayList<AppInfo> filteredApps;
    /**
     * Boxed flags that the animation repeat listeners unbox, so onCreate sets each one to FALSE
     * before its animation starts.
     */
    public Boolean userLoading;
    public Boolean systemLoading;
    public Boolean filteredLoading;
    /**
     * One RotateAnimation per panel, each applied to the matching loader FrameLayout.
     */
    public Animation userAnim;
    public Animation systemAnim;
    public Animation filteredAnim;
    public FrameLayout userLoader;
    public FrameLayout systemLoader;
    public FrameLayout filteredLoader;
    public InterstitialAd interstitialAd;
    public Button applyButton;
    public TextInputLayout  systemSearchBox;
    public TextInputLayout  userSearchBox;
    public TextInputLayout  filteredSearchBox;

    public @Override
    void onBackPressed() {
        CameraUtils.startActivityAndFinish(ApiApps.this, WizardActivity2.class);
    }

    /**
     * Linear scan comparing each entry's packageName with equals, so a null argument returns
     * false, while an entry with a null packageName throws a NullPointerException.
     */
    public boolean containsPackage(String packageName, ArrayList<AppInfo> apps) {
        Iterator<AppInfo> it = apps.iterator();
        while (it.hasNext()) {
            if (it.next().packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A package that is not installed throws NameNotFoundException to
     * the caller.
     */
    public static AppInfo loadAppInfo(String packageName, PackageManager packageManager) throws PackageManager.NameNotFoundException {
        // GET_META_DATA asks the package manager for the application record; label and icon are
        // then loaded from it, and selected and system keep their default false.
        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        AppInfo appInfo = new AppInfo();
        appInfo.label = applicationInfo.loadLabel(packageManager).toString();
        appInfo.packageName = packageName;
        appInfo.icon = applicationInfo.loadIcon(packageManager);
        return appInfo;
    }

    /**
     * Callbacks run on the main thread through observeOn, so filteredApps, the adapter and the
     * views are only touched on the UI thread while the loader works on Schedulers.io().
     */
    public void loadApps() {
        // Each loaded item arrives through onNext, a failure through onError, completion through
        // onComplete, and the subscription itself through onSubscribe.
        new HalPackageLoader(this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AppInfo>() {
            @Override
            public void onNext(AppInfo appInfo) {
                // While items stream in, the flag is held TRUE and search stays disabled; the
                // spinner is restarted only if it has already ended.
                filteredLoading = Boolean.TRUE;
                filteredSearchBox.setEnabled(false);
                if (filteredAnim.hasEnded()) {
                    filteredAnim.start();
                }
                filteredApps.add(appInfo);
                // Re-sorting the whole list after each add keeps it in ApiAppNameComparator order
                // at every step, so 50 arrivals mean 50 sorts and the adapter redraws a sorted
                // list each time.
                Collections.sort(filteredApps, ApiAppNameComparator.INSTANCE);
                filteredAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable error) {
                // A failed load leaves search disabled, clears the flag and hands the error text
                // to CameraUtils.startErrorActivity.
                filteredSearchBox.setEnabled(false);
                filteredLoading = Boolean.FALSE;
                CameraUtils.startErrorActivity(ApiApps.this, Boolean.TRUE, error.getLocalizedMessage());
            }

            @Override
            public void onComplete() {
                // Search becomes usable only once the stream has finished, so a filter never runs
                // over a half-loaded list.
                filteredSearchBox.setEnabled(true);
                filteredLoading = Boolean.FALSE;
                // An empty result hides the list and shows
                // a toast instead.
                if (filteredApps.size() < 1) {
                    Toast.makeText(ApiApps.this, R.string.aa_t_w_1, Toast.LENGTH_SHORT).show();
                    filteredList.setVisibility(View.GONE);
                } else {
                    filteredList.setVisibility(View.VISIBLE);
                }
                // The spinner is stopped directly here instead of waiting for the next 750 ms
                // repeat to see the cleared flag.
                filteredLoader.clearAnimation();
                // Makes the next filter call copy the now complete visibleApps into a separate
                // allApps before narrowing it.
                filteredAdapter.needsSnapshot = Boolean.TRUE;
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // onSubscribe runs before any item arrives. If a load is already in progress, this
                // new subscription is disposed so a second stream can't append to the same list;
                // on the first call from onCreate the flag is still FALSE.
                if (filteredLoading) {
                    disposable.dispose();
                } else {
                    // The list is emptied in place, so userAdapter-style aliasing holds: the
                    // adapter's visibleApps is this same object and sees the clear.
                    filteredApps.clear();
                    // The filter reads the reloaded list itself until the load completes.
                    filteredAdapter.allApps = filteredApps;
                    filteredSearchBox.setEnabled(false);
                    // Empties the query so the reloaded list is not shown through an old filter.
                    filteredSearchBox.getEditText().getText().clear();
                    filteredSearchBox.setVisibility(View.VISIBLE);
                    filteredAdapter.notifyDataSetChanged();
                    // The spinner starts and the flag goes TRUE together, so the repeat listener
                    // keeps it turning until onComplete or onError clears the flag.
                    filteredLoader.startAnimation(filteredAnim);
                    filteredLoader.invalidate();
                    filteredLoading = Boolean.TRUE;
                }
                // The list is made visible in both branches, including when this subscription was
                // disposed.
                filteredList.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds the three panels in order, each with the same steps: list and adapter, loading flag,
     * spinner with its repeat listener, search watcher and loader click listener. loadApps is
     * called only after filteredSearchBox, filteredAnim and filteredLoader are assigned, because
     * its onSubscribe uses all of them.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_api_apps);
        userLoader = findViewById(R.id.loadUserApps);
        userList = findViewById(R.id.aap_rv_userAppList);
        // The same ArrayList object becomes both the field and the adapter's list, so changes made
        // through userApps appear in the adapter without copying.
        ArrayList<AppInfo> arrayList = new ArrayList<>();
        userApps = arrayList;
        userAdapter = new AppListAdapter(this, arrayList, 0);
        userList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        userList.setAdapter(userAdapter);
        userLoading = Boolean.FALSE;
        // Rotates from 360 to 0 degrees about the view's centre (0.5 of its own width and height),
        // so it turns counter-clockwise.
        userAnim = new RotateAnimation(360.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        bottomBanner = findViewById(R.id.aap_av_bottomBanner);
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.admob_gecis_id));
        AppUtils.loadBanner(bottomBanner);
        // It repeats forever, at 750 ms per turn, until the repeat
        // listener cancels it.
        userAnim.setRepeatCount(Animation.INFINITE);
        userAnim.setDuration(750);
        // With INFINITE repeats, only the repeat listener ends it; userLoading stays FALSE here,
        // so the first repeat after one 750 ms turn cancels it.
        userAnim.cancel();
        userAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            // Polled once per turn; as long as the flag is TRUE the spinner keeps going.
            public void onAnimationRepeat(Animation animation) {
                if (!userLoading) {
                    animation.cancel();
                }
            }

            // On end the animation is detached from the view and the view redrawn, so it rests at
            // its unrotated position.
            public void onAnimationEnd(Animation animation) {
                userLoader.clearAnimation();
                userLoader.invalidate();
            }
        });
        userSearchBox = (TextInputLayout) findViewById(R.id.userAppsSearchBox);
        userLoader.startAnimation(userAnim);
        // Taps on the spinner view are handled by LoadAppsSecondClickListener, which receives this
        // activity.
        userLoader.setOnClickListener(new LoadAppsSecondClickListener(this));
        userSearchBox.getEditText().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // Each edit hands the whole current text to the filter; android.widget.Filter runs
                // performFiltering on a worker thread and publishResults on the UI thread.
                userAdapter.nameFilter.filter(editable.toString());
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        systemLoader = findViewById(R.id.loadSystemApps);
        systemList = findViewById(R.id.aap_rv_systemAppList);
        ArrayList<AppInfo> arrayList2 = new ArrayList<>();
        systemApps = arrayList2;
        // Mode 1 makes onBindViewHolder attach ToggleAppListener to each row's radio button.
        systemAdapter = new AppListAdapter(this, arrayList2, 1);
        systemList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        systemList.setAdapter(systemAdapter);
        systemLoading = Boolean.FALSE;
        systemAnim = new RotateAnimation(360.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        systemSearchBox = (TextInputLayout) findViewById(R.id.systemAppsSearchBox);
        systemSearchBox.getEditText().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                systemAdapter.nameFilter.filter(editable.toString());
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        // Same spinner setup as userAnim: endless repeats of 750 ms turns, stopped by the repeat
        // listener below once systemLoading is FALSE.
        systemAnim.setRepeatCount(Animation.INFINITE);
        systemAnim.setDuration(750);
        systemAnim.cancel();
        systemAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
                if (!systemLoading) {
                    animation.cancel();
                }
            }

            public void onAnimationEnd(Animation animation) {
                systemLoader.clearAnimation();
                systemLoader.invalidate();
            }
        });
        systemLoader.startAnimation(systemAnim);
        // Taps on this spinner go to LoadAppsClickListener with this activity.
        systemLoader.setOnClickListener(new app.camera.enabler.LoadAppsClickListener(this));
        filteredLoader = findViewById(R.id.loadFilteredApps);
        filteredList = findViewById(R.id.aap_rv_filteredAppsList);
        ArrayList<AppInfo> arrayList3 = new ArrayList<>();
        filteredApps = arrayList3;
        // Mode 2 makes onBindViewHolder attach ToggleAppSecondListener to each row's radio button.
        filteredAdapter = new AppListAdapter(this, arrayList3, 2);
        filteredList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        filteredList.setAdapter(filteredAdapter);
        filteredLoading = Boolean.FALSE;
        filteredAnim = new RotateAnimation(360.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        filteredAnim.setRepeatCount(Animation.INFINITE);
        filteredAnim.setDuration(750);
        filteredAnim.cancel();
        filteredAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            // Unlike the other two panels, this flag is TRUE while loadApps is streaming, so the
            // spinner keeps turning until the load ends.
            public void onAnimationRepeat(Animation animation) {
                if (!filteredLoading) {
                    animation.cancel();
                }
            }

            public void onAnimationEnd(Animation animation) {
                filteredLoader.clearAnimation();
                filteredLoader.invalidate();
            }
        });
        filteredSearchBox = (TextInputLayout) findViewById(R.id.filteredAppsSearchBox);
        filteredLoader.startAnimation(filteredAnim);
        // Taps on this spinner go to ApiAppsClickListener with this activity.
        filteredLoader.setOnClickListener(new app.camera.enabler.ApiAppsClickListener(this));
        // Called before the filtered search watcher is attached below.
        loadApps();
        filteredSearchBox.getEditText().addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                filteredAdapter.nameFilter.filter(editable.toString());
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        applyButton = findViewById(R.id.uygula);
        // Must run after applyButton is looked up, since it sets text and a listener on that view.
        setupApplyButton();
    }

    /**
     * Taps go to ConfirmChangesClickListener, which receives this activity.
     */
    public void setupApplyButton() {
        applyButton.setText(R.string.AApps_2);
        applyButton.setOnClickListener(new ConfirmChangesClickListener(this));
    }

    /**
     * Keeps two lists: allApps is the source the filter reads, visibleApps is what rows are bound
     * from. Both start as the same activity-owned list; needsSnapshot makes the first filter after
     * construction or after a load copy it, so later clears of visibleApps leave the source
     * intact.
     */
    public class AppListAdapter extends RecyclerView.Adapter implements Filterable {
        public ApiApps apps = ApiApps.this;
        public Activity activity;
        public Boolean needsSnapshot;
        public LayoutInflater inflater;
        public ArrayList<AppInfo> allApps;
        public ArrayList<AppInfo> visibleApps;
        /**
         * Hold the most recently created row view and holder; each onCreateViewHolder call
         * overwrites them.
         */
        public AppViewHolder holder;
        public View rowView;
        /**
         * Selects which toggle listener each row's radio button gets in onBindViewHolder.
         */
        public int mode;
        public Filter nameFilter = new Filter() {
            public FilterResults performFiltering(CharSequence charSequence) {
                // On the first filter after a load, allApps is copied out of the visible list.
                // Without the copy, clearing visibleApps in publishResults would also wipe the
                // source the filter reads from.
                if (AppListAdapter.this.needsSnapshot) {
                    AppListAdapter.this.allApps = new ArrayList<>(AppListAdapter.this.visibleApps);
                    // Debug output of both list sizes, printed once per snapshot.
                    PrintStream printStream = System.out;
                    StringBuilder f = new StringBuilder("MyCustomAdapter.performFiltering  DataSize: ");
                    f.append(AppListAdapter.this.allApps.size());
                    f.append(" FilteredData Size: ");
                    f.append(AppListAdapter.this.visibleApps.size());
                    printStream.println(f.toString());
                    AppListAdapter.this.needsSnapshot = Boolean.FALSE;
                }
                ArrayList<AppInfo> filteredList;
                // A null or empty query returns a copy of allApps, which restores the full list
                // once publishResults applies it.
                if (charSequence == null || charSequence.length() == 0) {
                    System.out.println("MyCustomAdapter.performFiltering Null or Lenght 0");
                    filteredList = new ArrayList<>(AppListAdapter.this.allApps);
                    PrintStream printStream2 = System.out;
                    StringBuilder f2 = new StringBuilder("null or 0 lenght; List Size: ");
                    f2.append(filteredList.size());
                    f2.append(" Data Size: ");
                    f2.append(AppListAdapter.this.allApps.size());
                    printStream2.println(f2.toString());
                } else {
                    System.out.println("MyCustomAdapter.performFiltering NOT Null or Lenght 0");
                    // The query is lower-cased in the default locale and trimmed; labels are
                    // lower-cased but not trimmed, and matching is by substring. Example: query "
                    // NO " becomes "no" and matches the label "Notes" and the label "Piano".
                    String lowerCase = charSequence.toString().toLowerCase().trim();
                    filteredList = new ArrayList<>();
                    for (AppInfo appInfo : AppListAdapter.this.allApps) {
                        if (appInfo.label.toLowerCase().contains(lowerCase)) {
                            filteredList.add(appInfo);
                        }
                    }
                }
                // Only values is set; publishResults reads it back as an ArrayList and ignores
                // count.
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Clears and refills the bound list in place, so the RecyclerView keeps the same
                // list object, then rebinds every row.
                AppListAdapter.this.visibleApps.clear();
                PrintStream printStream = System.out;
                StringBuilder f = new StringBuilder("MyCustomAdapter.publishResults ");
                f.append(((ArrayList) filterResults.values).size());
                f.append(" Size!");
                printStream.println(f.toString());
                AppListAdapter.this.visibleApps.addAll((ArrayList) filterResults.values);
                AppListAdapter.this.notifyDataSetChanged();
            }
        };

        /**
         * The third argument is the mode; allApps and visibleApps both start as the caller's list,
         * which is not copied.
         */
        public AppListAdapter(Activity activity2, ArrayList<AppInfo> arrayList, int i) {
            activity = activity2;
            inflater = LayoutInflater.from(activity2);
            allApps = arrayList;
            visibleApps = arrayList;
            needsSnapshot = Boolean.TRUE;
            mode = i;
        }

        public Filter getFilter() {
            return nameFilter;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
            rowView = inflater.inflate(R.layout.aap_listitems_bg, viewGroup, false);
            AppViewHolder appViewHolder = new AppViewHolder(rowView);
            holder = appViewHolder;
            return appViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            AppViewHolder appViewHolder2 = (AppViewHolder) viewHolder;
            // Positions index visibleApps, so after a filter, position 0 is the first match and
            // not the first loaded app.
            AppInfo appInfo = visibleApps.get(i);
            appViewHolder2.nameView.setText(appInfo.label);
            appViewHolder2.iconView.setBackground(appInfo.icon);
            // The radio button shows the item's stored selected flag, so a recycled row shows the
            // state of the app it is bound to now.
            appViewHolder2.radioButton.setChecked(appInfo.selected);
            // A new listener is made on each bind so it holds this row's current AppInfo: mode 0
            // gets ToggleAppThirdListener, 1 gets ToggleAppListener, 2 gets
            // ToggleAppSecondListener, and any other value attaches none.
            int i2 = mode;
            if (i2 == 0) {
                appViewHolder2.radioButton.setOnClickListener(new ToggleAppThirdListener(appViewHolder2, appInfo));
            } else if (i2 != 1) {
                if (i2 == 2) {
                    appViewHolder2.radioButton.setOnClickListener(new app.camera.enabler.ToggleAppSecondListener(appViewHolder2, appInfo));
                }
            } else {
                appViewHolder2.radioButton.setOnClickListener(new ToggleAppListener(appViewHolder2, appInfo));
            }
        }

        @Override
        public int getItemViewType(int i) {
            // Every row uses the same layout, so one view type is enough.
            return 0;
        }

        @Override
        public int getItemCount() {
            // Counts visibleApps, so the list shrinks and grows with each published filter result.
            return visibleApps.size();
        }

        /**
         * Caches the name, icon and radio button views of one row so binding does not search the
         * view tree again.
         */
        public class AppViewHolder extends RecyclerView.ViewHolder {
            public AppListAdapter adapter = AppListAdapter.this;
            public final FrameLayout iconView;
            public final TextView nameView;
            public final AppCompatRadioButton radioButton;

            public AppViewHolder(View view) {
                super(view);
                nameView = view.findViewById(R.id.appName);
                iconView = view.findViewById(R.id.appIcon);
                radioButton = view.findViewById(R.id.radioButton);
            }
        }
    }

    /**
     * Row data for the three lists; loadAppInfo fills label, packageName and icon, and selected is
     * read when a row is bound.
     */
    public static class AppInfo {
        public Drawable icon;
        public String label;
        public String packageName;
        public boolean selected;
        public boolean system;
    }
}
