/*
 * Sets up the about screen from XML. The version and help entries get summaries, and tapping help
 * shows its summary in a short toast. The policy and terms entries open through Utilities, and two
 * entries open other apps by package name. Every click listener returns true, which marks the
 * click as handled.
 */
package com.braronor.launcher.settings.fragment

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.preference.Preference
import com.android.launcher3.Utilities
import com.braronor.launcher.R.xml as AppXml
import com.braronor.launcher.R.string as StringRes

class AboutSettingsFragment : BaseSettingsPrefFragment() {

    override fun onLoadPreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(AppXml.settings_pref_about)
        findPreference(StringRes.about_prefs_version_key)?.summary =
            "v1.9.11"
        // The help summary string takes one format argument, which is filled in here.
        findPreference(StringRes.about_prefs_help_key)?.summary =
            getString(StringRes.about_prefs_help_summary, "support@appstudio.example")
        findPreference(StringRes.about_prefs_help_key)?.setOnPreferenceClickListener { preference: Preference ->
            Toast.makeText(
                requireContext(),
                preference.summary,
                Toast.LENGTH_SHORT
            ).show()
            true
        }
        findPreference<Preference>("privacy_policy")?.setOnPreferenceClickListener {
            Utilities.openPrivacyPolicy(activity)
            true
        }
        findPreference<Preference>("terms_of_service")?.setOnPreferenceClickListener {
            Utilities.openTermsOfService(activity)
            true
        }
        findPreference<Preference>("more_app_eas")?.setOnPreferenceClickListener {
            moreApp("com.velvonor.file.explorer")
            true
        }
        findPreference<Preference>("more_app_devinfo")?.setOnPreferenceClickListener {
            moreApp("com.braronor.deviceinfo")
            true
        }
    }

    override val actionBarTitle: Int
        get() = StringRes.about_prefs_title

    override val displayBackInActionBar: Boolean
        get() = true

    /**
     * Opens the package if it is installed and has a launch intent, and NEW_TASK starts it in its
     * own task. In every other case, including an installed app with no launch intent, it falls
     * through to Utilities.goGooglePlay with the "about" tag.
     */
    private fun moreApp(packageName: String) {
        if (Utilities.isAppInstalled(activity, packageName)) {
            val i = requireActivity().packageManager.getLaunchIntentForPackage(packageName)
            if (i != null) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(i)
                return
            }
        }
        Utilities.goGooglePlay(requireContext(), packageName, "about")
    }
}
