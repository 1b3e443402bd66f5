/*
 * Shows details of one installed package as swipeable tabs and offers actions on it from the
 * overflow menu. onCreate checks that the package named by the "pkg" extra is installed. It then
 * builds the pager and tab strip with no pages and starts the load on a pool thread. The result
 * returns on the UI thread through onPagesLoaded and showPages, which store the pages and their
 * AppInfo and refresh the adapter; the adapter reads the shared appInfoPages field, so it shows
 * nothing until then. Export and save-icon need write-storage permission; when it is missing they
 * resume from onRequestPermissionsResult through request codes 17 and 34.
 */
package com.braronor.launcher.appinfo;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.q;
import androidx.viewpager.widget.ViewPager;

import com.android.launcher3.Utilities;
import com.android.launcher3.util.Themes;
import com.google.android.material.tabs.TabLayout;
import com.braronor.launcher.R;
import com.braronor.launcher.analytics.Analytics;
import com.braronor.launcher.appinfo.loader.AppInfoLoader;
import com.braronor.launcher.appinfo.model.AppInfo;
import com.braronor.launcher.appinfo.model.AppInfoPages;
import com.braronor.launcher.appinfo.model.ComponentsInfo;
import com.braronor.launcher.appinfo.model.IntentFiltersInfo;
import com.braronor.launcher.appinfo.model.MetaDataInfo;
import com.braronor.launcher.appinfo.model.MiscInfo;
import com.braronor.launcher.appinfo.model.OverlayInfo;
import com.braronor.launcher.appinfo.model.PermissionsInfo;
import com.braronor.launcher.appinfo.model.SignaturesInfo;
import com.braronor.launcher.appinfo.model.UsesInfo;
import com.braronor.launcher.base.BaseActivity;
import com.braronor.launcher.dialog.LoadingDialog;
import com.braronor.launcher.permission.PermissionDialogs;
import com.braronor.launcher.permission.PermissionUtils;
import app.iconedit.ResultCallback;
import com.braronor.launcher.util.overlay.OverlayHelper;

import java.io.File;

public class AppInfoActivity extends BaseActivity {

    /**
     * Slot 0 of the loaded pages, null until showPages runs. Every menu action checks it, directly
     * or in exportApk and saveIcon, so a tap before loading finishes does nothing except log the
     * action.
     */
    private AppInfo appInfo;
    /**
     * Written only on the UI thread in showPages and read by the adapter callbacks; null means the
     * load has not finished.
     */
    private AppInfoPages appInfoPages;
    private q pagerAdapter;

    @Override
    protected boolean shouldApplyDefaultStyle() {
        return false;
    }

