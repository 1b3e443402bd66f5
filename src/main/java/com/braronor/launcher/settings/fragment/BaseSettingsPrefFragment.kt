/*
 * Base for settings screens hosted in SettingsActivity. It points the preference manager at one
 * shared preferences file, then lets each subclass load its own preferences. On every resume it
 * applies the subclass's title and up-button choice. Clicks on preferences that name a fragment
 * class become navigation through the activity.
 */
package com.braronor.launcher.settings.fragment

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import com.braronor.launcher.settings.SettingsActivity

/**
 * Common foundation fragment for Settings Activity.
 */
abstract class BaseSettingsPrefFragment : PreferenceFragmentCompat() {
    /**
     * Casts the host to SettingsActivity, so this fragment must only be attached to that activity;
     * does nothing while detached.
     */
    private fun replaceFragment(f: Fragment) {
        if (activity == null) return
        (activity as SettingsActivity).showFragment(f)
    }

    protected abstract val actionBarTitle: Int
    protected abstract val displayBackInActionBar: Boolean

    open fun onPrefClick(preference: Preference) {}
    protected fun findPreference(stringRes: Int): Preference? {
        return findPreference(getString(stringRes))
    }

    /** The same look-up, typed: findPreference<SeekBarPreference>(R.string.key). */
    @JvmName("findTypedPreference")
    protected fun <T : Preference?> findPreference(stringRes: Int): T? {
        return findPreference(getString(stringRes))
    }

    /**
     * True while detached from a context, or while the host activity is finishing or destroyed.
     */
    protected fun isBadParent(): Boolean {
        if (context == null) {
            return true
        }
        val activity: Activity? = activity
        return if (activity == null) {
            true
        } else if (activity.isFinishing) {
            true
        } else if (activity.isDestroyed) {
            true
        } else {
            false
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        this.setHasOptionsMenu(true)
        // The file name must be set before onLoadPreferences inflates XML, so the inflated
        // preferences read and write this file rather than the default one.
        preferenceManager.sharedPreferencesName = "com.braronor.launcher.prefs"
        onLoadPreferences(savedInstanceState, rootKey)
    }

    abstract fun onLoadPreferences(savedInstanceState: Bundle?, rootKey: String?)
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        // A preference that names a fragment class is built by reflection through its no-argument
        // constructor, shown through the activity, and the click is consumed. All other
        // preferences go to the onPrefClick hook and then the default handling.
        if (!TextUtils.isEmpty(preference.fragment)) {
            val cl = preference.javaClass.classLoader
            val f: Class<*>? = cl?.loadClass(
                preference.fragment
            )
            val instance = f?.newInstance()
            replaceFragment(instance as Fragment)
            return true
        }
        onPrefClick(preference)
        return super.onPreferenceTreeClick(preference)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen from a child screen restores its own
        // title and up button.
        activity?.setTitle(actionBarTitle)
        val aBar = (activity as SettingsActivity).supportActionBar
        aBar?.setDisplayHomeAsUpEnabled(displayBackInActionBar)
    }

    /**
     * Looks the key up from the screen root, not inside targetRoot, then removes it from
     * targetRoot; does nothing when either is missing.
     */
    protected fun removePrefSafely(targetRoot: PreferenceGroup?, key: String) {
        val pref = findPreference<Preference>(key)
        if (pref == null || targetRoot == null) {
            return
        }
        targetRoot.removePreference(pref)
    }
}
