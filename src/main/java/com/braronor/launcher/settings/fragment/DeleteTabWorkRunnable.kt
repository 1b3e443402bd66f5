/*
 * Does the data side of deleting a drawer tab. It strips the tab's id from each app's
 * comma-separated tab string and saves each result through customAppData. It then removes the tab
 * from the fragment's shared list, renumbers the remaining tabs and stores the list in AppPrefs.
 */
package com.braronor.launcher.settings.fragment

import com.android.launcher3.LauncherAppState

import drawer.DrawerTab

import prefs.AppPrefs

internal class DeleteTabWorkRunnable(var fragment: DrawerTabSettingsFragment, var deleteTab: DrawerTab) : () -> Unit {
    override fun invoke() {
        // strip the deleted tab from every app's tab list
        LauncherAppState.getInstance(fragment.context).model.allAppsList.allAppsContainsHide.forEach { info ->
            val key = "," + deleteTab.id
            // For id 5 the key is ",5": a string ",3,5" ends with the key and becomes ",3", while
            // ",5,7" has ",5," replaced by "," and becomes ",7".
            val tabs = if (info.tabs.endsWith(key)) {
                info.tabs.substring(0, info.tabs.length - key.length)
            } else {
                info.tabs.replace("$key,", ",")
            }
            LauncherAppState.getInstance(fragment.activity).customAppData.setCustomTabs(info, tabs)
            info.tabs = tabs
        }
        // remove the tab and renumber the remaining ones
        val tabs = fragment.mTabs
        tabs.remove(deleteTab)
        tabs.forEach {
            it.index = tabs.indexOf(it)
        }
        AppPrefs.getPrefs().setDrawerTabs(tabs)
    }
}
