/*
 * Lists the installed icon packs in a settings screen and applies the one the user taps. onCreate
 * builds iconPackList from the launcher activities IconTheme reports. It adds an entry for this
 * app as the default pack, moves the applied entry to the top, and inserts two null header rows.
 * The inner Adapter derives each row's type from those fixed positions and binds headers, the
 * default pack and the other packs. Taps go to ProActivity for non-pro users, or to setIconPack,
 * which clears the icon cache, stores the choice and restarts the app off the main thread.
 */
package com.braronor.launcher.settings.fragment

import android.app.ProgressDialog
import android.content.pm.ActivityInfo
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.launcher3.LauncherAppState
import com.android.launcher3.Utilities
import com.android.launcher3.graphics.IconShapeOverride
import com.android.launcher3.util.Themes
import com.braronor.launcher.base.LauncherApp
import com.braronor.launcher.pro.BillingManager
import com.braronor.launcher.pro.ProActivity
import com.braronor.launcher.theme.IconTheme

import prefs.AppPrefs

import com.braronor.launcher.R.layout as LayoutRes
import com.braronor.launcher.R.string as StringRes
import com.braronor.launcher.R.id as ViewIds

class IconPackSettingsFragment : BaseSettingsFragment() {
    /**
     * The row type values double as positions: the applied header sits at index 0 and the other
     * header at index 2, which is TYPE_ICON_PACK's value.
     */
    companion object {
        const val TYPE_APPLIED_CATEGORY = 0
        const val TYPE_OTHER_CATEGORY = 1
        const val TYPE_ICON_PACK = 2
    }

    /**
     * After onCreate the list reads [header, applied, header, others...]. For packs A and B with B
     * applied: [A,B] becomes [D,A,B] once the default D is added, then [B,D,A] after moving B,
     * then [null,B,D,A], and finally [null,B,null,D,A].
     */
    private lateinit var iconPackList: MutableList<ActivityInfo?>
    private lateinit var recyclerView: RecyclerView
    /**
     * Holds the entry whose packageName matches the stored iconPack pref, or the default entry
     * when none matches.
     */
    private var appliedInfo: ActivityInfo? = null

    override fun getDisplayBackInActionBar(): Boolean = true
    override fun getMActionBarTitle(): Int = StringRes.icon_pack

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        iconPackList = IconTheme.getLauncherActivities() as MutableList<ActivityInfo?>
        val defaultActivity = ActivityInfo()
        defaultActivity.packageName = context?.packageName
        // The default entry carries only a packageName; the adapter recognises it by comparing
        // that with the context's package name.
        iconPackList.add(0, defaultActivity)

        val appliedPkg = AppPrefs.getPrefs().iconPack
        for (info in iconPackList) {
            if (TextUtils.equals(appliedPkg, info?.packageName)) {
                appliedInfo = info
                break
            }
        }
        // When the stored pref matches no listed pack, it is reset to this app's package so the
        // pref and the list agree.
        if (appliedInfo == null) {
            AppPrefs.getPrefs().iconPack = context?.packageName
            appliedInfo = defaultActivity
        }
        // remove and add it to the top of list
        iconPackList.remove(appliedInfo)
        iconPackList.add(0, appliedInfo)

        // header rows for the applied and the other category
        iconPackList.add(0, null)
        // Index 2 lands after the first header and the applied entry, so getItemViewType maps this
        // position to TYPE_OTHER_CATEGORY.
        iconPackList.add(TYPE_ICON_PACK, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        recyclerView = RecyclerView(requireContext())
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        return recyclerView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView.adapter = Adapter()
    }

