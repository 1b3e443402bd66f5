/*
 * Shows a settings list of quick gestures with the action or app bound to each, and lets the user
 * rebind or clear it. onCreate gives GestureActionManager a copy of the launcher's app list, then
 * builds one DisplayItem per gesture from the manager's ids, titles and action map. Tapping a row
 * stores its index in currentSelectedItemIndex and opens AddActionActivity. onActivityResult uses
 * that stored index to apply the chosen app or shortcut action, changing the row in dataList and
 * calling GestureActionManager.setAction. The clear button applies action id -1 to its row at
 * once.
 */
package com.braronor.launcher.settings.fragment

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.launcher3.AppInfo
import com.android.launcher3.LauncherAppState
import com.braronor.launcher.action.AddActionActivity
import gesture.GestureActionManager
import com.braronor.launcher.R.layout as LayoutRes
import com.braronor.launcher.R.string as StringRes
import com.braronor.launcher.R.id as ViewIds
import shortcut.ShortcutAction
import shortcut.ShortcutActions
import java.net.URISyntaxException

/*
    快捷手势——设置界面
 */
class QuickGestureSettingsFragment : BaseSettingsFragment() {

    /**
     * Row index waiting for a picker result; it is set on tap and reset to null only after a
     * result is applied, so a cancelled pick leaves it set.
     */
    private var currentSelectedItemIndex: Int? = null
    private lateinit var recyclerView: RecyclerView
    /**
     * Rows edited in place and redrawn with notifyItemChanged; a row's position is the index
     * passed to setAction.
     */
    private val dataList = ArrayList<DisplayItem>()

    override fun getDisplayBackInActionBar() = true

    override fun getMActionBarTitle() = StringRes.quick_gesture

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copying into a new ArrayList hands the manager a snapshot of all apps before the loop
        // below resolves ComponentName actions with findApp.
        GestureActionManager.getInstance().setAllApps(
            ArrayList(
                LauncherAppState.getInstance(requireContext()).model.allAppsList.data
            )
        )
        val gestureIds = GestureActionManager.getInstance().getGestureIds()
        val gestureTitleArr = GestureActionManager.getInstance().getGestureTitles()
        // Actions are looked up by gesture id, not by position
        val gestureActionMap = GestureActionManager.getInstance().getGestureActions()
        // Titles are paired with ids by position, and a gesture with no entry in the action map
        // gets no row.
        for ((i, id) in gestureIds.withIndex()) {
            val title = gestureTitleArr[i]
            val actionObj = gestureActionMap[id] ?: continue
            var subTitle = "None"
            var icon: Bitmap? = null
            var iconRes: Int? = null
            // A ShortcutAction supplies a drawable resource and a ComponentName supplies the
            // matched app's bitmap; any other type, or an unmatched app, keeps "None" and no icon.
            when (actionObj) {
                is ShortcutAction -> {
                    subTitle = actionObj.title?.toString() ?: "None"
                    iconRes = actionObj.drawableRes
                }
                is ComponentName -> {
                    GestureActionManager.getInstance().findApp(actionObj).also {
                        subTitle = it?.title?.toString() ?: "None"
                        icon = it?.iconBitmap
                    }
                }
            }
            dataList.add(
                DisplayItem(
                    title = title!!,
                    subTitle = subTitle,
                    icon = icon,
                    iconRes = iconRes
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The list is created in code with no layout file, and onViewCreated attaches the adapter.
        recyclerView = RecyclerView(requireContext())
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.adapter = Adapter()
    }

    inner class Adapter : RecyclerView.Adapter<Adapter.VH>() {

        private val mInflater = LayoutInflater.from(context)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val itemView = mInflater.inflate(LayoutRes.panel_preference_item, parent, false)
            return VH(itemView)
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val item = dataList[position]
            holder.title.text = item.title
            holder.subTitle.text = item.subTitle
            // A bitmap wins over a resource; the else branch clears the image so a recycled holder
            // does not keep a previous row's icon.
            when {
                item.iconRes != null && item.icon == null -> {
                    holder.icon.setImageResource(item.iconRes!!)
                }
                item.icon != null -> {
                    holder.icon.setImageBitmap(item.icon)
                }
                else -> {
                    holder.icon.setImageBitmap(null)
                }
            }
        }

        override fun getItemCount(): Int {
            return dataList.size
        }

        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val icon: ImageView
            val title: TextView
            val subTitle: TextView

            init {
                icon = itemView.findViewById(android.R.id.icon)
                title = itemView.findViewById(android.R.id.title)
                // The generic preference row is adapted: the subtitle is forced visible, and the
                // widget frame and divider are hidden.
                subTitle = itemView.findViewById<TextView>(ViewIds.sub_title).apply {
                    visibility = View.VISIBLE
                }
                itemView.findViewById<View>(ViewIds.widget_frame).apply {
                    visibility = View.GONE
                }
                itemView.findViewById<View>(ViewIds.divider).apply {
                    visibility = View.GONE
                }

                // Only the row index is kept; onActivityResult reads it when the picker returns.
                itemView.setOnClickListener {
                    startActivityForResult(
                        AddActionActivity.createIntent(
                            requireContext(),
                            getString(StringRes.add_action),
                            0,
                            0
                        ),
                        REQUEST_CODE_ADD_ACTION
                    )
                    currentSelectedItemIndex = adapterPosition
                }
                // Clearing skips the picker and saves the action for id -1 straight to this row.
                itemView.findViewById<View>(ViewIds.clear).setOnClickListener {
                    val da = ShortcutActions.getAction(-1)
                    updateAction(da, adapterPosition)
                }
            }

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any non-OK result returns here, before the pending index is touched.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == REQUEST_CODE_ADD_ACTION) {
            data ?: return
            // When both extras are present, the app result is handled and the action result is
            // ignored.
            if (data.hasExtra("chosen_app")) {
                handlerChosenApp(data)
            } else if (data.hasExtra("chosen_action")) {
                val actionId = data.getIntExtra("chosen_action", -1)
                // -1 is the default for a missing extra, so nothing is applied; the bounds check
                // below guards against a stale index.
                if (actionId == -1) return
                val index = currentSelectedItemIndex ?: return
                if (index < 0 || index >= dataList.size) return
                val da = ShortcutActions.getAction(actionId)!!
                updateAction(da, index)
                currentSelectedItemIndex = null

            }
        }
    }