    /**
     * Puts the package name under "pkg", the key onCreate reads back; the caller still has to
     * start the returned intent.
     */
    public static Intent createIntent(Context context, String packageName) {
        Intent intent = new Intent(context, AppInfoActivity.class);
        intent.putExtra("pkg", packageName);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // When the overlay helper reports true, the press is taken as handled and the activity
        // stays open.
        if (OverlayHelper.onBackPressed(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = getIntent().getStringExtra("pkg");
        // An uninstalled package ends the activity before any layout or adapter is set, so the
        // rest of onCreate never runs for it.
        if (!Utilities.isAppInstalled(this, packageName)) {
            Toast.makeText(this, R.string.activity_not_found,
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        getWindow().setStatusBarColor(Themes.getAttrColor(this, android.R.attr.colorPrimary));
        setContentView(R.layout.app_info_page);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (C() != null) {
            C().r(true);
        }

        // The load starts before pagerAdapter is assigned. This works because the pool thread's
        // runOnUiThread posts to the main thread, and that post runs only after this onCreate
        // returns, so showPages always finds the adapter in place.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> loadAppInfo(packageName));
        ViewPager viewPager = findViewById(R.id.view_pager);
        // The adapter starts empty and learns about pages only through the appInfoPages field and
        // notifyDataSetChanged in showPages.
        pagerAdapter = new q(q(), 1) {
            @Override
            public Fragment a(int position) {
                // Builds a new fragment for the page at this position; this dereferences
                // appInfoPages without a null check and depends on getCount returning zero before
                // loading.
                return appInfoPages.getPage(position).createFragment();
            }

            @Override
            public int getCount() {
                // Zero pages before the load completes, which keeps the unchecked appInfoPages
                // calls in the other callbacks from running early.
                return appInfoPages == null ? 0 : appInfoPages.getPageCount();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // The tab title comes from the page model, read again whenever the tabs are
                // rebuilt.
                return appInfoPages.getPage(position).getTitle();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The superclass result is kept, and data is only added to it, so the adapter
                // still returns the same object it would without this override.
                final Object res = super.instantiateItem(container, position);
                // Before loading there is nothing to hand over, so the item goes back without
                // data.
                if (appInfoPages == null) {
                    return res;
                }
                // Hand each page fragment the loaded data for its position
                if (res instanceof AppInfo.PageFragment) {
                    // The fragment's type, not its position, picks the data slot: 0 AppInfo, 1
                    // permissions, 2 components, 3 intent filters, 4 uses, 5 overlay, 6 misc, 7
                    // meta-data, 8 signatures. Each cast assumes the slot holds that model type,
                    // and a null slot leaves the fragment without data.
                    final AppInfo appInfo = (AppInfo) appInfoPages.getData(0);
                    if (appInfo != null) {
                        ((AppInfo.PageFragment) res).setData(appInfo);
                    }
                } else if (res instanceof PermissionsInfo.PageFragment) {
                    final PermissionsInfo permissionInfo = (PermissionsInfo) appInfoPages.getData(1);
                    if (permissionInfo != null) {
                        ((PermissionsInfo.PageFragment) res).setData(permissionInfo);
                    }
                } else if (res instanceof ComponentsInfo.PageFragment) {
                    final ComponentsInfo componentInfo = (ComponentsInfo) appInfoPages.getData(2);
                    if (componentInfo != null) {
                        ((ComponentsInfo.PageFragment) res).setData(componentInfo);
                    }
                } else if (res instanceof IntentFiltersInfo.PageFragment) {
                    final IntentFiltersInfo intentFilters = (IntentFiltersInfo) appInfoPages.getData(3);
                    if (intentFilters != null) {
                        ((IntentFiltersInfo.PageFragment) res).setData(intentFilters);
                    }
                } else if (res instanceof UsesInfo.PageFragment) {
                    final UsesInfo usesInfo = (UsesInfo) appInfoPages.getData(4);
                    if (usesInfo != null) {
                        ((UsesInfo.PageFragment) res).setData(usesInfo);
                    }
                } else if (res instanceof OverlayInfo.PageFragment) {
                    final OverlayInfo overlayInfo = (OverlayInfo) appInfoPages.getData(5);
                    if (overlayInfo != null) {
                        ((OverlayInfo.PageFragment) res).setData(overlayInfo);
                    }
                } else if (res instanceof MiscInfo.PageFragment) {
                    final MiscInfo miscInfo = (MiscInfo) appInfoPages.getData(6);
                    if (miscInfo != null) {
                        ((MiscInfo.PageFragment) res).setData(miscInfo);
                    }
                } else if (res instanceof MetaDataInfo.PageFragment) {
                    final MetaDataInfo metaData = (MetaDataInfo) appInfoPages.getData(7);
                    if (metaData != null) {
                        ((MetaDataInfo.PageFragment) res).setData(metaData);
                    }
                } else if (res instanceof SignaturesInfo.PageFragment) {
                    final SignaturesInfo s = (SignaturesInfo) appInfoPages.getData(8);
                    if (s != null) {
                        ((SignaturesInfo.PageFragment) res).setData(s);
                    }
                }
                // Fragments of any other type are returned with no data set.
                return res;
            }
        };
        // The adapter must be attached before setupWithViewPager so the tab strip can read it.
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // The true flag makes the tabs rebuild when the adapter reports a data change, which is
        // how tabs appear after showPages calls notifyDataSetChanged.
        tabLayout.setupWithViewPager(viewPager, true);
        // Logged once for each creation that passes the install check, including recreations.
        logAction("show");
    }

    private void loadAppInfo(String packageName) {
        // Runs on a pool thread; the loader may return null, which showPages treats as a failed
        // load.
        final AppInfoPages appInfoPages = AppInfoLoader.load(this, packageName);
        // Views and the adapter may only be touched on the main thread, so the result is handed
        // back there.
        runOnUiThread(() -> onPagesLoaded(appInfoPages));
    }

    /**
     * Receives the loader's result unchanged, including null.
     */
    private void onPagesLoaded(@Nullable AppInfoPages pages) {
        showPages(pages);
    }

    /**
     * Slot 0 is the AppInfo. Without it, or without any pages, the screen has nothing to title or
     * act on, so the activity finishes. The progress bar is hidden first, either way.
     */
    private void showPages(AppInfoPages pages) {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        this.appInfoPages = pages;
        this.appInfo = pages == null ? null : (AppInfo) pages.getData(0);
        if (this.appInfo == null) {
            finish();
            return;
        }
        setTitle(appInfo.label);
        // After this, getCount reads the real page count and the pager and tabs build their pages.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 to 7 double as their order and are matched by the switch in
        // onOptionsItemSelected, so both places must change together. All seven go to the overflow
        // menu.
        menu.add(Menu.NONE, 1, 1, R.string.view_in_sys_settings)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(Menu.NONE, 2, 2, R.string.share_apk)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(Menu.NONE, 3, 3, R.string.export_apk)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(Menu.NONE, 4, 4, R.string.view_manifest)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(Menu.NONE, 5, 5, R.string.save_icon)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(Menu.NONE, 6, 6, R.string.show_in_gp)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(Menu.NONE, 7, 7, R.string.uninstall_drop_target_label)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled case sets an analytics name. The home button returns before logging, and
        // unknown ids go to the superclass without logging.
        String action;
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }

            case 1: {
                if (appInfo != null)
                    Utilities.goSysSettings(this, appInfo.packageName);

                action = "sys_settings";
                break;
            }

            case 2: {
                if (appInfo != null)
                    AppFileHelper.shareApk(this, appInfo.apkPath);
                action = "shareApk";
                break;
            }

            case 3: {
                // Without write access the permission is requested with code 17, and
                // onRequestPermissionsResult starts the export on a grant. The tap is logged at
                // once in both branches.
                if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    exportApk();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 17);
                }

                action = "exportApk";
                break;
            }

            case 4: {
                if (appInfo != null) {
                    // ManifestActivity uses this name for its Save option and for the saved file.
                    final String filename = AppFileHelper.getManifestFileName(appInfo);
                    ManifestActivity.start(this, appInfo.packageName, filename);
                }

                action = "manifest";
                break;
            }

            case 5:
                if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    saveIcon();
                } else {
                    // Code 34 routes a granted result back to saveIcon.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 34);
                }
                action = "saveIcon";
                break;

            case 6: {
                if (appInfo != null) {
                    Utilities.goGooglePlay(this, appInfo.packageName);
                }
                action = "gp_gp";
                break;
            }

            case 7: {
                if (appInfo != null) {
                    Utilities.uninstallApp(this, appInfo.packageName);
                }
                action = "uninstall";
                break;
            }

            default: {
                return super.onOptionsItemSelected(item);
            }
        }