    private fun setIconPack(packageName: String?) {
        // The dialog is indeterminate and not cancelable, and this method never dismisses it.
        ProgressDialog.show(
            context, null, context?.getString(StringRes.applying_icon_pack),
            true, false
        )
        // Cache clearing and the pref write run on a pool thread, so the UI thread only shows the
        // dialog.
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            LauncherAppState.getInstance(context).iconCache.clear()
            AppPrefs.getPrefs().iconPack = packageName
            try {
                // An interrupted sleep is ignored and the restart still happens.
                Thread.sleep(1000)
            } catch (e: Exception) {
            }
            Utilities.restartApp()
        }
    }

    /**
     * The package name is unused: every non-pro tap opens ProActivity the same way.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun showAdDialog(packageName: String) {
        ProActivity.start(requireContext())
    }

    inner class Adapter : RecyclerView.Adapter<Adapter.VH>() {

        var inflater: LayoutInflater = LayoutInflater.from(context)
        val pm = context?.packageManager

        override fun getItemCount(): Int = iconPackList.size

        /**
         * Types depend only on position, so this relies on the header slots that onCreate fixed at
         * 0 and 2.
         */
        override fun getItemViewType(position: Int): Int = when (position) {
            TYPE_APPLIED_CATEGORY -> TYPE_APPLIED_CATEGORY
            TYPE_ICON_PACK -> TYPE_OTHER_CATEGORY
            else -> TYPE_ICON_PACK
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val v = inflater.inflate(LayoutRes.item_icon_pack, parent, false)
            return VH(v)
        }

        override fun onBindViewHolder(
            holder: VH, position: Int
        ) {
            // Without a PackageManager, for example with no context, the row is left unbound.
            if (pm == null) return

            // Holders are recycled, so the action view is hidden first and only the default row
            // shows it again.
            holder.action.visibility = View.GONE
            if (getItemViewType(position) == TYPE_APPLIED_CATEGORY) {
                holder.name.setText(StringRes.applied)
                holder.name.setTextColor(Themes.getColorAccent(context))
                holder.icon.visibility = View.GONE
                holder.itemView.isClickable = false
                return
            } else if (getItemViewType(position) == TYPE_OTHER_CATEGORY) {
                holder.name.setText(StringRes.other)
                holder.name.setTextColor(Themes.getColorAccent(context))
                holder.icon.visibility = View.GONE
                holder.itemView.isClickable = false
                return
            }
            holder.icon.visibility = View.VISIBLE

            val info = iconPackList[position]
            // The default pack row shows this app's own icon and offers the shape action only
            // where IconShapeOverride supports it.
            if (info != null && TextUtils.equals(context?.packageName, info.packageName)) {
                holder.name.setText(StringRes.default_icon_pack)
                holder.icon.setImageDrawable(context?.applicationInfo?.loadIcon(pm))
                if (IconShapeOverride.isSupported(context)) {
                    holder.action.visibility = View.VISIBLE
                }
                return
            }
            holder.name.text = info?.loadLabel(pm)
            holder.name.setTextColor(Themes.getAttrColor(context, android.R.attr.textColorPrimary))
            holder.icon.setImageDrawable(info?.loadIcon(pm))
            holder.itemView.isClickable = true
        }

        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val name: TextView = itemView.findViewById(android.R.id.title)
            val icon: ImageView = itemView.findViewById(android.R.id.icon)
            val action: View = itemView.findViewById(ViewIds.action)

            init {
                itemView.setOnClickListener {
                    // Header rows ignore taps.
                    if (getItemViewType(adapterPosition) != TYPE_ICON_PACK) return@setOnClickListener
                    val info = iconPackList[adapterPosition]
                    // A null entry falls back to the launcher's own package name.
                    val packageName = if (info == null) LauncherApp.getInstance().packageName else info.packageName

                    // Tapping the pack that is already applied does nothing.
                    if (TextUtils.equals(packageName, appliedInfo?.packageName)) return@setOnClickListener
                    if (!BillingManager.getInstance().isPro()) {
                        showAdDialog(info!!.packageName)
                    } else {
                        setIconPack(packageName)
                    }
                }
                // Opens the icon shape chooser.
                action.setOnClickListener {
                    IconShapeOverride.showChooseShapeDialog(context)
                }
            }
        }
    }
}