    /**
     * The "chosen_app" extra is parsed as an intent URI; an empty or malformed string, or one with
     * no component, changes nothing. The component is matched against each launcher app's
     * targetComponent.
     */
    private fun handlerChosenApp(data: Intent) {
        val uri = data.getStringExtra("chosen_app")
        if (TextUtils.isEmpty(uri)) return
        val intent = try {
            Intent.parseUri(uri, 0)
        } catch (e: URISyntaxException) {
            return
        }
        if (intent.component == null) return
        val app =
            ArrayList(
                LauncherAppState.getInstance(requireContext()).model.allAppsList.data
            ).find {
                intent.component == it.targetComponent
            } ?: return
        val index = currentSelectedItemIndex ?: return
        if (index < 0 || index >= dataList.size) return
        // Only the subtitle and bitmap change; iconRes is left as it was, and onBindViewHolder
        // shows the bitmap whenever it is non-null.
        dataList[index].apply {
            subTitle = app.title.toString()
            icon = app.iconBitmap
        }
        recyclerView.adapter?.notifyItemChanged(index)
        GestureActionManager.getInstance().setAction(index, app)
        currentSelectedItemIndex = null
    }

    /**
     * Setting icon to null makes onBindViewHolder fall back to iconRes. For example, a row showing
     * an app bitmap switches to the action's drawable here, and the action's id is saved for this
     * position.
     */
    private fun updateAction(da: ShortcutAction, position: Int) {
        dataList[position].apply {
            subTitle = da.title?.toString() ?: "None"
            icon = null
            iconRes = da.drawableRes
        }
        recyclerView.adapter?.notifyItemChanged(position)
        GestureActionManager.getInstance().setAction(position, da.actionId)
    }

    companion object {
        const val REQUEST_CODE_ADD_ACTION = 1
    }

    /**
     * Mutable fields let the fragment update a row in place and then redraw only that position.
     */
    data class DisplayItem(
        val title: String,
        var subTitle: String,
        var icon: Bitmap?,
        var iconRes: Int?,
    )

}
