package app.info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velvonor.lib.appinfo.AppInfoConfig;

import core.AppFormatUtils;
import app.common.LayoutIds;
import app.common.StringRes;
import app.common.ViewIds;

import app.ui.WindowInsets;

import java.text.DateFormat;
import java.util.Date;

/**
 * Tab with the general app fields, shown as label and value rows.
 */
public class AppInfoPage implements Page {

    public String title;
    public String sourceDir;
    public Date installDate;
    public Date updateDate;
    public String versionName;
    public String dataDir;
    public String minSdk;
    public String targetSdk;
    public String processName;
    public String uid;

    public String permissions;
    public String flags;

    private Fragment fragment;

    @Override
    public Fragment createFragment() {
        if (fragment == null) {
            fragment = new AppInfoFragment();
        }
        return fragment;
    }

    /**
     * Appends one row per field to the container, in this fixed order. installDate and updateDate
     * must be non-null, because formatting a null Date throws.
     */
    public void fillInfo(LinearLayout container) {
        DateFormat dateFormat = AppFormatUtils.getDateFormat();
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        InfoRows.addRow(inflater, container, StringRes.title, title, StringRes.titleDesc);
        InfoRows.addRow(inflater, container, StringRes.installDate,
                dateFormat.format(installDate), StringRes.installDateDesc);
        InfoRows.addRow(inflater, container, StringRes.updateDate,
                dateFormat.format(updateDate), StringRes.updateDateDesc);
        InfoRows.addRow(inflater, container, StringRes.sourceDir, sourceDir, StringRes.sourceDirDesc);
        InfoRows.addRow(inflater, container, StringRes.versionName, versionName, StringRes.versionNameDesc);
        InfoRows.addRow(inflater, container, StringRes.dataDir, dataDir, StringRes.dataDirDesc);
        InfoRows.addRow(inflater, container, StringRes.minSdk, minSdk, StringRes.minSdkDesc);
        InfoRows.addRow(inflater, container, StringRes.targetSdk, targetSdk, StringRes.targetSdkDesc);
        InfoRows.addRow(inflater, container, StringRes.processName, processName, StringRes.processNameDesc);
        InfoRows.addRow(inflater, container, StringRes.uid, uid, StringRes.uidDesc);
        InfoRows.addRow(inflater, container, StringRes.permissions, permissions, StringRes.permissionsDesc);
        InfoRows.addRow(inflater, container, StringRes.flags, flags, StringRes.flagsDesc);
    }

    @Override
    public String getName() {
        return AppInfoConfig.getContext().getString(StringRes.appInfo);
    }

    public static class AppInfoFragment extends Fragment {

        private AppInfoPage page;
        private View rootView;

        /**
         * Does nothing until the view exists. onCreateView fills the rows then.
         */
        private void refreshContent() {
            if (rootView == null) {
                return;
            }
            LinearLayout containerView = rootView.findViewById(ViewIds.infoContainer);
            page.fillInfo(containerView);
        }

        /**
         * May be called before the view exists. In that case the rows are filled later in
         * onCreateView.
         */
        public void setPage(AppInfoPage newPage) {
            page = newPage;
            refreshContent();
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Inflated anew on every call, unlike the list tabs.
            rootView = inflater.inflate(
                    LayoutIds.appInfoDetails, container, false);
            // The layout's root must be a ScrollView for this cast.
            WindowInsets.applyToScrollView((ScrollView) rootView,
                    AppInfoConfig.getHost().getThemeConfig());

            // refreshContent dereferences the page, so without one the rows stay empty.
            if (page == null) {
                return rootView;
            }

            refreshContent();
            return rootView;
        }

    }
}
