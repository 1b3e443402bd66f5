package com.braronor.launcher.settings.fragment

import android.os.Bundle

import res.AppXml
import res.StringRes

/**
 * Preference screen loaded from XML, with a back arrow in the action bar.
 */
class SearchSettingsFragment : BaseSettingsPrefFragment() {
    override fun onLoadPreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(AppXml.search_settings)
    }

    override fun getDisplayBackInActionBar(): Boolean {
        return true
    }

    override fun getActionBarTitle(): Int {
        return StringRes.search
    }
}
