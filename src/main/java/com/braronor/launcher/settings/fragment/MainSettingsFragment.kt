/*
 * Builds the main settings screen from XML and hides entries that should not show: two closable
 * recommendation entries, and the set-default-launcher row when this app is already the default
 * home. onPreferenceTreeClick puts the privacy-protected entry behind device authentication when
 * privacy mode is on. onPrefClick opens the store page for the rate entry. onResume reads a
 * preference key from the activity's intent, and 600 ms later highlightPreference scrolls to and
 * marks that row. mPreferenceHighlighted is saved in the instance state so the highlight runs once
 * even if the fragment is recreated.
 */
package com.braronor.launcher.settings.fragment

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.preference.PreferenceGroupAdapter as Adapter
import androidx.recyclerview.widget.RecyclerView as ListView

import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen

import com.android.launcher3.Utilities
import com.android.launcher3.util.ListViewHighlighter
import com.braronor.launcher.settings.pref.ClosablePreference

import prefs.AppPrefs

import com.braronor.launcher.R.xml as AppXml
import com.braronor.launcher.R.string as StringRes

import app.homesetting.DefaultHomeHelper

import app.iconedit.DeviceAuthenticator

class MainSettingsFragment : BaseSettingsPrefFragment() {
    private var mPrefCategoryDisplay: PreferenceCategory? = null

    /**
     * Set once a highlight has run and restored from the saved bundle, so returning to the screen
     * does not highlight again.
     */
    private var mPreferenceHighlighted = false
    private var mPreferenceKey: String? = null
    private val KEY_DRAWER_TAB = "drawer_tab"
    private val KEY_EFFECTS = "effects"

    override val displayBackInActionBar: Boolean
        get() {
            return false
        }

    override val actionBarTitle: Int
        get() {
            return StringRes.settings
        }

    override
    fun onLoadPreferences(bundle: Bundle?, rootKey: String?) {
        if (bundle != null) {
            this.mPreferenceHighlighted =
                bundle.getBoolean(SAVE_HIGHLIGHTED_KEY)
        }
        addPreferencesFromResource(AppXml.main_settings)
        mPrefCategoryDisplay = findPreference<Preference>("display_and_behavior") as PreferenceCategory?
        val preference = findPreference<Preference>(StringRes.key_category_recommend)
        // The recommend category must exist, because this cast does not accept null. Both closable
        // keys are handed to removeClosedPreference together with this category.
        val preferenceCategory = preference as PreferenceCategory
        ClosablePreference.removeClosedPreference(
            preferenceCategory,
            KEY_DRAWER_TAB
        )
        ClosablePreference.removeClosedPreference(
            preferenceCategory,
            KEY_EFFECTS
        )

        val findPreference = findPreference<Preference>("set_default_launcher")
        // The null check covers an XML file that lacks the set-default entry.
        if (DefaultHomeHelper.isDefaultLauncher() && findPreference != null) {
            preferenceScreen.removePreference(findPreference)
        }
    }

    override
    fun onPrefClick(preference: Preference) {
        if (preference?.key == getString(StringRes.key_rate_app)) {
            onClickRating()
        }
    }

    override
    fun onPreferenceTreeClick(preference: Preference): Boolean {
        // The super call is wrapped in a lambda so the auth callback object, where super would
        // mean that object's own parent, can still run the fragment's default handling.
        val originCall = { super.onPreferenceTreeClick(preference) }
        when (preference.key) {
            KEY_DRAWER_TAB -> {
                sendRecommendClickEvent(KEY_DRAWER_TAB)
            }
            KEY_EFFECTS -> {
                sendRecommendClickEvent(KEY_EFFECTS)
            }
        }
        // The click is consumed at once by returning true. Default handling runs only after a
        // successful authentication, and its result is discarded. On error or failure nothing
        // happens.
        if (AppPrefs.getInstance().privacyMode && preference.key == getString(StringRes.key_privacy_protected)) {
            DeviceAuthenticator(this).authenticateInFragment(
                object : DeviceAuthenticator.AuthCallback {
                    override
                    fun onError() {
                    }

                    override
                    fun onResponse(authenticated: Boolean) {
                        if (authenticated) {
                            originCall.invoke()
                        }
                    }
                })
            return true
        } else {
            return originCall.invoke()
        }

    }

    private
    fun sendRecommendClickEvent(str: String?) {
    }

