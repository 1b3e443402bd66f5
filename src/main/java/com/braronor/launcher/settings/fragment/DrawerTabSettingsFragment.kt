/*
 * A settings screen that lists the drawer tabs from AppPrefs in a RecyclerView, where tabs can be
 * added, edited, removed and dragged into a new order, and that offers two switches about the
 * all-apps tab. One tab list, mTabs, is loaded in onCreate and shared by reference with the
 * adapter, the drag callback and the delete runnables. Those parts change the list in place and
 * then store it through AppPrefs. Edits run as a work step under a loading dialog and deletes go
 * through a confirm dialog; a finish step then refreshes the list and the visibility of the
 * hide-all-apps-tab row. The changes set Launcher.restart.
 */
package com.braronor.launcher.settings.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.android.launcher3.AppInfo
import com.android.launcher3.Launcher
import com.android.launcher3.Utilities
import com.braronor.launcher.pro.ProActivity
import com.braronor.launcher.view.ReorderTouchCallback

import prefs.AppPrefs

import drawer.DrawerTab

import com.braronor.launcher.R.layout as LayoutRes
import com.braronor.launcher.R.string as StringRes
import com.braronor.launcher.R.id as ViewIds

import dialog.TabEditDialog

class DrawerTabSettingsFragment : BaseSettingsFragment(), TabEditDialog.TabEditDialogListener {

    /**
     * This is the same list object the adapter reads, the reorder callback is built with and
     * DeleteTabWorkRunnable edits. It must be set in onCreate before onViewCreated builds those
     * users.
     */
    internal lateinit var mTabs: MutableList<DrawerTab>
    private var mActiveTabLimitDialog: AlertDialog? = null
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mRvItemMoveHelper: ItemTouchHelper
    /**
     * This makes the add-tab action passed in the arguments fire only once per fragment instance,
     * so a later resume does not reopen the dialog.
     */
    private var mHasTriggeredAddTab = false
    private var isVisibleForUser = false
    private var mHideAppInAllAppsTabSwitch: SwitchCompat? = null
    private var mHideAppInAllAppsTabLayout: ViewGroup? = null
    private var mHideAllAppsTabLayout: ViewGroup? = null
    private var mHideAllAppsTabSwitch: SwitchCompat? = null

    override fun getMActionBarTitle(): Int {
        return StringRes.drawer_tabs_title
    }

