/*
 * Shows a tabbed detail screen for one installed package and menu actions that act on it. onCreate
 * checks the package extra and picks an AppActions, either the configured one or a
 * DefaultAppActions. It then builds the pager adapter and starts a worker thread that loads the
 * package data. showAppInfos runs back on the UI thread, stores appInfos and appEntry, and
 * attaches the adapter, so until then the pager has no pages and menu actions return early. When
 * the host enables ads, a banner and a native ad fill the ad frame, and the native ad is destroyed
 * with the activity.
 */
package com.velvonor.lib.appinfo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velvonor.lib.appinfo.provider.AppInfoLoader;

import app.info.ActivitiesPage;
import app.info.ActivityList;
import app.info.AppInfo2;
import app.info.AppInfoPage;
import app.info.BuildInfoPage;
import app.info.DetailPage;
import app.info.LibraryPage;
import app.info.PermissionsPage;
import app.info.ProvidersPage;
import app.info.ReceiverPage;
import app.info.ServicePage;

import app.util.ActivityUtils;
import app.iconedit.ResultCallback;
import util.io.FileUtils;
import app.util.IntentUtils;
import app.util.PackageUtils;

import com.braronor.launcher.R;

import lb.HostStyle;
import ui.ScrollStyler;

import ads.AdHolder;
import ads.AdLoadListener;
import ads.AdLoader;
import ads.RevenueInfo;

public class AppInfoActivity extends AppCompatActivity {

    /**
     * Page index requested through the intent, or -1 for none; showAppInfos applies it once and
     * then resets it to -1.
     */
    private int initialIndex;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Entry 0 of the loaded data, null until loading finishes; the title, the exports and every
     * menu action except home read it.
     */
    private BuildInfoPage appEntry;
    private ViewPager viewPager;
    /**
     * Null until loading finishes, which makes the adapter report zero pages.
     */
    private AppInfo2 appInfos;
    private AppActions actions;
    /**
     * The native ad currently placed in the ad frame; a newer ad destroys it in onLoaded, and
     * onDestroy destroys the last one.
     */
    private AdHolder nativeAd;
    private final HostStyle style = AppInfoConfig.getHost().getStyle();

    /**
     * Progress dialog for the APK export; its message lives in progress so it can be rebuilt after
     * recreation, and cancelled is read by the export's stop() callback.
     */
    public static class ProgressDialogFragment extends DialogFragment {

        public String progress;
        public boolean cancelled;

        /**
         * Cancelling only sets a flag. The export stops itself once it polls stop() in
         * exportApk.
         */
        private void onCancelClicked(DialogInterface dialog, int which) {
            cancelled = true;
            dialog.dismiss();
        }

        /**
         * Runs from the show listener, so the host style is applied once the dialog's views exist.
         */
        private static void onShow(AlertDialog dialog, DialogInterface dialogInterface) {
            AppInfoConfig.getHost().getStyle().styleDialog(dialog);
        }

        public static ProgressDialogFragment showFor(AppCompatActivity activity, String initialProgress) {
            FragmentManager manager = activity.getSupportFragmentManager();
            return newInstance(manager, initialProgress);
        }

        /**
         * Shows the fragment right away under its own toString() as tag, so each instance gets a
         * distinct tag; setCancelable(false) keeps back and outside touches from closing it.
         */
        public static ProgressDialogFragment newInstance(FragmentManager manager, String initialProgress) {
            ProgressDialogFragment fragment = new ProgressDialogFragment();
            Bundle args = new Bundle();
            args.putString("progress", initialProgress);
            fragment.setArguments(args);
            fragment.show(manager, fragment.toString());
            fragment.setCancelable(false);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments();
            if (args != null) {
                progress = args.getString("progress");
            }
            // Saved state takes precedence over the arguments, but only when it holds non-empty
            // text.
            if (savedInstanceState != null) {
                String s = savedInstanceState.getString("progress");
                if (!TextUtils.isEmpty(s)) {
                    progress = s;
                }
            }
            AlertDialog dialog = new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.appi_exporting_apk)
                    .setMessage(progress)
                    .setNegativeButton(android.R.string.cancel, (d, w) -> onCancelClicked(d, w))
                    .setCancelable(false)
                    .create();
            dialog.setOnShowListener((d) -> onShow(dialog, d));
            return dialog;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("progress", progress);
        }

