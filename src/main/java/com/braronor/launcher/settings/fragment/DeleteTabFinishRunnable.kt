/*
 * Runs once a tab deletion is done: it sets Launcher.restart, removes the row at the holder's
 * current adapter position and refreshes the hide-all-apps-tab row.
 */
package com.braronor.launcher.settings.fragment

import com.android.launcher3.Launcher

internal class DeleteTabFinishRunnable(var adapter: DrawerTabSettingsFragment.TabsAdapter, var vh: DrawerTabSettingsFragment.TabsAdapter.VH, var fragment: DrawerTabSettingsFragment) : () -> Unit {
    override fun invoke() {
        Launcher.restart = true
        adapter.notifyItemRemoved(vh.adapterPosition)
        fragment.refreshHideAllAppsTabLayoutVisibility()
    }
}
