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

import core.LayoutIds;
import core.Strings;
import core.ViewIds;

import ui.ScrollStyler;

/**
 * Holds build facts set by the caller. Empty strings and a zero minSdk or targetSdk leave their
 * rows out.
 */
public class BuildInfoPage implements Page {
    public String appName = "";
    public String versionName = "";
    public boolean debuggable;
    public long timestamp;
    public String applicationId = "";
    public int minSdk;
    public int targetSdk;

    public String abi = "";
    public String sourcePath = "";
    public String agpVersion = "";
    public String ndkVersion = "";
    public String buildToolsVersion = "";
    public String compileSdkVersion = "";
    public String gradleVersion = "";
    public String kotlinVersion = "";
    public String javaVersion = "";

    public String packaging = "";
    public String manifestPath = "";
    public String signingConfig = "";
    public String compileOptions = "";
    public String buildDir = "";

    public Drawable icon;

    public boolean proguardEnabled = false;

    /**
     * Each flag shows or hides one tag in fillLayout.
     */
    public boolean showVersionRows = false;
    public boolean showSdkRows = false;
    public boolean showToolRows = false;
    public boolean showBuildRows = false;

    private Fragment page;

    @Override
    public Fragment createFragment() {
        // Created once and cached, so repeated calls return the same fragment.
        if (page == null) {
            page = new BuildInfoFragment();
        }
        return page;
    }

    /**
     * Rows are appended, not replaced, so calling this twice on the same container adds every row
     * again.
     */
    public void fillLayout(LinearLayout container) {
        View buildToolRow = container.findViewById(ViewIds.sdkTag);
        bindRow(buildToolRow, showSdkRows, Strings.sdkTagTitle, Strings.sdkTagHelp);

        View versionRow = container.findViewById(ViewIds.buildTag);
        bindRow(versionRow, showBuildRows, Strings.buildTagTitle, Strings.buildTagHelp);

        View sdkRow = container.findViewById(ViewIds.versionTag);
        bindRow(sdkRow, showVersionRows, Strings.versionTagTitle, Strings.versionTagHelp);

        View toolRow = container.findViewById(ViewIds.toolTag);
        bindRow(toolRow, showToolRows, Strings.toolTagTitle, Strings.toolTagHelp);

        View proguardRow = container.findViewById(ViewIds.proguardTag);
        bindRow(proguardRow, proguardEnabled, Strings.proguardTagTitle, Strings.proguardTagHelp);

        // Counts the visible tags. When none is shown, the whole tag container is hidden.
        int rows = 0;
        if (showVersionRows) rows++;
        if (showBuildRows) rows++;
        if (showSdkRows) rows++;
        if (showToolRows) rows++;
        if (proguardEnabled) rows++;

        View agpRow = container.findViewById(ViewIds.agpTag);
        // This tag appears only when a version is known, and its title appends that version.
        boolean hasAgp = !TextUtils.isEmpty(agpVersion);
        bindRowText(
                agpRow,
                hasAgp,
                "Android Gradle Plugin " + agpVersion,
                agpRow.getContext().getString(Strings.agpTagHelp)
        );
        if (hasAgp) rows++;

        if (rows == 0) {
            container.findViewById(ViewIds.tagContainer).setVisibility(View.GONE);
        }

        // Rows are added in the order below, after the views already in the container. Empty
        // values add no row.
        LayoutInflater inflater = LayoutInflater.from(container.getContext());

        InfoRows.addRow(inflater, container, Strings.appNameLabel, appName, Strings.appNameHelp);
        InfoRows.addRow(inflater, container, Strings.versionNameLabel, versionName, Strings.versionNameHelp);
        // String.valueOf never yields an empty string, so these two rows always appear.
        InfoRows.addRow(inflater, container, Strings.debuggableLabel, String.valueOf(debuggable), Strings.debuggableHelp);
        InfoRows.addRow(inflater, container, Strings.timestampLabel, String.valueOf(timestamp), Strings.timestampHelp);
        InfoRows.addRow(inflater, container, Strings.sourcePathLabel, sourcePath, Strings.sourcePathHelp);
        InfoRows.addRow(inflater, container, Strings.ndkVersionLabel, ndkVersion, Strings.ndkVersionHelp);
        // 0 means not set, so the row is left out.
        if (minSdk != 0) {
            InfoRows.addRow(inflater, container, Strings.minSdkLabel, String.valueOf(minSdk), Strings.minSdkHelp);
        }
        InfoRows.addRow(inflater, container, Strings.javaVersionLabel, javaVersion, Strings.javaVersionHelp);
        if (targetSdk != 0) {
            InfoRows.addRow(inflater, container, Strings.targetSdkLabel, String.valueOf(targetSdk), Strings.targetSdkHelp);
        }
        InfoRows.addRow(inflater, container, Strings.kotlinVersionLabel, kotlinVersion, Strings.kotlinVersionHelp);
        InfoRows.addRow(inflater, container, Strings.libraries, buildDir, Strings.librariesHelp);
        InfoRows.addRow(inflater, container, Strings.compileSdkLabel, compileSdkVersion, Strings.compileSdkHelp);
        InfoRows.addRow(inflater, container, Strings.packagingLabel, packaging, Strings.packagingHelp);
        InfoRows.addRow(inflater, container, Strings.manifestPathLabel, manifestPath, Strings.manifestPathHelp);
        InfoRows.addRow(inflater, container, Strings.gradleVersionLabel, gradleVersion, Strings.gradleVersionHelp);
        InfoRows.addRow(inflater, container, Strings.signingConfigLabel, signingConfig, Strings.signingConfigHelp);
        InfoRows.addRow(inflater, container, Strings.compileOptionsLabel, compileOptions, Strings.compileOptionsHelp);
        InfoRows.addRow(inflater, container, Strings.abiLabel, abi, Strings.abiHelp);
        InfoRows.addRow(inflater, container, Strings.buildToolsLabel, buildToolsVersion, Strings.buildToolsHelp);

        InfoRows.addRow(inflater, container, Strings.applicationIdLabel, applicationId, Strings.applicationIdHelp);
    }