        /**
         * The text is stored even when no dialog is showing, so onSaveInstanceState keeps it and
         * the next onCreateDialog shows it.
         */
        public void updateProgress(String newProgress) {
            progress = newProgress;
            AlertDialog dialog = (AlertDialog) getDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.setMessage(progress);
            }
        }
    }

    /**
     * Exports the APK behind a progress dialog. The dialog starts as "0/" plus appEntry.apkSize and
     * then shows formatted "copied/total" sizes.
     */
    private void exportApk() {
        ProgressDialogFragment progressDialog = ProgressDialogFragment
                .showFor(this, "0/" + appEntry.apkSize);
        // The file name is derived from the package name and versionCode of the loaded entry.
        String apkName = DefaultAppActions.apkFileName(appEntry.packageName, appEntry.versionCode);
        actions.exportApk(appEntry.apkPath, apkName, new DefaultAppActions.ProgressListener() {
            // Formatted once from the first callback's length and reused for every later update.
            String totalText;
            @Override
            public void onError() {
                // After destruction the error is dropped silently. While the screen is in the
                // background the dialog is dismissed allowing state loss, so it does not stay open.
                if (ActivityUtils.isDestroyed(AppInfoActivity.this)) {
                    return;
                }
                progressDialog.dismissAllowingStateLoss();
                Toast.makeText(AppInfoActivity.this, R.string.appi_failed, Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onProgress(long copied, long length) {
                // Everything is skipped once the activity is destroyed, and the text update also
                // while the dialog's state is saved.
                if (ActivityUtils.isDestroyed(AppInfoActivity.this)) {
                    return;
                }
                if (totalText == null) totalText = FileUtils.formatSize(length);
                String progress = (FileUtils.formatSize(copied)) + '/' + totalText;

                if (progressDialog.getDialog() != null
                        && progressDialog.getDialog().isShowing()
                        && !progressDialog.isStateSaved()) {
                    progressDialog.updateProgress(progress);
                }

                // Completion is detected only by copied equal to length. For example, 5242880 of
                // 5242880 bytes shows the exported message and closes the dialog, and a
                // zero-length file completes on its first call.
                if (copied == length) {
                    actions.showApkExported(AppInfoActivity.this, apkName);
                    progressDialog.dismissAllowingStateLoss();
                }
            }

            @Override
            public boolean stop() {
                // The copy stops on the user's cancel or once the activity is destroyed.
                return progressDialog.cancelled || ActivityUtils.isDestroyed(AppInfoActivity.this);
            }
        });
    }

    /**
     * Runs on the UI thread with the worker's result. If there is no entry 0, the screen closes
     * instead of showing empty pages.
     */
    private void showAppInfos(AppInfo2 infos) {
        findViewById(R.id.loading).setVisibility(View.GONE);
        appInfos = infos;
        appEntry = (BuildInfoPage) infos.getEntry(0);
        if (appEntry == null) {
            AppInfoActivity.this.finish();
            return;
        }
        setTitle(appEntry.appName);
        // The adapter is attached only after appInfos is set, so its first getCount already sees
        // the real page count.
        viewPager.setAdapter(pagerAdapter);
        if (initialIndex != -1) {
            // positionOf maps the requested index to a pager position.
            viewPager.setCurrentItem(infos.positionOf(initialIndex));
            initialIndex = -1;
        }
    }

    /**
     * Hides and empties the ad area.
     */
    private void hideAdContainer() {
        ViewGroup adContainer = findViewById(R.id.adFrame);
        adContainer.setVisibility(View.GONE);
        adContainer.removeAllViews();
        findViewById(R.id.adArea).setVisibility(View.GONE);
    }

    /**
     * Runs on the worker thread started in onCreate, and hands the result to the UI thread because
     * showAppInfos touches views.
     */
    private void loadInfos(String pkg) {
        AppInfo2 infos = AppInfoLoader.loadAppInfo(this, pkg);
        runOnUiThread(() -> AppInfoActivity.this.onInfosLoaded(infos));
    }

    private void onInfosLoaded(AppInfo2 infos) {
        showAppInfos(infos);
    }

    private void dismissAd() {
        // The host's banner is removed before the container is emptied and hidden.
        AppInfoConfig.getHost().removeBanner(findViewById(R.id.adFrame));
        hideAdContainer();
    }

    private void loadAd() {
        if (!AppInfoConfig.getHost().isAdsEnabled()) {
            hideAdContainer();
            return;
        }

        final ViewGroup adContainer = findViewById(R.id.adFrame);
        // The host banner goes into the same container; a later onLoaded clears it and puts the
        // native ad there instead.
        AppInfoConfig.getHost().loadBanner(adContainer);

        AdLoader.load(this, AppInfoConfig.getHost().getAdRequest(), new AdLoadListener() {
            int clickCount = 0;

            @Override
            public void onLoaded(AdHolder holder) {
                adContainer.removeAllViews();
                // Loading is asynchronous, so ads may have been disabled or the activity destroyed
                // by the time this runs; the holder is then discarded.
                if (!AppInfoConfig.getHost().isAdsEnabled()
                        || ActivityUtils.isDestroyed(AppInfoActivity.this)) {
                    holder.destroy();
                    return;
                }
                // A previous native ad is destroyed unless the same holder is delivered again.
                if (nativeAd != null && nativeAd != holder) {
                    nativeAd.destroy();
                }
                nativeAd = holder;
                if (nativeAd.getView().getLayoutParams() == null) {
                    var params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.CENTER);
                    adContainer.addView(nativeAd.getView(), params);
                } else {
                    // The ad view's own size parameters are kept, and only the gravity is changed
                    // to center it.
                    var oldParams = holder.getView().getLayoutParams();
                    var params = new FrameLayout.LayoutParams(oldParams);
                    params.gravity = Gravity.CENTER;
                    adContainer.addView(nativeAd.getView(), params);
                }
            }

            @Override
            public void onFailedToLoad(String reason) {
                // No-op
            }

            @Override
            public void onAdClick() {
                clickCount++;
                // The ad area is hidden on the fourth click and stays hidden.
                if (clickCount > 3) {
                    hideAdContainer();
                }
            }

            @Override
            public void onAdShow() {
                // No-op
            }

            @Override
            public void onAdRevenue(RevenueInfo revenue) {
                AppInfoConfig.getHost().trackRevenue(revenue);
            }

            @Override
            public void onDislike(String reason) {
                dismissAd();
            }
        });
    }

    private void exportIcon() {
        Drawable drawable = appEntry.icon;
        // Without an icon drawable there is nothing to export, so only the failure toast is shown.
        if (drawable == null) {
            Toast.makeText(this, R.string.appi_failed, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        String iconName = DefaultAppActions.iconFileName(
                appEntry.packageName, appEntry.versionCode);
        actions.exportIcon(drawable, iconName, new ResultCallback() {
            @Override
            public void onSuccess() {
                // The result can arrive after the activity is destroyed, and is then ignored.
                if (ActivityUtils.isDestroyed(AppInfoActivity.this)) return;
                actions.showIconExported(AppInfoActivity.this, iconName);
            }

            @Override
            public void onFailure() {
                if (ActivityUtils.isDestroyed(AppInfoActivity.this)) return;
                Toast.makeText(AppInfoActivity.this, R.string.appi_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * An index of -1 opens the pager at its default page.
     */
    public static void start(Context context, String pkg) {
        startAtPage(context, pkg, -1);
    }

    public static void startAtPage(Context context, String pkg, int index) {
        Intent i = createIntent(context, pkg, index);
        context.startActivity(i);
    }

    public static Intent newIntent(Context context, String pkg) {
        return createIntent(context, pkg, -1);
    }

    /**
     * The "pkg" and "index" extras are read back in onCreate.
     */
    public static Intent createIntent(Context context, String pkg, int index) {
        Intent i = new Intent(context, AppInfoActivity.class);
        i.putExtra("pkg", pkg);
        i.putExtra("index", index);
        return i;
    }

    @Override
    public void onBackPressed() {
        // When the host's shouldShowAd returns true, the back press is consumed and the screen
        // stays open.
        if (AppInfoConfig.getHost().shouldShowAd(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to every view created afterwards.
        setTheme(AppInfoConfig.getHost().getThemeRes());
        super.onCreate(savedInstanceState);
        AppInfoConfig.getHost().attachActivity(this);
        String pkg = getIntent().getStringExtra("pkg");

        // An invalid or missing package closes the screen before any loading starts.
        if (!PackageUtils.isValidPackage(this, pkg)) {
            Toast.makeText(this, R.string.appi_package_not_found, Toast.LENGTH_SHORT)
                    .show();
            finish();
            return;
        }

        AppActions provider = AppInfoConfig.getAppActions();
        if (provider != null) {
            actions = provider;
        } else {
            actions = new DefaultAppActions(this, this);
        }

        // After recreation the pager restores the tab the user left it on.
        initialIndex = savedInstanceState == null ? getIntent().getIntExtra("index", -1) : -1;

        setContentView(R.layout.app_info_activity);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0.0F);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The worker's runOnUiThread call posts to the main queue, which can run only after
        // onCreate returns, so viewPager and pagerAdapter are assigned before showAppInfos uses
        // them.
        new Thread(() -> loadInfos(pkg)).start();

        viewPager = findViewById(R.id.pager);
        ScrollStyler.stylePager(viewPager, style);
        // With this behavior only the visible page's fragment is resumed, and the others stay
        // started.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Called only when getCount is above zero, so appInfos is already set here.
                return appInfos.getPage(position).createFragment();
            }

            @Override
            public int getCount() {
                return appInfos == null ? 0 : appInfos.getCount();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return appInfos.getPage(position).getName();
            }

            // Hands each page fragment its data, also when it was restored
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // Fragments created or restored before the data arrives are returned without data.
                if (appInfos == null) return fragment;
                var pages = appInfos;
                // Each fragment type reads a fixed entry index. These are 0 basic info, 1
                // signature, 2 activities, 3 services, 4 providers, 5 receivers, 6 native libraries,
                // 7 features, 8 declared permissions and 9 requested permissions. The casts fail if
                // AppInfo2 orders its entries differently.
                if (fragment instanceof BuildInfoPage.BuildInfoFragment) {
                    BuildInfoPage info = (BuildInfoPage) pages.getEntry(0);
                    if (info != null) {
                        ((BuildInfoPage.BuildInfoFragment) fragment).setInfo(info);
                    }
                } else if (fragment instanceof AppInfoPage.AppInfoFragment) {
                    AppInfoPage ai = (AppInfoPage) pages.getEntry(1);
                    if (ai != null) {
                        ((AppInfoPage.AppInfoFragment) fragment).setPage(ai);
                    }
                } else if (fragment instanceof ActivityList.ListFragment) {
                    ActivityList pi = (ActivityList) pages.getEntry(2);
                    if (pi != null) {
                        ((ActivityList.ListFragment) fragment).setPage(pi);
                    }
                } else if (fragment instanceof ServicePage.ServiceFragment) {
                    ServicePage si = (ServicePage) pages.getEntry(3);
                    if (si != null) {
                        ((ServicePage.ServiceFragment) fragment).setPage(si);
                    }
                } else if (fragment instanceof ProvidersPage.ProvidersFragment) {
                    ProvidersPage pi = (ProvidersPage) pages.getEntry(4);
                    if (pi != null) {
                        ((ProvidersPage.ProvidersFragment) fragment).setPage(pi);
                    }
                } else if (fragment instanceof ActivitiesPage.ActivitiesFragment) {
                    ActivitiesPage ai = (ActivitiesPage) pages.getEntry(5);
                    if (ai != null) {
                        ((ActivitiesPage.ActivitiesFragment) fragment).setPage(ai);
                    }
                } else if (fragment instanceof DetailPage.DetailFragment) {
                    DetailPage list = (DetailPage) pages.getEntry(7);
                    if (list != null) {
                        ((DetailPage.DetailFragment) fragment).setPage(list);
                    }
                } else if (fragment instanceof PermissionsPage.PermissionsFragment) {
                    PermissionsPage list = (PermissionsPage) pages.getEntry(8);
                    if (list != null) {
                        ((PermissionsPage.PermissionsFragment) fragment).setPage(list);
                    }
                } else if (fragment instanceof ReceiverPage.ReceiverFragment) {
                    ReceiverPage ui = (ReceiverPage) pages.getEntry(9);
                    if (ui != null) {
                        ((ReceiverPage.ReceiverFragment) fragment).setPage(ui);
                    }
                } else if (fragment instanceof LibraryPage.LibraryFragment) {
                    // The library fragment takes entry 6 through setItems rather than setPage.
                    LibraryPage list = (LibraryPage) pages.getEntry(6);
                    if (list != null) {
                        ((LibraryPage.LibraryFragment) fragment).setItems(list);
                    }
                }
                return fragment;
            }
        };
        ProgressBar progressBar = findViewById(R.id.loading);
        ScrollStyler.styleProgressBar(progressBar, style);
        TabLayout tabLayout = findViewById(R.id.tabs);
        AppInfoConfig.getHost().setupTabs(this, tabLayout);
        // With auto-refresh on, the tabs rebuild when the adapter is attached later in
        // showAppInfos.
        tabLayout.setupWithViewPager(viewPager, true);

        loadAd();
        AppInfoConfig.getHost().refreshAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1 to 7 are matched in onOptionsItemSelected, and id 7 is added only when the
        // host enables uninstall.
        int f = MenuItem.SHOW_AS_ACTION_NEVER;
        menu.add(0, 1, 1, R.string.appi_menu_open)
                .setShowAsAction(f);
        menu.add(0, 2, 2, R.string.appi_menu_share)
                .setShowAsAction(f);
        menu.add(0, 3, 3, R.string.appi_menu_export_apk)
                .setShowAsAction(f);
        menu.add(0, 4, 4, R.string.appi_menu_manifest)
                .setShowAsAction(f);
        menu.add(0, 5, 5, R.string.appi_menu_export_icon)
                .setShowAsAction(f);
        menu.add(0, 6, 6, R.string.appi_menu_store)
                .setShowAsAction(f);
        if (AppInfoConfig.getHost().isUninstallEnabled()) {
            menu.add(0, 7, 7, R.string.appi_menu_uninstall)
                    .setShowAsAction(f);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no native ad has loaded yet.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        // Every action except home needs the package to still be installed. If it was removed
        // meanwhile, the screen closes. The package name passed to each action below is
        // appEntry.packageName. Before the pages have loaded there is nothing to act on yet.
        if (appEntry == null) {
            return true;
        }
        if (!PackageUtils.isValidPackage(this, appEntry.packageName)) {
            Toast.makeText(this, R.string.appi_failed, Toast.LENGTH_SHORT)
                    .show();
            finish();
            return true;
        }
        if (id == 1) {
            PackageUtils.openPackage(this, appEntry.packageName);
            return true;
        } else if (id == 6) {
            IntentUtils.openInStore(this, appEntry.packageName);
            return true;
        } else if (id == 2) {
            DefaultAppActions.shareApk(this, appEntry.apkPath);
            return true;
        } else if (id == 3) {
            exportApk();
            return true;
        } else if (id == 4) {
            BuildInfoPage b = appEntry;
            String pkg = b.packageName;
            // The file name goes to the manifest screen, which shows its save action only when a
            // name is given.
            String fileName = DefaultAppActions.manifestFileName(pkg, b.versionCode);
            ManifestActivity.start(this, pkg, fileName);
            return true;
        } else if (id == 5) {
            exportIcon();
            return true;
        } else if (id == 7) {
            PackageUtils.uninstallPackage(this, appEntry.packageName);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