        logAction(action);
        return true;
    }

    /**
     * Every event goes out under "appinfo" with the action in the "action" key; tapping item 2,
     * for example, sends action "shareApk".
     */
    private void logAction(@NonNull String action) {
        Bundle params = new Bundle();
        params.putString("action", action);
        Analytics.logEvent("appinfo", params);
    }

    /**
     * Opens the non-cancelable progress dialog and then starts the copy. The callback below drives
     * that dialog, and the Stop button feeds back into the copy through stop().
     */
    private void exportApk() {
        if (appInfo == null) {
            return;
        }
        // The first text is "0/" followed by apkSize as stored; formatted sizes replace it from
        // the first progress report onward.
        final ExportDialog dialog = ExportDialog.newInstance(this,
                "0/" + appInfo.apkSize);

        final String filename = AppFileHelper.getApkFileName(appInfo);
        AppFileHelper.exportApk(appInfo.apkPath, filename, new AppFileHelper.ProgressCallback() {

            // The total is formatted on the first report and reused afterwards, even if a later
            // report gives a different total.
            String totalSize;

            @Override
            public void onProgress(long progress, long total) {
                if (totalSize == null) {
                    totalSize = Formatter.formatFileSize(AppInfoActivity.this, total);
                }
                // Both sizes go through Formatter.formatFileSize, giving text such as "1.0 MB/5.0
                // MB".
                String progressText = Formatter.formatFileSize(
                        AppInfoActivity.this, progress) + "/" + totalSize;
                // Once Stop has closed the dialog, later reports skip the update.
                if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
                    dialog.updateProgress(progressText);
                }
                // Completion is detected only when progress equals total exactly. The success path
                // joins apkExportDir with the same file name that was passed to exportApk.
                if (progress == total) {
                    dialog.showExportSuccess(new File(AppFileHelper.apkExportDir, filename).getPath());
                }
            }

            @Override
            public void onFailed() {
                // The state-loss-tolerant dismissal lets a failure close the dialog even after the
                // activity has saved its state.
                dialog.dismissAllowingStateLoss();
                Toast.makeText(AppInfoActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean stop() {
                // Reports the flag that only the dialog's Stop button sets.
                return dialog.stopped;
            }
        });
    }

    /**
     * Needs the loaded AppInfo and its icon; a null icon fails at once with a toast. Otherwise a
     * loading dialog stays up until AppFileHelper.saveIcon reports success or failure.
     */
    private void saveIcon() {
        if (appInfo == null) {
            return;
        }
        Drawable d = appInfo.icon;
        if (d == null) {
            Toast.makeText(this, R.string.failed, Toast.LENGTH_SHORT).show();
            return;
        }
        final LoadingDialog loadingDialog = LoadingDialog.show(this);
        final String fileName = AppFileHelper.getIconFileName(appInfo);
        AppFileHelper.saveIcon(d, fileName, new ResultCallback() {
            @Override
            public void onSuccess() {
                // If the activity is no longer usable, this returns before any dialog is touched.
                if (Utilities.isBadActivity(AppInfoActivity.this)) {
                    return;
                }
                loadingDialog.dismiss();
                // Built from iconDir and the same file name given to saveIcon, so the message
                // shows where the file was written.
                final String path = new File(AppFileHelper.iconDir, fileName).getPath();

                AlertDialog.Builder builder = new AlertDialog.Builder(AppInfoActivity.this);
                builder.s(R.string.save_successful);
                builder.i(AppInfoActivity.this.getString(R.string.has_been_saved_to, path));
                builder.o(android.R.string.ok, null);
                builder.k(android.R.string.copy, (di, which) -> copyToClipboard(path, di, which));
                builder.w();
            }

            @Override
            public void onFailure() {
                loadingDialog.dismiss();
                Toast.makeText(AppInfoActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
            }

            private void copyToClipboard(String text, DialogInterface dialog, int which) {
                // Copies the saved path with an empty clip label; the dialog and button arguments
                // are not used.
                Utilities.copyToClipboard(AppInfoActivity.this, "", text);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Success requires every entry in grantResults to be granted; on a grant the request code
        // picks which action runs again.
        boolean permissionGranted = PermissionUtils.allGranted(grantResults);
        if (permissionGranted) {
            switch (requestCode) {
                case 17:
                    exportApk();
                    break;

                case 34:
                    saveIcon();
                    break;
            }
        } else {
            int msg;
            if (requestCode == 17) {
                // If the system would still show a rationale, nothing more happens. Otherwise the
                // app's own dialog explains the missing permission, because after a denial a false
                // answer usually means the system will not ask again.
                if (PermissionUtils.shouldShowRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    return;
                } else {
                    msg = R.string.export_apk_permission_msg;
                }
            } else if (requestCode == 34) {
                if (PermissionUtils.shouldShowRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    return;
                } else {
                    msg = R.string.save_file_permission_msg;
                }
            } else {
                // Other request codes are ignored on denial.
                return;
            }
            PermissionDialogs.showPermissionDialog(this, R.string.missing_permission, msg);
        }
    }

    /**
     * Progress dialog for an APK export. The export callback reads the stopped flag, and
     * progressText is written to the saved state under "progress" so the latest text survives
     * recreation.
     */
    public static class ExportDialog extends DialogFragment {

        /**
         * Set only by the Stop button and never cleared.
         */
        boolean stopped;
        String progressText;

        public static ExportDialog newInstance(AppCompatActivity activity,
                                               String progressText) {
            ExportDialog dialog = new ExportDialog();
            Bundle args = new Bundle();
            args.putString("progress", progressText);
            dialog.setArguments(args);
            // The dialog is shown immediately, with its own toString as the fragment tag.
            dialog.show(activity.q(), dialog.toString());
            // Back presses and outside touches cannot close it, so it ends only through Stop,
            // success or failure.
            dialog.setCancelable(false);
            return dialog;
        }

        /**
         * Skipped when the host activity is no longer usable. Otherwise a separate result dialog
         * opens with the path and a copy action, and this dialog closes, also while the screen is in
         * the background.
         */
        public void showExportSuccess(String path) {
            if (Utilities.isBadActivity(getActivity())) {
                return;
            }
            Context context = getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.s(R.string.export_successful);
            builder.i(context.getString(R.string.has_been_exported_to, path));
            builder.o(android.R.string.ok, null);
            builder.k(android.R.string.copy, (di, which) -> Utilities.copyToClipboard(context, "", path));
            builder.w();
            dismissAllowingStateLoss();
        }

        void updateProgress(String progressText) {
            this.progressText = progressText;
            // The text is stored even when no dialog is showing, so a recreated dialog starts from
            // the latest value rather than the first one.
            AlertDialog dialog = (AlertDialog) getDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.l(this.progressText);
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            Bundle args = getArguments();
            // The arguments give the first text, "0/" plus the raw size, when exportApk creates
            // the dialog.
            if (args != null) {
                progressText = args.getString("progress");
            }
            // A non-empty saved text overrides the arguments after recreation.
            if (savedInstanceState != null) {
                final String s = savedInstanceState.getString("progress");
                if (!TextUtils.isEmpty(s)) {
                    progressText = s;
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.s(R.string.exporting_apk_file);
            builder.i(progressText);
            // Stop sets the flag that the export's stop() reports and then closes the dialog.
            builder.k(R.string.stop, (di, which) -> onStopClicked(di, which));
            builder.d(false);
            return builder.a();
        }

        private void onStopClicked(DialogInterface dialog, int which) {
            stopped = true;
            dialog.dismiss();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Stored under the same "progress" key that onCreateDialog reads back.
            outState.putString("progress", progressText);
        }
    }
}
