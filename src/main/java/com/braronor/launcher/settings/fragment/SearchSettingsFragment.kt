package com.braronor.launcher.settings.fragment

import android.os.Bundle

import com.braronor.launcher.R.xml as AppXml
import com.braronor.launcher.R.string as StringRes

/**
 * Preference screen loaded from XML, with a back arrow in the action bar.
 */
class SearchSettingsFragment : BaseSettingsPrefFragment() {
    override fun onLoadPreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(AppXml.search_settings)
    }

    override val displayBackInActionBar: Boolean get() {
        return true
    }

    override val actionBarTitle: Int get() {
        return StringRes.search
    }
}
