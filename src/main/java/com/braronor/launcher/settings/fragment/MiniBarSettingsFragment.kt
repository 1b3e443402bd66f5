/*
 * Edits the ordered list of mini bar entries, which mixes ShortcutAction objects and installed
 * apps, plus two mini bar switches. onCreate loads the stored order and turns each stored
 * ComponentName into the matching AppInfo from the launcher's app list, dropping anything it
 * cannot resolve. The adapter and the drag callback both read and change that same list. Every
 * add, removal or finished move writes the whole list back through setShortcutItems and sets
 * Launcher.restart. New entries arrive in onActivityResult after the menu item opens
 * AddActionActivity; a chosen app is added only for pro users, and other users are sent to
 * ProActivity.
 */
package com.braronor.launcher.settings.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.android.launcher3.AppInfo
import com.android.launcher3.Launcher
import com.android.launcher3.LauncherAppState
import com.braronor.launcher.action.AddActionActivity
import com.braronor.launcher.pro.BillingManager
import com.braronor.launcher.pro.ProActivity
import com.braronor.launcher.view.ReorderTouchCallback

import prefs.AppPrefs

import java.net.URISyntaxException

import com.braronor.launcher.R.layout as LayoutRes
import com.braronor.launcher.R.string as StringRes
import com.braronor.launcher.R.id as ViewIds

import shortcut.ShortcutAction
import shortcut.ShortcutActions

class MiniBarSettingsFragment : BaseSettingsFragment() {

    private var isVisibleForUser = false
    /**
     * After onCreate this holds only ShortcutAction and AppInfo items, and adapter positions index
     * straight into it. onCreate must reassign it before onViewCreated builds RvItemMoveCb,
     * because the callback keeps whatever list it is handed at construction.
     */
    private lateinit var mMiniBarActions: MutableList<Any>
    /**
     * Copy of the launcher's all-apps data taken once in onCreate; both the component lookup here
     * and handlerChosenApp search it.
     */
    private lateinit var mAllApps: List<AppInfo>
    private lateinit var mAdapter: Adapter
    private lateinit var mRvItemMoveHelper: ItemTouchHelper
    private lateinit var mSwitch: SwitchCompat
    private lateinit var mSwitchAutoClose: SwitchCompat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMiniBarActions = ShortcutActions.getOrderedActions()
        mAllApps = ArrayList(
            LauncherAppState.getInstance(requireContext()).model.allAppsList.data
        )

        val allApps = mAllApps
        // Keyed by target component so each stored ComponentName resolves in one lookup; if two
        // apps share a component, the later one wins.
        val componentAppMap = HashMap<ComponentName, AppInfo>()
        allApps.forEach {
            componentAppMap[it.targetComponent] = it
        }
        // Stored entries are either actions or app components; components are resolved to installed apps
        mMiniBarActions = mMiniBarActions.mapNotNull {
            // A component with no installed app maps to null and is dropped, as is any entry of
            // another type, so those entries vanish from storage on the next write.
            when (it) {
                is ShortcutAction -> return@mapNotNull it
                is ComponentName -> return@mapNotNull componentAppMap[it]
                else -> return@mapNotNull null
            }
        }.toMutableList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutRes.fragment_mini_bar_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rv = view.findViewById<RecyclerView>(ViewIds.recycler_view)
        rv.isNestedScrollingEnabled = false
        mAdapter = Adapter()
        rv.adapter = mAdapter
        // The helper must exist before any row is bound, since each VH's drag-handle listener
        // calls startDrag on it.
        mRvItemMoveHelper =
            ItemTouchHelper(RvItemMoveCb())
        mRvItemMoveHelper.attachToRecyclerView(rv)

