/*
 * Builds the app drawer settings screen from an XML resource and handles its edits.
 * onLoadPreferences looks up each preference, sets slider ranges and starting values, and
 * registers this fragment as the change listener. onPreferenceChange then writes the new values to
 * AppPrefs and sets the launcher restart flag. The four slider fields are filled only in
 * onLoadPreferences, so until then every call on them through ?. does nothing.
 */
package com.braronor.launcher.settings.fragment

import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SeekBarPreference
import androidx.preference.SwitchPreferenceCompat
import com.android.launcher3.Launcher
import com.android.launcher3.LauncherAppState
import kotlin.math.roundToInt
import prefs.AppPrefs
import com.braronor.launcher.R.string as Strings
import com.braronor.launcher.R.xml as XmlFiles

/**
 * Acts as its own change listener, so a single onPreferenceChange handles every preference
 * registered below.
 */
class DrawerSettingsFragment : BaseSettingsPrefFragment(), Preference.OnPreferenceChangeListener {
    /**
     * Stays null if the key is missing from the XML, which turns every later use into a no-op.
     */
    private var prefRows: SeekBarPreference? = null
    private var prefColumns: SeekBarPreference? = null
    private var prefIconScale: SeekBarPreference? = null
    private var prefTextScale: SeekBarPreference? = null

    // Rows and columns can only be edited when the display mode is "2".
    private fun changeCREnabledState(s: String) {
        // Any value other than "2", including "1" or an unknown style, disables both sliders.
        if ("2" == s) {
            prefRows?.setEnabled(true)
            prefColumns?.setEnabled(true)
        } else {
            prefRows?.setEnabled(false)
            prefColumns?.setEnabled(false)
        }
    }

    override val actionBarTitle: Int get() {
        return Strings.drawerSettingsTitle
    }

    override val displayBackInActionBar: Boolean get() {
        return true
    }

    override fun onLoadPreferences(bundle: Bundle?, str: String?) {
        addPreferencesFromResource(XmlFiles.drawer_settings)
        prefRows = findPreference(AppPrefs.PrefKeys.keyDrawerRows) as SeekBarPreference?
        prefRows?.setMax(12)
        prefRows?.setMin(3)
        prefRows?.setOnPreferenceChangeListener(this)
        prefColumns = findPreference(AppPrefs.PrefKeys.keyDrawerCols) as SeekBarPreference?
        prefColumns?.setMax(12)
        prefColumns?.setMin(3)
        prefColumns?.setOnPreferenceChangeListener(this)
        // A stored -1 means no count was saved, so the slider starts at the device profile's row
        // count.
        if (AppPrefs.getInstance()!!.drawerRows == -1) {
            prefRows?.setValue(
                LauncherAppState.getInstance(context)
                    .getInvariantDeviceProfile().numRows
            )
        }
        if (AppPrefs.getInstance()!!.drawerCols == -1) {
            prefColumns?.setValue(
                LauncherAppState.getInstance(context)
                    .getInvariantDeviceProfile().numColumns
            )
        }
        val mDrawerGridStyle: ListPreference? =
            findPreference(AppPrefs.PrefKeys.keyGridStyle) as ListPreference?
        mDrawerGridStyle?.setValue(AppPrefs.getInstance()!!.gridStyle)
        mDrawerGridStyle?.setOnPreferenceChangeListener(this)
        // This runs after prefRows and prefColumns are assigned; called earlier, it would do
        // nothing.
        changeCREnabledState(AppPrefs.getInstance()!!.gridStyle)
        prefIconScale = findPreference(AppPrefs.PrefKeys.keyDrawerIconScale) as SeekBarPreference?
        prefIconScale?.setMax(150)
        prefIconScale?.setMin(50)
        prefIconScale?.setOnPreferenceChangeListener(this)
        // The stored scale is a fraction and the slider shows percent: 0.85 shows as 85 (rounded,
        // as 1.05f * 100 falls just short of 105), so 50..150 covers 0.5..1.5.
        prefIconScale?.setValue((AppPrefs.getInstance()!!.drawerIconScale * 100).roundToInt())
        prefTextScale = findPreference(AppPrefs.PrefKeys.keyDrawerTextScale) as SeekBarPreference?
        prefTextScale?.setMax(150)
        prefTextScale?.setMin(50)
        prefTextScale?.setOnPreferenceChangeListener(this)
        // Uses the same fraction-to-percent rounding as the icon scale.
        prefTextScale?.setValue((AppPrefs.getInstance()!!.drawerTextScale * 100).roundToInt())
        // These listeners store nothing in onPreferenceChange; they only reach the restart flag,
        // and the preference saves its own value.
        findPreference<androidx.preference.Preference?>(Strings.drawerPreferenceKey)?.setOnPreferenceChangeListener(this)
        findPreference<androidx.preference.Preference?>(AppPrefs.PrefKeys.keyHideDrawerTabs)
            ?.setOnPreferenceChangeListener(this)
        val colorSearchPref: Preference? =
            findPreference("pref_color_search") as SwitchPreferenceCompat?
        colorSearchPref?.setOnPreferenceChangeListener(this)
    }

    override fun onPreferenceChange(preference: androidx.preference.Preference, obj: Any?): Boolean {
        // The grid style is matched by key, and the sliders by object identity.
        if (AppPrefs.PrefKeys.keyGridStyle == preference.key) {
            val s = obj.toString()
            val listPreference = preference as ListPreference
            AppPrefs.getPrefs()!!.gridStyle = (s)
            listPreference.setValue(s)
            changeCREnabledState(s)
            // In style "1" the disabled sliders are reset to the saved rowCount and columnCount.
            if ("1" == s) {
                prefRows?.setValue(AppPrefs.getInstance()!!.rowCount)
                prefColumns?.setValue(AppPrefs.getInstance()!!.columnCount)
            }
        } else if (preference == prefIconScale) {
            AppPrefs.getPrefs()!!.drawerIconScale = obj as Int
        } else if (preference == prefTextScale) {
            AppPrefs.getPrefs()!!.drawerTextScale = obj as Int
        }
        // Every accepted change sets this flag, even when this method stored nothing.
        Launcher.restart = true
        // Returning true accepts the change so the preference saves the new value itself.
        return true
    }
}
