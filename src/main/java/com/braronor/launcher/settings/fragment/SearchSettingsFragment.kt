/*
 * Builds the search settings screen from XML and fills the search_engine list with the names from
 * SearchEngineUtils.engines, using each name as both label and stored value. The current choice is
 * read from and written to the runtime prefs.
 */
package com.braronor.launcher.settings.fragment

import android.os.Bundle
import androidx.preference.ListPreference
import prefs.AppPrefs
import search.SearchEngineUtils

import com.braronor.launcher.R.xml as AppXml
import com.braronor.launcher.R.string as StringRes

class SearchSettingsFragment : BaseSettingsPrefFragment() {
    override fun onLoadPreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(AppXml.search_settings)
        // The !! throws if the XML has no preference with this key.
        val engine = findPreference<ListPreference>("search_engine")!!
        engine.entries = SearchEngineUtils.engines.toTypedArray<CharSequence>()
        engine.entryValues = engine.entries
        engine.value = AppPrefs.getRuntimePrefs().searchEngine
        engine.setOnPreferenceChangeListener { _, value ->
            AppPrefs.getRuntimePrefs().setSearchEngine(value as String)
            // Returning true lets the ListPreference accept and show the new value.
            true
        }
    }

    override val displayBackInActionBar: Boolean get() {
        return true
    }

    override val actionBarTitle: Int get() {
        return StringRes.search
    }
}
