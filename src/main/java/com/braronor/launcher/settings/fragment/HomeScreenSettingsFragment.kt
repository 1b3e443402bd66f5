/*
 * Loads the home screen preferences from XML, sets their ranges and hides or defaults options
 * depending on platform level and resources. Icon and text scales are shown as percentages, and
 * the default-page list is built from the current workspace screen count. onPreferenceChange
 * writes those three values to AppPrefs itself. Every change it handles sets Launcher.restart and
 * returns true so the preference keeps its new value.
 */
package com.braronor.launcher.settings.fragment

import android.os.Bundle

import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SeekBarPreference

import com.android.launcher3.Launcher
import com.android.launcher3.LauncherModel
import com.android.launcher3.Utilities
import com.android.launcher3.states.RotationHelper

import kotlin.math.roundToInt

import prefs.AppPrefs
import prefs.DrawerPrefs
import prefs.MiscPrefs

import com.braronor.launcher.R.xml as AppXml
import com.braronor.launcher.R.bool as BoolRes
import com.braronor.launcher.R.string as StringRes

class HomeScreenSettingsFragment : BaseSettingsPrefFragment(), Preference.OnPreferenceChangeListener {

    private var prefIconScale: SeekBarPreference? = null
    private var prefTextScale: SeekBarPreference? = null
    private var prefDefaultPage: ListPreference? = null

    override fun onLoadPreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(AppXml.home_screen_settings)

        // Column and row counts are limited to 3 through 12; their listener only flags a restart,
        // since onPreferenceChange has no case for them.
        findPreference<SeekBarPreference>(AppPrefs.PrefKeys.keyColumnCount)?.apply {
            max = 12
            min = 3
            onPreferenceChangeListener = this@HomeScreenSettingsFragment
        }

        findPreference<SeekBarPreference>(AppPrefs.PrefKeys.keyRowCount)?.apply {
            max = 12
            min = 3
            onPreferenceChangeListener = this@HomeScreenSettingsFragment
        }

        findPreference<Preference>(AppPrefs.PrefKeys.keyDockEnabled)?.apply {
            onPreferenceChangeListener = this@HomeScreenSettingsFragment
        }

        // Scales are stored as fractions but shown as percentages between 50 and 150. For example,
        // 1.0 is shown as 100, rounded so that a stored 105 reads back as 105.
        prefIconScale = findPreference<SeekBarPreference>(AppPrefs.PrefKeys.keyHomeIconScale)?.apply {
            max = 150
            min = 50
            onPreferenceChangeListener = this@HomeScreenSettingsFragment
        }

        prefIconScale?.run {
            // Overrides whatever the seek bar loaded from its own key with the value held in
            // AppPrefs.
            this.value = (AppPrefs.getInstance().homeIconScale * 100).roundToInt()
        }

        prefTextScale = findPreference<SeekBarPreference>(AppPrefs.PrefKeys.keyHomeTextScale)?.apply {
            max = 150
            min = 50
            onPreferenceChangeListener = this@HomeScreenSettingsFragment
        }

        prefTextScale?.run {
            this.value = (AppPrefs.getInstance().homeTextScale * 100).roundToInt()
        }

        // The category must exist in the XML; the later removals go through it.
        val homeScreenCategory =
            findPreference<Preference>(StringRes.g2) as PreferenceCategory

        // Below Oreo this entry is removed from the category.
        if (!Utilities.ATLEAST_OREO) {
            findPreference<Preference>(StringRes.J2)?.let { pref ->
                homeScreenCategory.removePreference(pref)
            }
        }

        val rotPref = findPreference<Preference>(StringRes.K2)
        if (resources.getBoolean(BoolRes.allowRotation)) {
            // Launcher supports rotation by default. No need to show this setting.
            if (Utilities.ATLEAST_OREO && rotPref != null) {
                homeScreenCategory.removePreference(rotPref)
            }
        } else {
            // Initialize the default value
            rotPref?.setDefaultValue(RotationHelper.getAllowRotationDefaultValue())
        }

        prefDefaultPage = findPreference("default_screen")

        // Example: 3 screens give labels built from j2 with 1, 2 and 3, and values "0", "1" and
        // "2", so the stored page is a zero-based index; with no screens both lists are empty.
        val screenCount = LauncherModel.sBgDataModel.workspaceScreens.size()

        prefDefaultPage?.run {
            val pageNames = arrayOfNulls<CharSequence>(screenCount)
            for (i in 0 until screenCount) {
                pageNames[i] = getString(StringRes.j2, i + 1)
            }
            entries = pageNames
            val pageValues = arrayOfNulls<CharSequence>(screenCount)
            for (i in pageValues.indices) {
                pageValues[i] = i.toString()
            }
            entryValues = pageValues
            // The stored index is shown as its string form so it matches one of entryValues.
            value = AppPrefs.getRuntimePrefs().workspaceDefaultPage.toString()
            onPreferenceChangeListener = this@HomeScreenSettingsFragment
        }

        findPreference<Preference>(AppPrefs.PrefKeys.keyHideDrawerApps)?.apply {
            onPreferenceChangeListener = this@HomeScreenSettingsFragment
        }
    }

    /**
     * Seek bars deliver Int percentages passed as-is, while the list delivers a String that is
     * parsed back to an Int. Dock and hide-drawer changes fall through to the restart flag only.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val prefs: DrawerPrefs = AppPrefs.getPrefs()
        val miscPrefs: MiscPrefs = AppPrefs.getRuntimePrefs()
        if (prefIconScale == preference) {
            prefs.setHomeIconScale(newValue as Int)
        } else if (prefTextScale == preference) {
            prefs.setHomeTextScale(newValue as Int)
        } else if (prefDefaultPage == preference) {
            miscPrefs.setWorkspaceDefaultPage(newValue.toString().toInt())
        }
        // Every handled change marks the launcher for restart; returning true lets the preference
        // save its own value too.
        Launcher.restart = true
        return true
    }

    override val displayBackInActionBar get() = true

    override val actionBarTitle get() = StringRes.N3
}
