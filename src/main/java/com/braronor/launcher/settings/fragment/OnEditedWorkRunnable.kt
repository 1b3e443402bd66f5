/*
 * Applies an edit to a drawer tab. It takes oldTab, or creates and appends a new tab, and renames
 * it. It then adds or removes that tab's id in each app's comma-separated tabs string, storing the
 * result both through customAppData and on the AppInfo, and finally saves fragment.mTabs to prefs.
 */
package com.braronor.launcher.settings.fragment

import com.android.launcher3.AppInfo
import com.android.launcher3.LauncherAppState
import drawer.DrawerTab
import prefs.AppPrefs

internal class OnEditedWorkRunnable(
    private val oldTab: DrawerTab?,
    private val fragment: DrawerTabSettingsFragment,
    private val newName: String,
    private val needAddApps: List<AppInfo>,
    private val needRemoveApps: List<AppInfo>
) : Function0<Unit> {
    override fun invoke() {
        val needUpdateTab = oldTab ?: DrawerTab().apply {
            index = fragment.mTabs.size
            // New id is one above the largest existing id, starting from 0
            id = fragment.mTabs.fold(0) { maxId, tab -> maxOf(maxId, tab.id) } + 1
            fragment.mTabs.add(this)
        }

        needUpdateTab.name = newName

        for (app in needAddApps) {
            val tabs = app.tabs + "," + needUpdateTab.id
            LauncherAppState.getInstance(fragment.activity).customAppData.setCustomTabs(app, tabs)
            app.tabs = tabs
        }
        for (app in needRemoveApps) {
            // The trailing comma lets the last id match too: for "3,5" and id 5, "3,5," becomes
            // "3," and then "3" after the final character is dropped.
            var tabs = app.tabs + ","
            tabs = tabs.replace("," + needUpdateTab.id + ",", ",")
            tabs = tabs.substring(0, tabs.length - 1)
            LauncherAppState.getInstance(fragment.activity).customAppData.setCustomTabs(app, tabs)
            app.tabs = tabs
        }
        AppPrefs.getPrefs().setDrawerTabs(fragment.mTabs)
    }
}