    override fun getDisplayBackInActionBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A TabEditDialog restored by the child fragment manager is linked again to this fragment
        // instance so that its onEdited reaches the current screen.
        val editDialog = childFragmentManager.findFragmentByTag(TabEditDialog::class.java.simpleName)
        if (editDialog is TabEditDialog) {
            editDialog.setListener(this)
        }
        @Suppress("UNCHECKED_CAST")
        mTabs = AppPrefs.getInstance().drawerTabs as MutableList<DrawerTab>
        if (savedInstanceState != null && savedInstanceState.getBoolean("showActiveTabLimitDialog", false)) {
            showActiveTabLimitDialog()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The id ADD_TAB_MENU_ID is matched in onOptionsItemSelected.
        menu.add(0, ADD_TAB_MENU_ID, 0, StringRes.add_tab)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.fragment_drawer_tab_settings, container, false)
    }

    override fun onEdited(updateTab: DrawerTab?, newName: String, needAddApps: List<AppInfo?>, needRemoveApps: List<AppInfo?>) {
        // Null apps are filtered out before the work step runs. The finish lambda then rebinds the
        // whole list, because an edit can either add a tab or rename one.
        Utilities.showLoadingDialog(activity, OnEditedWorkRunnable(updateTab, this, newName, needAddApps.filterNotNull(), needRemoveApps.filterNotNull())) {
            mRecyclerView.adapter?.notifyDataSetChanged()
            refreshHideAllAppsTabLayoutVisibility()
            Launcher.restart = true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // super runs first so the base class still handles its own items. The add item is then
        // consumed here.
        val res = super.onOptionsItemSelected(item)
        if (item.itemId == ADD_TAB_MENU_ID) {
            showEditTabDialog(false, null)
            return true
        }
        return res
    }

    override fun onPause() {
        super.onPause()
        isVisibleForUser = false
    }

    override fun onResume() {
        super.onResume()
        isVisibleForUser = true
        refreshHideAllAppsTabLayoutVisibility()
        if (!mHasTriggeredAddTab) {
            mHasTriggeredAddTab = true
            if (arguments?.getString("action") == ADD_TAB_ACTION) {
                showEditTabDialog(false, null)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The flag is written only while the limit dialog is showing. It is read back in onCreate.
        mActiveTabLimitDialog?.takeIf { it.isShowing }?.let { outState.putBoolean("showActiveTabLimitDialog", true) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mRecyclerView = view.findViewById(ViewIds.recycler_view)
        setupRecyclerView()
        mHideAppInAllAppsTabSwitch = view.findViewById(ViewIds.hide_app_in_all_apps_tab_switch)
        mHideAppInAllAppsTabSwitch?.isChecked = AppPrefs.getInstance().hideAllAppsTabApp
        // A toggle is saved at once. A click on the enclosing row forwards to performClick, so
        // this listener fires there too.
        mHideAppInAllAppsTabSwitch?.setOnCheckedChangeListener { _, isChecked ->
            AppPrefs.getPrefs().setHideAllAppsTabApp(isChecked)
            Launcher.restart = true
        }
        mHideAppInAllAppsTabLayout = view.findViewById(ViewIds.hide_app_in_all_apps_tab_layout)
        mHideAppInAllAppsTabLayout?.setOnClickListener {
            mHideAppInAllAppsTabSwitch?.performClick()
        }
        mHideAllAppsTabLayout = view.findViewById(ViewIds.hide_all_apps_tab_layout)
        mHideAllAppsTabSwitch = mHideAllAppsTabLayout?.findViewById(ViewIds.hide_all_apps_tab_switch)
        mHideAllAppsTabSwitch?.isChecked = AppPrefs.getInstance().hideAllAppsTab
        mHideAllAppsTabSwitch?.setOnCheckedChangeListener { _, isChecked ->
            AppPrefs.getPrefs().setHideAllAppsTab(isChecked)
            Launcher.restart = true
        }
        mHideAllAppsTabLayout?.setOnClickListener {
            mHideAllAppsTabSwitch?.performClick()
        }
        refreshHideAllAppsTabLayoutVisibility()
    }

    private fun setupRecyclerView() {
        // The helper is kept in a field so that each row's move handle can call startDrag on it.
        mRvItemMoveHelper = ItemTouchHelper(RvItemMoveCb()).apply {
            attachToRecyclerView(mRecyclerView)
        }
        mRecyclerView.adapter = TabsAdapter()
    }

    internal fun refreshHideAllAppsTabLayoutVisibility() {
        // Unchecking the switch fires its change listener, which was set earlier in onViewCreated.
        // If the switch was on, this saves false and sets Launcher.restart.
        if (!DrawerTab.hasCustomTabs()) {
            mHideAllAppsTabLayout?.visibility = View.GONE
            mHideAllAppsTabSwitch?.isChecked = false
        } else {
            mHideAllAppsTabLayout?.visibility = View.VISIBLE
        }
        mHideAppInAllAppsTabLayout?.visibility = View.VISIBLE // Always show this option
    }

    private fun showActiveTabLimitDialog() {
        ProActivity.start(requireContext())
    }

    private fun showEditTabDialog(isEdit: Boolean, tab: DrawerTab?) {
        // Only adding is capped; editing is always allowed. Without drawerTabLimit, a list that
        // already holds 3 tabs (the all-apps tab counts) opens ProActivity instead of the dialog.
        if (!isEdit && !AppPrefs.getInstance().drawerTabLimit && mTabs.size >= 3) {
            showActiveTabLimitDialog()
            return
        }
        val dialog = TabEditDialog()
        dialog.setEdit(isEdit)
        dialog.setTab(tab)
        dialog.setListener(this)
        // This tag matches the lookup in onCreate that finds a restored dialog.
        dialog.show(childFragmentManager, TabEditDialog::class.java.simpleName)
    }

    /**
     * The callback is handed mTabs, so the base class reorders the shared list while the user
     * drags.
     */
    inner class RvItemMoveCb : ReorderTouchCallback(mTabs) {
        /**
         * clearView runs when a drag or swipe ends. The list is saved only if isMoved says the
         * order changed.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            viewHolder.itemView.isPressed = false
            if (!isMoved) {
                return
            }
            // Each index is reset to the tab's list position. For example, dragging the third tab
            // to the top gives indices 0, 1 and 2 in the new order.
            mTabs.forEach { tab ->
                tab.index = mTabs.indexOf(tab)
            }
            AppPrefs.getPrefs().setDrawerTabs(mTabs)
            Launcher.restart = true
        }
    }

    inner class TabsAdapter : RecyclerView.Adapter<TabsAdapter.VH>() {
        override fun getItemCount(): Int {
            return mTabs.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = LayoutInflater.from(activity).inflate(LayoutRes.item_drawer_tab, parent, false)
            return VH(view)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            // The all-apps tab shows a localized title and cannot be edited or removed. INVISIBLE
            // keeps the space of its buttons in the row.
            val isAllApps = DrawerTab.isAllAppsTab(mTabs[position])
            if (isAllApps) {
                holder.mTitle.text = getString(StringRes.all_apps)
            } else {
                holder.mTitle.text = mTabs[position].title
            }
            holder.mMenuEdit.visibility = if (isAllApps) View.INVISIBLE else View.VISIBLE
            holder.mMenuRemove.visibility = if (isAllApps) View.INVISIBLE else View.VISIBLE
        }

        /**
         * The listeners are attached once per holder. They look up the tab when they fire, not
         * when the row is bound.
         */
        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val mTitle: TextView = itemView.findViewById(android.R.id.title)
            val mMenuEdit: View = itemView.findViewById(ViewIds.menu_edit)
            val mMenuRemove: View = itemView.findViewById(ViewIds.menu_remove)
            val mMenuMove: View = itemView.findViewById(ViewIds.menu_move)

            init {
                mMenuEdit.setOnClickListener {
                    // adapterPosition is read at click time so the right tab is used after moves
                    // and removals; it is -1 (no tab) while the row is being removed.
                    mTabs.getOrNull(adapterPosition)?.let { showEditTabDialog(true, it) }
                }
                mMenuRemove.setOnClickListener {
                    mTabs.getOrNull(adapterPosition)?.let { deleteTab(it) }
                }
                // A touch on the handle starts the drag at once. Returning true consumes the
                // event.
                mMenuMove.setOnTouchListener { _, _ ->
                    mRvItemMoveHelper.startDrag(this)
                    true
                }
            }

            private fun deleteTab(tab: DrawerTab) {
                // The tab is removed only through the confirm dialog. handleWork holds the
                // fragment, the tab, the adapter and this holder, which are the objects that
                // DeleteTabWorkRunnable and DeleteTabFinishRunnable are built from.
                val handleWork: () -> Unit = DeleteTabOnConfirm(this@DrawerTabSettingsFragment, tab, this@TabsAdapter, this)
                Utilities.showConfirmDialog(activity, getString(StringRes.confirm_delete_tab), handleWork)
            }
        }
    }

    companion object {
        /**
         * This is compared with the "action" argument in onResume.
         */
        const val ADD_TAB_ACTION = "add_new_tab"
        const val ADD_TAB_MENU_ID = 1
    }
}
