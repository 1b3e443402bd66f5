/*
 * Acts as the confirm action for deleting a drawer tab: it pairs a work step and a finish step,
 * built from the same fragment, tab, adapter and holder, and passes both to
 * Utilities.showLoadingDialog.
 */
package com.braronor.launcher.settings.fragment

import com.android.launcher3.Utilities
import drawer.DrawerTab

internal class DeleteTabOnConfirm(
    private val fragment: DrawerTabSettingsFragment,
    private val deleteTab: DrawerTab,
    private val adapter: DrawerTabSettingsFragment.TabsAdapter,
    private val vh: DrawerTabSettingsFragment.TabsAdapter.VH
) : Function0<Unit> {
    override fun invoke() {
        val work: () -> Unit = DeleteTabWorkRunnable(fragment, deleteTab)
        val finish: () -> Unit = DeleteTabFinishRunnable(adapter, vh, fragment)
        Utilities.showLoadingDialog(fragment.activity, work, finish)
    }
}
