/*
 * Holds an app's build and package details in public fields and renders them as one tab: a strip
 * of tappable tag badges above a list of label and value rows. The owner fills the fields, gets
 * the fragment from createFragment and hands this page to BuildInfoFragment.setInfo. The fragment
 * runs fillLayout against its inflated container, either then or, if its view does not exist yet,
 * in onCreateView. Each badge is hidden when its flag is false and otherwise opens a styled help
 * dialog on tap; value rows go through InfoRows.addRow, which drops empty values.
 */
package app.info;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.velvonor.lib.appinfo.AppInfoConfig;

import com.braronor.launcher.R;

import ui.ScrollStyler;

/**
 * The basic-info tab. Empty strings and a zero targetSdk or minSdk leave their
 * rows out.
 */
public class BuildInfoPage implements Page {
    public String appName = "";
    public String packageName = "";
    /**
     * String.valueOf turns this into "true" or "false", never empty, so its row is always shown.
     */
    public boolean systemApp;
    public long versionCode;
    public String applicationId = "";
    /**
     * fillLayout checks zero explicitly because String.valueOf(0) gives "0", which is not empty,
     * so addRow would otherwise display it.
     */
    public int targetSdk;
    public int minSdk;

    public String apkSize = "";
    public String versionName = "";
    public String agpVersion = "";
    public String ndkVersion = "";
    public String buildToolsVersion = "";
    public String compileSdkVersion = "";
    public String apkPath = "";
    public String kotlinVersion = "";
    public String javaVersion = "";

    public String packaging = "";
    public String manifestPath = "";
    public String signingConfig = "";
    public String compileOptions = "";
    public String buildDir = "";

    /**
     * May be null; bindContent passes it to the ImageView as is, which then shows no image.
     */
    public Drawable icon;

    public boolean proguardEnabled = false;

    /**
     * Each of these four flags shows one tag badge in fillLayout and adds one to the visible-badge
     * count.
     */
    public boolean showVersionRows = false;
    public boolean showSdkRows = false;
    public boolean showToolRows = false;
    public boolean showBuildRows = false;

    /**
     * Cached so createFragment returns the same fragment instance on every call.
     */
    private Fragment page;

    @Override
    public Fragment createFragment() {
        if (page == null) {
            page = new BuildInfoFragment();
        }
        return page;
    }