    override
    fun onResume() {
        var str: String? = null
        super.onResume()
        val activity = getActivity()
        var intent: Intent? = null
        if (activity != null) {
            intent = activity.intent
        }
        if (intent != null) {
            str = intent.getStringExtra(
                EXTRA_FRAGMENT_ARG_KEY
            )
        }
        this.mPreferenceKey = str
        // Each resume reads the key again, but a highlight is scheduled only if the fragment is
        // added, none has run yet, and the key is non-empty. No highlight is scheduled while there
        // is no view.
        if (isAdded && !this.mPreferenceHighlighted && !TextUtils.isEmpty(
                this.mPreferenceKey
            )
        ) {
            val view: View? = getView()
            view?.postDelayed( { this.highlightPreference() }, 600)
        }
    }

    override
    fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)
        bundle.putBoolean(SAVE_HIGHLIGHTED_KEY, this.mPreferenceHighlighted)
    }

    private
    fun onClickRating() {
        val activity: FragmentActivity? = getActivity()
        val activityContext: Context? = getActivity()
        Utilities.goGooglePlay(activity, activityContext?.packageName)
    }

    private
    /**
     * mPreferenceKey was checked as non-empty before this call was posted. Each lookup step
     * returns silently when its result is missing. On Oreo and above, selectPreferenceRecursive
     * resolves the enclosing screen, and a null result stops the highlight.
     */
    fun highlightPreference() {
        val findPreference = findPreference<Preference>(
            mPreferenceKey!!
        )
        if (findPreference == null) {
            return
        } else if (this.preferenceScreen == null) {
            return
        } else {
            var preferenceScreen: PreferenceScreen? = this.preferenceScreen
            if (Utilities.ATLEAST_OREO) {
                preferenceScreen = selectPreferenceRecursive(
                    findPreference,
                    preferenceScreen!!
                )
            }
            if (preferenceScreen == null) {
                return
            }
            val view: View? = getView()
            val listView: ListView?
            if (view != null) {
                listView = view.findViewById<View>(
                    com.braronor.launcher.R.id.recycler_view
                ) as ListView?
            } else {
                listView = null
            }
            if (listView?.adapter == null) {
                return
            }
            val adapter: Adapter = listView.adapter as Adapter
            // Scans the adapter from the end for the same Preference object. With 5 items and the
            // target at position 2, i goes 4, 3, 2 and stops. When no item matches, -1 is passed
            // on.
            var i = adapter.itemCount - 1
            while (true) {
                if (i < 0) {
                    i = -1
                    break
                } else if (findPreference === adapter.getItem(i)) {
                    break
                } else {
                    i--
                }
            }
            ListViewHighlighter(listView, i)
            this.mPreferenceHighlighted = true
            return
        }
    }

    /**
     * Walks up the parent chain until it reaches a screen whose key equals the root's key, and
     * returns that screen. For a row in category C under root R, the category branch recurses with
     * C, and C's parent R matches and is returned. For a nested screen, it first checks that the
     * nested screen itself reaches the root, then passes the nested screen to its parent screen's
     * click listener. Returns null at a preference with no parent.
     */
    @TargetApi(26)
    private fun selectPreferenceRecursive(
        preference: Preference,
        preferenceScreen: PreferenceScreen
    ): PreferenceScreen? {
        if (preference.parent is PreferenceScreen) {
            val preferenceScreen2 = preference.parent as PreferenceScreen
            return if (preferenceScreen2.key == preferenceScreen.key) {
                preferenceScreen2
            } else if (selectPreferenceRecursive(
                    preferenceScreen2,
                    preferenceScreen
                ) == null
            ) {
                null
            } else {
                val onPreferenceClickListener =
                    (preferenceScreen2.parent as PreferenceScreen).onPreferenceClickListener
                onPreferenceClickListener?.onPreferenceClick(preferenceScreen2)
                preferenceScreen2
            }
        }
        // A preference inside a category is found through the category.
        preference.parent?.let { return selectPreferenceRecursive(it, preferenceScreen) }
        return null
    }

    companion object {
        private const val DELAY_HIGHLIGHT_DURATION_MILLIS = 600
        /**
         * Intent extra that carries the key of the preference to highlight.
         */
        const val EXTRA_FRAGMENT_ARG_KEY = ":settings:fragment_args_key"
        const val EXTRA_SHOW_FRAGMENT_ARGS = ":settings:show_fragment_args"
        /**
         * Bundle key for mPreferenceHighlighted in the saved instance state.
         */
        private const val SAVE_HIGHLIGHTED_KEY = "android:preference_highlighted"
    }


}
