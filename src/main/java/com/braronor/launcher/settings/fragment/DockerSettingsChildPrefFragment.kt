/*
 * Builds the dock settings screen from XML, sets slider ranges and initial values from AppPrefs,
 * and registers itself as the change listener for most entries. onPreferenceChange writes scale,
 * radius and recent-app values into AppPrefs itself and re-syncs the controls that depend on them.
 * After any change it refreshes the parent's preview and sets Launcher.restart. The recent-apps
 * setting is one signed count: zero means off, positive aligns left, negative aligns right, and
 * its size is capped by the column count.
 */
package com.braronor.launcher.settings.fragment

import android.os.Bundle
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SeekBarPreference
import androidx.preference.SwitchPreferenceCompat
import com.android.launcher3.Launcher
import com.android.launcher3.LauncherAppState
import kotlin.math.abs
import kotlin.math.roundToInt
import prefs.AppPrefs
import com.braronor.launcher.R.xml as AppXml
import com.braronor.launcher.R.string as StringRes

class DockerSettingsChildPrefFragment : BaseSettingsPrefFragment(),
    Preference.OnPreferenceChangeListener {
    /**
     * Set through setParent; while it is null, changes are still handled but no preview is
     * refreshed.
     */
    private var parentFragment: DockerSettingsFragment? = null

    private var prefSameAsHome: Preference? = null
    private var prefRadius: SeekBarPreference? = null
    private var prefColumns: SeekBarPreference? = null
    private var prefRecentAppEnabled: SwitchPreferenceCompat? = null
    private var prefRecentAppOrientation: ListPreference? = null
    private var prefRecentAppCount: SeekBarPreference? = null

    fun setParent(parent: DockerSettingsFragment) {
        parentFragment = parent
    }

    override val actionBarTitle: Int
        get() = StringRes.settings_dock

    override val displayBackInActionBar: Boolean
        get() = true

    override fun onLoadPreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(AppXml.settings_pref_dock)
        prefSameAsHome = findPreference(AppPrefs.PrefKeys.keyDockSameAsHome)
        if (prefSameAsHome != null) {
            prefSameAsHome!!.onPreferenceChangeListener = this
        }
        prefColumns = findPreference(AppPrefs.PrefKeys.keyDockColumns)
        if (prefColumns != null) {
            prefColumns!!.max = 12
        }
        if (prefColumns != null) {
            prefColumns!!.min = 3
        }
        if (prefColumns != null) {
            prefColumns!!.onPreferenceChangeListener = this
        }
        // Runs after prefColumns is found, so the columns slider gets its enabled state and value
        // from the current same-as-home setting.
        changeColumnsPrefState(AppPrefs.getInstance().dockSameAsHome)
        val enableHotseat = findPreference<Preference>(AppPrefs.PrefKeys.keyHotseatEnabled)
        if (enableHotseat != null) {
            enableHotseat.onPreferenceChangeListener = this
        }
        val keepRows = findPreference<Preference>(AppPrefs.PrefKeys.keyMonitorColor)
        if (keepRows != null) {
            keepRows.onPreferenceChangeListener = this
        }
        val iconScale = findPreference<SeekBarPreference>(AppPrefs.PrefKeys.keyIconScale)
        if (iconScale != null) {
            iconScale.max = 150
        }
        if (iconScale != null) {
            iconScale.min = 50
        }
        if (iconScale != null) {
            iconScale.onPreferenceChangeListener = this
        }
        if (iconScale != null) {
            // Scale is stored as a fraction and shown as a percent, so 1.2 shows as 120, inside
            // the 50 to 150 range set above.
            iconScale.value = (AppPrefs.getInstance().iconScale * 100).roundToInt()
        }
        val titleScale = findPreference<SeekBarPreference>(AppPrefs.PrefKeys.keyTitleScale)
        if (titleScale != null) {
            titleScale.max = 150
        }
        if (titleScale != null) {
            titleScale.min = 50
        }
        if (titleScale != null) {
            titleScale.onPreferenceChangeListener = this
        }
        if (titleScale != null) {
            titleScale.value = (AppPrefs.getInstance().titleScale * 100).roundToInt()
        }
        val restoreDefault = findPreference(StringRes.title_restore_default)
        if (restoreDefault != null) {
            restoreDefault.onPreferenceChangeListener = this
        }
        prefRadius = findPreference("radius_seek")
        if (prefRadius != null) {
            prefRadius!!.max = 100
        }
        if (prefRadius != null) {
            prefRadius!!.min = 0
        }
        if (prefRadius != null) {
            prefRadius!!.onPreferenceChangeListener = this
        }
        // The slider shows either the style-specific radius or the plain one, times 100 and
        // rounded, so 0.35 shows as 35. The stored iconShadowEnabled picks which one.
        if (AppPrefs.getInstance().iconShadowEnabled) {
            if (prefRadius != null) {
                prefRadius!!.value = (AppPrefs.getInstance().dockRadiusIos * 100).roundToInt()
            }
        } else {
            if (prefRadius != null) {
                prefRadius!!.value = (AppPrefs.getInstance().dockRadius * 100).roundToInt()
            }
        }

        // The dock style decides which radius the slider shows and sets.
        findPreference<Preference>(AppPrefs.PrefKeys.keyIconShadow)?.onPreferenceChangeListener = this

        // Hide some other settings.
        val docker_other = findPreference<PreferenceCategory>("docker_other")
        if (docker_other != null) {
            docker_other.isVisible = false
        }

        // recent apps
        prefRecentAppEnabled = findPreference("recent_apps_docker_enable")
        prefRecentAppOrientation = findPreference("recent_apps_docker_align")
        prefRecentAppCount = findPreference("recent_apps_docker_count")
        // Must run after the three recent-app fields and prefColumns are found, since it reads and
        // writes all of them.
        syncRecentAppPrefState()
    }

    private fun changeColumnsPrefState(syncWithHome: Boolean) {
        // While synced, the columns control is disabled and shows the home columns. Otherwise it
        // is editable and shows the dock's own columns (the home columns until it has its own).
        if (syncWithHome) {
            if (prefColumns != null) {
                prefColumns!!.isEnabled = false
            }
            if (prefColumns != null) {
                prefColumns!!.value = LauncherAppState.getInstance(context).invariantDeviceProfile.numColumns
            }
        } else {
            if (prefColumns != null) {
                prefColumns!!.isEnabled = true
            }
            if (prefColumns != null) {
                prefColumns!!.value = LauncherAppState.getInstance(context).invariantDeviceProfile.numHotseatIcons
            }
        }
    }

    /**
     * Clamps the stored signed count to the column limit and mirrors it into the three recent-app
     * controls. For example, a stored -7 with 5 columns becomes -5 and is written back. The switch
     * turns on, the alignment shows right, and the count slider shows 5 with a maximum of 5. A
     * count of 0 unchecks the switch and disables the other two controls.
     */
    private fun syncRecentAppPrefState() {
        var count = AppPrefs.getInstance().recentAppCountInDock
        // Uses the columns slider's current value when the slider exists, otherwise the stored
        // dock column count.
        val limit = if (prefColumns != null)
            prefColumns!!.value
        else
            AppPrefs.getInstance().dockColumnCount
        if (abs(count) > limit) {
            count = if (count > 0) limit else -1 * limit
            AppPrefs.getPrefs().setRecentAppCountInDocker(count)
        }
        if (prefRecentAppEnabled != null) {
            prefRecentAppEnabled!!.isChecked = count != 0
            prefRecentAppEnabled!!.onPreferenceChangeListener = this
        }
        if (prefRecentAppOrientation != null) {
            // A count of zero shows left alignment, because only negative counts mean right.
            prefRecentAppOrientation!!.value = getString(
                if (count >= 0)
                    StringRes.preferences_recent_apps_docker_align_left
                else
                    StringRes.preferences_recent_apps_docker_align_right
            )
            prefRecentAppOrientation!!.isEnabled =
                if (prefRecentAppEnabled != null) prefRecentAppEnabled!!.isChecked else true
            prefRecentAppOrientation!!.onPreferenceChangeListener = this
        }
        if (prefRecentAppCount != null) {
            prefRecentAppCount!!.value = abs(count)
            prefRecentAppCount!!.isEnabled =
                if (prefRecentAppEnabled != null) prefRecentAppEnabled!!.isChecked else true
            prefRecentAppCount!!.min = 0
            prefRecentAppCount!!.max = if (prefColumns != null) prefColumns!!.value else limit
            prefRecentAppCount!!.onPreferenceChangeListener = this
        }
    }

    /**
     * The listener runs before the preference stores newValue, and returning true lets it be
     * stored. The same-as-home and columns cases therefore post the re-sync to the view, so it
     * reads the columns slider after its new value is in place.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        if (AppPrefs.PrefKeys.keyDockSameAsHome == preference.key) {
            val syncWithHome = newValue as Boolean
            changeColumnsPrefState(syncWithHome)
            view?.post { syncRecentAppPrefState() }
        } else if (AppPrefs.PrefKeys.keyIconScale == preference.key) {
            val scale = newValue as Int
            AppPrefs.getPrefs().setIconScale(scale)
        } else if (AppPrefs.PrefKeys.keyTitleScale == preference.key) {
            val scale = newValue as Int
            AppPrefs.getPrefs().setTitleScale(scale)
        } else if (AppPrefs.PrefKeys.keyIconShadow == preference.key) {
            // newValue is the chosen list entry value. "1" shows the style-specific radius on the
            // slider and anything else shows the plain radius; only the displayed value changes
            // here.
            if (newValue.toString() == "1") {
                if (prefRadius != null) {
                    prefRadius!!.value = (AppPrefs.getInstance().dockRadiusIos * 100).roundToInt()
                }
            } else {
                if (prefRadius != null) {
                    prefRadius!!.value = (AppPrefs.getInstance().dockRadius * 100).roundToInt()
                }
            }
        } else if (prefRadius === preference) {
            // The stored iconShadowEnabled, not a pending list value, picks which radius setter
            // receives the slider's integer.
            if (AppPrefs.getInstance().iconShadowEnabled) {
                val radius = newValue as Int
                AppPrefs.getPrefs().setDockRadiusIos(radius)
            } else {
                val radius = newValue as Int
                AppPrefs.getPrefs().setDockRadius(radius)
            }
        } else if (prefRecentAppEnabled === preference) {
            // Switching on starts at a count of 2, which the sync below clamps to the column
            // limit; switching off stores 0.
            if (!(newValue as Boolean)) {
                AppPrefs.getPrefs().setRecentAppCountInDocker(0)
            } else {
                AppPrefs.getPrefs().setRecentAppCountInDocker(2)
            }
            syncRecentAppPrefState()
        } else if (prefRecentAppCount === preference) {
            // The count slider gives only the size, and the sign comes from the current alignment,
            // so 3 with right alignment stores -3.
            val num = (newValue as Int)
            // -1 aligns right, 1 aligns left
            val orient: Int =
                if (prefRecentAppOrientation?.value == getString(StringRes.preferences_recent_apps_docker_align_right))
                    -1
                else
                    1
            AppPrefs.getPrefs().setRecentAppCountInDocker(orient * num)
        } else if (prefRecentAppOrientation === preference) {
            val orientPrefValue: String = newValue as String
            val orient: Int =
                if (orientPrefValue == getString(StringRes.preferences_recent_apps_docker_align_right))
                    -1
                else
                    1
            // Keeps the stored size and replaces only the sign, so a stored 4 becomes -4 when
            // right is chosen.
            val num: Int = abs(AppPrefs.getInstance().recentAppCountInDock)
            AppPrefs.getPrefs().setRecentAppCountInDocker(orient * num)
        } else if (prefColumns === preference) {
            // keep the recent app count within the column count
            view?.post { syncRecentAppPrefState() }
        }

        // Every change that reaches this listener, whichever branch matched or none, refreshes the
        // preview and sets Launcher.restart.
        parentFragment?.refreshPreview()
        Launcher.restart = true
        return true
    }
}