    /**
     * Binds the five flag badges and the version badge, hides the whole strip when none is
     * visible, then appends a row per non-empty value. Rows are appended without clearing, so each
     * call expects a freshly inflated container; a second call on the same one adds a second set.
     */
    public void fillLayout(LinearLayout container) {
        View x86_64Row = container.findViewById(R.id.sdkTag);
        bindRow(x86_64Row, showSdkRows, R.string.appi_tag_x86_64, R.string.appi_tag_x86_64_help);

        View arm64Row = container.findViewById(R.id.buildTag);
        bindRow(arm64Row, showBuildRows, R.string.appi_tag_arm64, R.string.appi_tag_arm64_help);

        View arm32Row = container.findViewById(R.id.versionTag);
        bindRow(arm32Row, showVersionRows, R.string.appi_tag_arm32, R.string.appi_tag_arm32_help);

        View x86Row = container.findViewById(R.id.toolTag);
        bindRow(x86Row, showToolRows, R.string.appi_tag_x86, R.string.appi_tag_x86_help);

        View proguardRow = container.findViewById(R.id.proguardTag);
        bindRow(proguardRow, proguardEnabled, R.string.appi_tag_r8, R.string.appi_tag_r8_help);

        int rows = 0;
        if (showVersionRows) rows++;
        if (showBuildRows) rows++;
        if (showSdkRows) rows++;
        if (showToolRows) rows++;
        if (proguardEnabled) rows++;

        View agpRow = container.findViewById(R.id.agpTag);
        // TextUtils.isEmpty treats null as empty too, so a null version hides the badge rather
        // than showing the prefix alone.
        boolean hasAgp = !TextUtils.isEmpty(agpVersion);
        // Unlike the other badges, the title is built from a fixed prefix plus the version string
        // instead of a string resource.
        bindRowText(
                agpRow,
                hasAgp,
                "Android Gradle Plugin " + agpVersion,
                agpRow.getContext().getString(R.string.appi_tag_agp_help)
        );
        if (hasAgp) rows++;

        // Example: every flag false and agpVersion empty leave rows at 0, so the container is
        // hidden; one true flag keeps it visible with just that badge.
        if (rows == 0) {
            container.findViewById(R.id.tagContainer).setVisibility(View.GONE);
        }

        LayoutInflater inflater = LayoutInflater.from(container.getContext());

        // Rows appear in call order; each addRow call returns without adding anything when its
        // value is empty.
        InfoRows.addRow(inflater, container, R.string.appi_app_name, appName, R.string.appi_app_name_help);
        InfoRows.addRow(inflater, container, R.string.appi_package, packageName, R.string.appi_package_help);
        InfoRows.addRow(inflater, container, R.string.appi_system_app, String.valueOf(systemApp), R.string.appi_system_app_help);
        InfoRows.addRow(inflater, container, R.string.appi_version_code, String.valueOf(versionCode), R.string.appi_version_code_help);
        InfoRows.addRow(inflater, container, R.string.appi_version_name, versionName, R.string.appi_version_name_help);
        InfoRows.addRow(inflater, container, R.string.appi_installer_package, ndkVersion, R.string.appi_installer_package_help);
        if (targetSdk != 0) {
            InfoRows.addRow(inflater, container, R.string.appi_target_sdk, String.valueOf(targetSdk), R.string.appi_target_sdk_help);
        }
        InfoRows.addRow(inflater, container, R.string.appi_install_location, javaVersion, R.string.appi_install_location_help);
        if (minSdk != 0) {
            InfoRows.addRow(inflater, container, R.string.appi_min_sdk, String.valueOf(minSdk), R.string.appi_min_sdk_help);
        }
        InfoRows.addRow(inflater, container, R.string.appi_data_dir, kotlinVersion, R.string.appi_data_dir_help);
        InfoRows.addRow(inflater, container, R.string.appi_native_libs, buildDir, R.string.appi_native_libs_help);
        InfoRows.addRow(inflater, container, R.string.appi_min_android, compileSdkVersion, R.string.appi_min_android_help);
        InfoRows.addRow(inflater, container, R.string.appi_first_install, packaging, R.string.appi_first_install_help);
        InfoRows.addRow(inflater, container, R.string.appi_last_update, manifestPath, R.string.appi_last_update_help);
        InfoRows.addRow(inflater, container, R.string.appi_apk_path, apkPath, R.string.appi_apk_path_help);
        InfoRows.addRow(inflater, container, R.string.appi_installer, signingConfig, R.string.appi_installer_help);
        InfoRows.addRow(inflater, container, R.string.appi_uid, compileOptions, R.string.appi_uid_help);
        InfoRows.addRow(inflater, container, R.string.appi_apk_size, apkSize, R.string.appi_apk_size_help);
        InfoRows.addRow(inflater, container, R.string.appi_target_android, buildToolsVersion, R.string.appi_target_android_help);

        InfoRows.addRow(inflater, container, R.string.appi_process, applicationId, R.string.appi_process_help);
    }


    @Override
    public String getName() {
        return AppInfoConfig.getContext().getString(R.string.appi_tab_basic);
    }

    /**
     * Shows a BuildInfoPage inside a scrolling layout. The page and the view can arrive in either
     * order, and whichever comes second triggers the binding.
     */
    public static class BuildInfoFragment extends Fragment {
        private BuildInfoPage page;
        private View rootView;

        /**
         * If the view already exists this binds at once; otherwise the page is stored and
         * onCreateView binds it.
         */
        public void setInfo(BuildInfoPage page) {
            this.page = page;
            bindContent();
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 Bundle savedInstanceState) {
            // A fresh root is inflated on every onCreateView, so rows from a previous view are not
            // carried over.
            rootView = inflater.inflate(R.layout.build_info, container, false);
            // The layout's root must be a ScrollView or this cast fails.
            ScrollStyler.styleScrollView(
                    (ScrollView) rootView,
                    AppInfoConfig.getHost().getStyle()
            );
            // No page yet: return the styled but empty view and let setInfo fill it later.
            if (page == null) {
                return rootView;
            }
            bindContent();
            return rootView;
        }

        private void bindContent() {
            // Guard for setInfo called before onCreateView; binding is deferred until the view
            // exists.
            if (rootView == null) {
                return;
            }
            page.fillLayout(rootView.findViewById(R.id.infoContainer));

            ((ImageView) rootView.findViewById(R.id.icon)).setImageDrawable(page.icon);
        }
    }

    private static void showInfoDialog(View v, String title, String message,
                                       View clicked) {
        AlertDialog dialog = new AlertDialog.Builder(v.getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();

        AppInfoConfig.getHost().getStyle().styleDialog(dialog);
    }

    private void bindRow(View row, boolean show, int titleId, int messageId) {
        bindRowText(
                row,
                show,
                row.getContext().getString(titleId),
                row.getContext().getString(messageId)
        );
    }

    private void bindRowText(View row, boolean show, String title, String message) {
        if (!show) {
            row.setVisibility(View.GONE);
            return;
        }
        row.setVisibility(View.VISIBLE);
        // The lambda captures title and message now, so later field changes do not alter an
        // already bound dialog.
        row.setOnClickListener(v -> showInfoDialog(row, title, message, v));
    }
}