    @Override
    public String getName() {
        return AppInfoConfig.getContext().getString(Strings.buildInfoTitle);
    }

    public static class BuildInfoFragment extends Fragment {
        private BuildInfoPage page;
        private View rootView;

        /**
         * May run before the view exists, in which case bindContent returns and onCreateView fills
         * it later.
         */
        public void setInfo(BuildInfoPage page) {
            this.page = page;
            bindContent();
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container,
                                 Bundle savedInstanceState) {
            // The root must be a ScrollView for the cast below.
            rootView = inflater.inflate(LayoutIds.buildInfo, container, false);
            ScrollStyler.styleScrollView(
                    (ScrollView) rootView,
                    AppInfoConfig.getHost().getStyle()
            );
            // Without a page only the bare layout is shown until setInfo arrives.
            if (page == null) {
                return rootView;
            }
            bindContent();
            return rootView;
        }

        /**
         * Each call appends the info rows again through fillLayout.
         */
        private void bindContent() {
            if (rootView == null) {
                return;
            }
            // The container must be a LinearLayout to match fillLayout's parameter.
            page.fillLayout(rootView.findViewById(ViewIds.infoContainer));

            ((ImageView) rootView.findViewById(ViewIds.icon)).setImageDrawable(page.icon);
        }
    }

    /**
     * Builds a dialog from the title and message, then styles it with the host style.
     */
    private static void showInfoDialog(View v, String title, String message,
                                       View clicked) {
        AlertDialog dialog = new AlertDialog.Builder(v.getContext())
                .s(title)
                .i(message)
                .n(android.R.string.ok, null)
                .v();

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

    /**
     * A hidden row returns early and gets no listener. A shown row gets one that captures this
     * title and message.
     */
    private void bindRowText(View row, boolean show, String title, String message) {
        if (!show) {
            row.setVisibility(View.GONE);
            return;
        }
        row.setVisibility(View.VISIBLE);
        row.setOnClickListener(v -> showInfoDialog(row, title, message, v));
    }
}