        mSwitch = view.findViewById(ViewIds.switch_enable)
        mSwitch.isChecked = AppPrefs.getInstance().minibarEnabled
        // Each toggle is saved at once and marks Launcher.restart.
        mSwitch.setOnCheckedChangeListener { _, isChecked ->
            AppPrefs.getPrefs().setMinibarEnabled(isChecked)
            Launcher.restart = true
        }
        // Tapping the row flips the switch, which fires the listener above.
        view.findViewById<View>(ViewIds.switch_enable_container)
            .setOnClickListener { mSwitch.isChecked = !mSwitch.isChecked }

        mSwitchAutoClose = view.findViewById(ViewIds.switch_auto_close)
        mSwitchAutoClose.isChecked = AppPrefs.getInstance().minibarAutoClose
        mSwitchAutoClose.setOnCheckedChangeListener { _, isChecked ->
            AppPrefs.getPrefs().setMinibarAutoClose(isChecked)
            Launcher.restart = true
        }
        // performClick toggles the switch and so runs the same change listener.
        view.findViewById<View>(ViewIds.auto_close_container).setOnClickListener {
            mSwitchAutoClose.performClick()
        }
    }

    override fun getMActionBarTitle(): Int {
        return StringRes.mini_bar_settings
    }

    override fun getDisplayBackInActionBar(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a RESULT_OK reply to REQUEST_CODE_ADD_ACTION is handled; if both extras are
        // present, the app choice wins.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_CODE_ADD_ACTION -> {
                if (data != null) {
                    if (data.hasExtra("chosen_app")) {
                        handlerChosenApp(data)
                    } else if (data.hasExtra("chosen_action")) {
                        val action = data.getIntExtra("chosen_action", -1)
                        // -1 is the default for a missing extra, so nothing is added.
                        if (action == -1) {
                            return
                        }
                        val bubbleTextViewAction = ShortcutActions.getAction(action)
                        mMiniBarActions.add(bubbleTextViewAction)
                        AppPrefs.getPrefs().setShortcutItems(mMiniBarActions)
                        // The action is appended, so after the add the new row is at itemCount -
                        // 1; a list of 3 becomes 4 and row 3 is inserted.
                        mAdapter.notifyItemInserted(mAdapter.itemCount - 1)
                        Launcher.restart = true
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // ADD_TAB_MENU_ID and REQUEST_CODE_ADD_ACTION are both 1, but one is a menu item id and
        // the other a request code, so they never meet.
        val actionBar = menu.add(0, ADD_TAB_MENU_ID, 0, StringRes.add_action)
        actionBar?.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // super runs for every item, but its result is ignored for the add item, which always
        // reports handled.
        val out = super.onOptionsItemSelected(item)
        if (item.itemId == ADD_TAB_MENU_ID) {
            startActivityForResult(
                AddActionActivity.createIntent(
                    requireContext(),
                    getString(StringRes.add_action),
                    0,
                    0
                ),
                REQUEST_CODE_ADD_ACTION
            )
            return true
        }
        return out
    }

    override fun onResume() {
        super.onResume()
        isVisibleForUser = true
    }

    override fun onPause() {
        super.onPause()
        isVisibleForUser = false
    }

    /**
     * The extra holds an intent URI. An empty string, a parse error, a missing component or no
     * matching app in the mAllApps snapshot each end the runnable with no change.
     */
    private fun handlerChosenApp(data: Intent) {
        val runnable = Runnable {
            val uri = data.getStringExtra("chosen_app")
            if (TextUtils.isEmpty(uri)) {
                return@Runnable
            }
            val intent: Intent? = try {
                android.content.Intent.parseUri(uri, 0)
            } catch (e: URISyntaxException) {
                return@Runnable
            }
            if (intent == null) {
                return@Runnable
            }
            if (intent.component == null) {
                return@Runnable
            }
            val appInfo = mAllApps.firstOrNull { intent.component == it.targetComponent }
                ?: return@Runnable
            mMiniBarActions.add(appInfo)
            AppPrefs.getPrefs().setShortcutItems(mMiniBarActions)
            mAdapter.notifyItemInserted(mAdapter.itemCount - 1)
            Launcher.restart = true
        }
        // Adding apps is a pro feature
        if (!BillingManager.getInstance().isPro()) {
            showAdDialog(runnable)
        } else {
            runnable.run()
        }
    }

    /**
     * Opens ProActivity without running the runnable, so a non-pro user's chosen app is not added.
     */
    private fun showAdDialog(runnable: Runnable) {
        val context = requireContext()
        ProActivity.start(context)
    }

    /**
     * Reads mMiniBarActions directly, so every change to the list has to be followed by the
     * matching notify call.
     */
    inner class Adapter : RecyclerView.Adapter<Adapter.VH>() {

        private val mInflater: LayoutInflater = LayoutInflater.from(context)

        override fun getItemCount(): Int {
            return mMiniBarActions.size
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = mMiniBarActions[position]
            var checkBoxEnabled = false
            when (item) {
                is AppInfo -> {
                    val appInfo = item
                    holder.icon.setImageBitmap(appInfo.iconBitmap)
                    holder.title.text = appInfo.title
                }
                is ShortcutAction -> {
                    val action = item
                    holder.icon.setImageResource(action.drawableRes)
                    holder.title.text = action.title
                    // Only the action whose id is -2 shows the checkbox, and that row hides its
                    // remove button, so it cannot be deleted from this screen.
                    checkBoxEnabled = action.actionId == -2
                }
            }
            // INVISIBLE rather than GONE keeps the row's layout the same whichever control is
            // shown.
            holder.checkbox.visibility =
                if (checkBoxEnabled) View.VISIBLE else View.INVISIBLE
            holder.remove.visibility = if (checkBoxEnabled) View.INVISIBLE else View.VISIBLE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = mInflater.inflate(LayoutRes.item_mini_bar_action, parent, false)
            return VH(view)
        }

        @SuppressLint("ClickableViewAccessibility")
        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val icon = itemView.findViewById<ImageView>(android.R.id.icon)
            val title = itemView.findViewById<TextView>(android.R.id.title)
            val action = itemView.findViewById<ImageView>(ViewIds.drag_handle)
            val checkbox = itemView.findViewById<CheckBox>(ViewIds.checkbox)
            val remove = itemView.findViewById<ImageView>(ViewIds.remove)

            init {
                // Starts a drag as soon as the handle is pressed; returning true consumes every
                // touch event on the handle.
                action.setOnTouchListener { _: View?, event: MotionEvent ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        mRvItemMoveHelper.startDrag(this)
                    }
                    true
                }
                remove.setOnClickListener {
                    // adapterPosition is -1 while the holder is not bound to a position, so taps
                    // at such a time are ignored.
                    if (adapterPosition >= 0 && adapterPosition < mMiniBarActions.size) {
                        mMiniBarActions.removeAt(adapterPosition)
                        AppPrefs.getPrefs().setShortcutItems(mMiniBarActions)
                        notifyItemRemoved(adapterPosition)
                        Launcher.restart = true
                    }
                }
                // Set once when the holder is created, not on each bind; changes are saved through
                // setShowMinibarEdit.
                checkbox.isChecked = AppPrefs.getInstance().minibarEditable
                checkbox.setOnCheckedChangeListener { _, isChecked ->
                    AppPrefs.getPrefs().setShowMinibarEdit(isChecked)
                    Launcher.restart = true
                }
            }
        }
    }

    /**
     * Shares the fragment's list so that moves made by ReorderTouchCallback are what gets saved.
     * clearView runs when a drag ends, and it writes only if isMoved reports a move, so pressing
     * the handle without dragging saves nothing.
     */
    inner class RvItemMoveCb : ReorderTouchCallback(mMiniBarActions) {
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            viewHolder.itemView.isPressed = false
            if (!isMoved) {
                return
            }
            AppPrefs.getPrefs().setShortcutItems(mMiniBarActions)
            Launcher.restart = true
        }
    }

    companion object {
        const val REQUEST_CODE_ADD_ACTION = 1
        const val ADD_TAB_MENU_ID = 1
    }
}
