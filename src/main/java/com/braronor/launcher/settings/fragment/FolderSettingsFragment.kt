/*
 * Builds the folder settings screen from an XML resource and attaches sliders for folder rows,
 * columns, icon scale, text scale and round-rect radius, plus an icon-shape list.
 * onLoadPreferences sets each slider's range, seeds its starting value from AppPrefs or the device
 * profile, and registers this fragment as the change listener. onPreferenceChange routes each
 * change by comparing the preference's identity against the stored fields. onResume, a radius
 * change and a shape change all go through refreshRoundRadius, which enables the radius slider
 * only for shape "1" and redraws the shape list's preview icon. Every change this fragment handles
 * sets Launcher.restart.
 */
package com.braronor.launcher.settings.fragment

import android.graphics.drawable.GradientDrawable
import android.os.Bundle

import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.SeekBarPreference

import com.android.launcher3.Launcher
import com.android.launcher3.LauncherAppState
import com.android.launcher3.Utilities

import kotlin.math.roundToInt

import prefs.AppPrefs

import com.braronor.launcher.R.xml as AppXml
import com.braronor.launcher.R.string as StringRes

class FolderSettingsFragment : BaseSettingsPrefFragment(),
    Preference.OnPreferenceChangeListener {

    /**
     * Kept as fields so onPreferenceChange can tell which preference fired; each is null when the
     * XML has no entry for its key, hence the null checks.
     */
    private var mPrefRows: SeekBarPreference? = null
    private var mPrefColumns: SeekBarPreference? = null
    private var mPrefIconScale: SeekBarPreference? = null
    private var mPrefTextScale: SeekBarPreference? = null
    private var mPrefRoundRadius: SeekBarPreference? = null
    private var mPrefIconShape: ListPreference? = null

    override
    fun onLoadPreferences(bundle: Bundle?, str: String?) {
        addPreferencesFromResource(AppXml.folder_settings)
        val dp = LauncherAppState.getInstance(getContext()).invariantDeviceProfile
        val seekBarPreference = findPreference<SeekBarPreference>(AppPrefs.PrefKeys.FOLDER_ROWS)
        this.mPrefRows = seekBarPreference
        if (seekBarPreference != null) {
            // Rows and columns both span 3..12.
            seekBarPreference.setMax(12)
        }
        val seekBarPreference2 = this.mPrefRows
        if (seekBarPreference2 != null) {
            seekBarPreference2.setMin(3)
        }
        val seekBarPreference3 = this.mPrefRows
        if (seekBarPreference3 != null) {
            seekBarPreference3.setOnPreferenceChangeListener(this)
        }
        // A stored folder row count of -1 means unset. The slider then starts at the device profile's
        // folder row count.
        if (AppPrefs.getPrefs().getInt(AppPrefs.PrefKeys.FOLDER_ROWS, -1) == -1) {
            val seekBarPreference4 = this.mPrefRows
            if (seekBarPreference4 != null) {
                // When a value is stored, setValue is skipped and the slider keeps the value it
                // loaded for its key.
                seekBarPreference4.setValue(dp.numFolderRows)
            }
        }
        val seekBarPreference5 = findPreference<SeekBarPreference>(AppPrefs.PrefKeys.FOLDER_COLUMNS)
        this.mPrefColumns = seekBarPreference5
        if (seekBarPreference5 != null) {
            seekBarPreference5.setMax(12)
        }
        val seekBarPreference6 = this.mPrefColumns
        if (seekBarPreference6 != null) {
            seekBarPreference6.setMin(3)
        }
        val seekBarPreference7 = this.mPrefColumns
        if (seekBarPreference7 != null) {
            seekBarPreference7.setOnPreferenceChangeListener(this)
        }
        if (AppPrefs.getPrefs().getInt(AppPrefs.PrefKeys.FOLDER_COLUMNS, -1) == -1) {
            val seekBarPreference8 = this.mPrefColumns
            if (seekBarPreference8 != null) {
                seekBarPreference8.setValue(dp.numFolderColumns)
            }
        }
        val seekBarPreference9 = findPreference<SeekBarPreference>(AppPrefs.PrefKeys.FOLDER_ICON_SCALE)
        this.mPrefIconScale = seekBarPreference9
        if (seekBarPreference9 != null) {
            // Icon and text scale sliders span 50..150 and, unlike rows and columns, are
            // overwritten from AppPrefs on every load.
            seekBarPreference9.setMax(150)
        }
        val seekBarPreference10 = this.mPrefIconScale
        if (seekBarPreference10 != null) {
            seekBarPreference10.setMin(50)
        }
        val seekBarPreference11 = this.mPrefIconScale
        if (seekBarPreference11 != null) {
            seekBarPreference11.setOnPreferenceChangeListener(this)
        }
        val seekBarPreference12 = this.mPrefIconScale
        if (seekBarPreference12 != null) {
            // The stored value is a fraction, scaled by 100 onto the 50..150 slider (0.8 becomes
            // 80), rounded so the stored percentage reads back unchanged.
            seekBarPreference12.setValue(
                (AppPrefs.getInstance().folderIconScale * 100).roundToInt()
            )
        }
        val seekBarPreference13 = findPreference<SeekBarPreference>(AppPrefs.PrefKeys.FOLDER_TEXT_SCALE)
        this.mPrefTextScale = seekBarPreference13
        if (seekBarPreference13 != null) {
            seekBarPreference13.setMax(150)
        }
        val seekBarPreference14 = this.mPrefTextScale
        if (seekBarPreference14 != null) {
            seekBarPreference14.setMin(50)
        }
        val seekBarPreference15 = this.mPrefTextScale
        if (seekBarPreference15 != null) {
            seekBarPreference15.setOnPreferenceChangeListener(this)
        }
        val seekBarPreference16 = this.mPrefTextScale
        if (seekBarPreference16 != null) {
            seekBarPreference16.setValue(
                (AppPrefs.getInstance().folderTextScale * 100).roundToInt()
            )
        }
        val seekBarPreference17 = findPreference<SeekBarPreference>("pref_folder_round_rect_radius")
        this.mPrefRoundRadius = seekBarPreference17
        if (seekBarPreference17 != null) {
            // The radius slider spans 0..100; onPreferenceChange divides by 100 to get a 0..1
            // ratio. Its enabled state is set later by onResume.
            seekBarPreference17.setMax(100)
        }
        val seekBarPreference18 = this.mPrefRoundRadius
        if (seekBarPreference18 != null) {
            seekBarPreference18.setMin(0)
        }
        val seekBarPreference19 = this.mPrefRoundRadius
        if (seekBarPreference19 != null) {
            seekBarPreference19.setOnPreferenceChangeListener(this)
        }
        val listPreference = findPreference<ListPreference>("pref_folder_icon_shape")
        this.mPrefIconShape = listPreference
        if (listPreference != null) {
            listPreference.setOnPreferenceChangeListener(this)
        }
        // None of the branches in onPreferenceChange matches this preference, so its only effect
        // is setting Launcher.restart.
        val findPreference = findPreference<Preference>(AppPrefs.PrefKeys.FOLDER_RESTART_OPTION)
        if (findPreference != null) {
            findPreference.setOnPreferenceChangeListener(this)
        }
    }

    override
    /**
     * Rebuilds the preview from the stored shape and radius on each resume, so it matches AppPrefs
     * after any earlier change.
     */
    fun onResume() {
        super.onResume()
        refreshRoundRadius(
            AppPrefs.getInstance().folderIconShape == "1",
            AppPrefs.getInstance().folderRoundRectRadius
        )
    }

    override
    /**
     * obj is the new value, delivered before the library persists it; returning true lets it be
     * saved. The scale setters get the raw slider int, for example 120 for 120%.
     */
    fun onPreferenceChange(preference: Preference, obj: Any): Boolean {
        if (preference === this.mPrefIconScale) {
            AppPrefs.getPrefs().setFolderIconScale(obj as Int)
        } else if (preference === this.mPrefTextScale) {
            AppPrefs.getPrefs().setFolderTextScale(obj as Int)
        } else if (preference == this.mPrefRoundRadius) {
            // The radius slider is enabled only while the round rect is selected, so isRoundRect
            // is passed as true. A slider value of 40 gives a ratio of 0.4.
            refreshRoundRadius(true, obj as Int / 100F)
        } else if (preference == this.mPrefIconShape) {
            // Only the shape changed, so the stored radius ratio is reused.
            refreshRoundRadius(
                obj.toString() == "1", AppPrefs.getInstance().folderRoundRectRadius
            )
        }
        Launcher.restart = true
        return true
    }

    /**
     * Returns early when isBadParent() reports true, leaving the slider and icon untouched.
     * Otherwise the slider is enabled only for a round rect, and the corner radius comes from a
     * 48dp size P. At density 3, P is 144 px, so a ratio of 0.4 gives 72 × 0.4 = 28.8 px, and any
     * other shape gives 72 px.
     */
    private fun refreshRoundRadius(isRoundRect: Boolean, radiusRatio: Float) {
        if (isBadParent()) {
            return
        }
        val seekBarPreference = mPrefRoundRadius
        if (seekBarPreference != null) {
            seekBarPreference.setEnabled(isRoundRect)
        }
        val dpToPixel = Utilities.pxFromDp(48f, resources.displayMetrics)
        // Shapes other than the round rect are previewed as a full circle
        val radius = if (isRoundRect) dpToPixel / 2f * radiusRatio else dpToPixel / 2f
        val iconShapePreference = this.mPrefIconShape
        if (iconShapePreference != null) {
            // A new drawable is built on each call and replaces the list's icon. Because it is P
            // by P, a radius of P/2 draws a circle.
            val gradientDrawable = GradientDrawable()
            gradientDrawable.setColor(-7829368)
            gradientDrawable.alpha = 166
            gradientDrawable.cornerRadius = radius
            gradientDrawable.setSize(dpToPixel, dpToPixel)
            iconShapePreference.setIcon(gradientDrawable)
        }
    }

    override val actionBarTitle: Int
        get() {
            return StringRes.folder_settings
        }

    override val displayBackInActionBar: Boolean
        get() {
            return true
        }
}
