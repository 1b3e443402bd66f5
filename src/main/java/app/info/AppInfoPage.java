/*
 * Shows an app's signing certificate details as a scrolling column of label and value rows, each
 * linked to a help string. A caller fills the public fields, then hands the page to the fragment
 * through setPage. The fragment fills its container at that moment if its view exists, or else
 * when the view is next created.
 */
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
import com.braronor.launcher.R;

import ui.ScrollStyler;

import java.text.DateFormat;
import java.util.Date;

/**
 * The signature tab: the first signer's certificate, shown as label and value rows.
 */
public class AppInfoPage implements Page {

    /**
     * Public fields the caller sets before setPage; each becomes one row's value text in fillInfo.
     */
    public String sigAlgorithm;
    public String publicKeySha256;
    public Date validFrom;
    public Date validUntil;
    public String certSha256;
    public String serialNumber;
    public String issuerName;
    public String issuerOrganization;
    public String issuerCountry;
    public String subjectName;

    public String subjectOrganization;
    public String subjectCountry;

    /**
     * Made on the first createFragment call and reused after that, so one page has one fragment.
     */
    private Fragment fragment;

    @Override
    public Fragment createFragment() {
        if (fragment == null) {
            fragment = new AppInfoFragment();
        }
        return fragment;
    }

    /**
     * Appends one row per field to the container, in this fixed order. validFrom and validUntil
     * must be non-null, because formatting a null Date throws.
     */
    public void fillInfo(LinearLayout container) {
        // The date style comes from AppFormatUtils, so both validity rows follow whatever format
        // it returns.
        DateFormat dateFormat = AppFormatUtils.getDateFormat();
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        InfoRows.addRow(inflater, container, R.string.appi_sig_algorithm, sigAlgorithm, R.string.appi_sig_algorithm_help);
        InfoRows.addRow(inflater, container, R.string.appi_valid_from,
                dateFormat.format(validFrom), R.string.appi_valid_from_help);
        InfoRows.addRow(inflater, container, R.string.appi_valid_until,
                dateFormat.format(validUntil), R.string.appi_valid_until_help);
        InfoRows.addRow(inflater, container, R.string.appi_public_key_sha256, publicKeySha256, R.string.appi_public_key_sha256_help);
        InfoRows.addRow(inflater, container, R.string.appi_cert_sha256, certSha256, R.string.appi_cert_sha256_help);
        InfoRows.addRow(inflater, container, R.string.appi_serial, serialNumber, R.string.appi_serial_help);
        InfoRows.addRow(inflater, container, R.string.appi_issuer_cn, issuerName, R.string.appi_issuer_help);
        InfoRows.addRow(inflater, container, R.string.appi_issuer_o, issuerOrganization, R.string.appi_issuer_help);
        InfoRows.addRow(inflater, container, R.string.appi_issuer_c, issuerCountry, R.string.appi_issuer_help);
        InfoRows.addRow(inflater, container, R.string.appi_subject_cn, subjectName, R.string.appi_subject_help);
        InfoRows.addRow(inflater, container, R.string.appi_subject_o, subjectOrganization, R.string.appi_subject_help);
        InfoRows.addRow(inflater, container, R.string.appi_subject_c, subjectCountry, R.string.appi_subject_help);
    }

    @Override
    public String getName() {
        return AppInfoConfig.getContext().getString(R.string.appi_tab_signature);
    }

    public static class AppInfoFragment extends Fragment {

        private AppInfoPage page;
        private View rootView;

        /**
         * Does nothing before onCreateView. fillInfo only appends, so each call adds twelve rows
         * to whatever the container already holds.
         */
        private void refreshContent() {
            if (rootView == null) {
                return;
            }
            LinearLayout containerView = rootView.findViewById(R.id.infoContainer);
            page.fillInfo(containerView);
        }

        public void setPage(AppInfoPage newPage) {
            page = newPage;
            refreshContent();
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // A new root is inflated on each call, so rows added to an earlier view do not carry
            // over. The layout's root must be a ScrollView for the cast below to succeed.
            rootView = inflater.inflate(
                    R.layout.app_info_details, container, false);
            ScrollStyler.styleScrollView((ScrollView) rootView,
                    AppInfoConfig.getHost().getStyle());

            // With no page yet, the empty layout is returned, and a later setPage fills it through
            // refreshContent.
            if (page == null) {
                return rootView;
            }

            refreshContent();
            return rootView;
        }

    }
}
