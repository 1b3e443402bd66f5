/*
 * Lets the user choose which apps to hide, from a list of every app including those already
 * hidden, and applies the choice only when the confirm view is tapped. Each checkbox toggle
 * updates mHideApps, the current checked set, and one of two pending lists: apps to unhide and
 * apps to hide. Confirm passes snapshots of the pending lists to Utilities.showLoadingDialog,
 * where r1 writes the hidden flags and r2 flags a launcher restart and leaves the screen. The
 * three lists are saved as component names in onSaveInstanceState and matched back onto the sorted
 * full list in onCreate. A separate switch flips privacy mode only after DeviceAuthenticator
 * reports success, and is reverted otherwise.
 */
package com.braronor.launcher.settings.fragment

import android.app.AlertDialog
import android.content.ComponentName
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.launcher3.AppInfo
import com.android.launcher3.IconCache
import com.android.launcher3.ItemInfoWithIcon
import com.android.launcher3.Launcher
import com.android.launcher3.LauncherAppState
import com.android.launcher3.Utilities
import com.android.launcher3.allapps.AppInfoComparator

import app.iconedit.DeviceAuthenticator

import prefs.AppPrefs

import com.braronor.launcher.R.layout as LayoutRes
import com.braronor.launcher.R.string as StringRes
import com.braronor.launcher.R.id as ViewIds

import shortcut.ShortcutActions

import java.util.ArrayList
import java.util.Collections

class HideAppSettingsFragment : BaseSettingsFragment(), View.OnClickListener {
    /**
     * Apps that were hidden and have since been unchecked; an app is never in both this and
     * mNeedAddApps, because each toggle first tries to cancel an opposite pending change.
     */
    private val mNeedRemoveApps = ArrayList<AppInfo>()
    private val mNeedAddApps = ArrayList<AppInfo>()
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mTvConfirm: TextView
    lateinit var mSwPrivacy: SwitchCompat
    /**
     * Every app, hidden ones included, sorted in onCreate; adapter positions index straight into
     * this list.
     */
    private lateinit var mAllApps: MutableList<AppInfo>
    /**
     * Once state has been saved, and until the screen resumes, popping the back stack through
     * onBackPressed is not allowed, so r2 finishes the activity instead.
     */
    private var calledOnSaveInstanceState = false
    /**
     * Working set of checked apps, taken from the model's hidden list on a fresh start or rebuilt
     * from saved component names; the confirm label shows its size.
     */
    private lateinit var mHideApps: MutableList<AppInfo>

    /**
     * Opened from the info icon; the only button just dismisses the dialog.
     */
    private fun privacyModeInfoDialog() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(StringRes.h3)
        builder.setMessage(StringRes.i3)
        builder.setPositiveButton(StringRes.d0) { d, _ -> d.dismiss() }
        builder.show()
    }

    private fun setConfirmBtnText() {
        // Called after every toggle so the count on the confirm view stays equal to
        // mHideApps.size.
        mTvConfirm.text = getString(StringRes.e0, mHideApps.size)
    }

    override fun onClick(v: View) {
        // Snapshots, so toggles made while the loading dialog is up cannot change the lists r1
        // iterates.
        val nra = ArrayList(mNeedRemoveApps)
        val naa = ArrayList(mNeedAddApps)

        // Unhides before it hides, setting both the stored flag in customAppData and isHide on the
        // AppInfo, then calls updateHide so the model's list picks up the new flags.
        val r1 = Runnable {
            for (ai in nra) {
                LauncherAppState.getInstance(context).customAppData.setHidden(ai, false)
                ai.isHide = false
            }
            for (ai in naa) {
                LauncherAppState.getInstance(context).customAppData.setHidden(ai, true)
                ai.isHide = true
            }
            LauncherAppState.getInstance(context).model.allAppsList.updateHide()
        }

        val r2 = Runnable {
            Launcher.restart = true
            if (!calledOnSaveInstanceState) {
                activity?.onBackPressed()
            } else {
                activity?.finish()
            }
        }

        Utilities.showLoadingDialog(context, r1, r2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full list includes hidden apps so they can be unchecked; it is sorted in place
        // before any position is used.
        mAllApps = LauncherAppState.getInstance(context).model.allAppsList.allAppsContainsHide
        Collections.sort(mAllApps, AppInfoComparator.getInstance(context))

        // 重建时从保存的状态恢复列表
        if (savedInstanceState != null) {
            // Saved names are matched against mAllApps, so a name with no matching app is dropped;
            // a missing saved list counts as empty.
            val hideApps = ArrayList<AppInfo>()
            val nra = savedInstanceState.getParcelableArrayList<ComponentName>("needRemoveCns")
            val naa = savedInstanceState.getParcelableArrayList<ComponentName>("needAddCns")
            val hideCns = savedInstanceState.getParcelableArrayList<ComponentName>("hideCns")
            for (ai in mAllApps) {
                if (nra != null && nra.contains(ai.componentName)) {
                    mNeedRemoveApps.add(ai)
                }
                if (naa != null && naa.contains(ai.componentName)) {
                    mNeedAddApps.add(ai)
                }
                if (hideCns != null && hideCns.contains(ai.componentName)) {
                    hideApps.add(ai)
                }
            }
            mHideApps = hideApps
        } else {
            mHideApps = LauncherAppState.getInstance(context).model.allAppsList.hideApps
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(LayoutRes.fragment_hide_app_settings, container, false)
        mRecyclerView = view.findViewById(ViewIds.y1)
        mTvConfirm = view.findViewById(ViewIds.c)
        mSwPrivacy = view.findViewById(ViewIds.g2)
        mTvConfirm.setOnClickListener(this)
        view.findViewById<ImageView>(ViewIds.L0).setOnClickListener { privacyModeInfoDialog() }
        return view
    }

    override fun onResume() {
        super.onResume()
        // The screen is live again, so r2 may pop back normally; the switch is also re-read so it
        // matches the stored mode each time the screen returns.
        calledOnSaveInstanceState = false
        mSwPrivacy.isChecked = AppPrefs.getInstance().privacyMode
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        calledOnSaveInstanceState = true
        // AppInfo itself is not put in the bundle, only component names, under the same keys
        // onCreate reads back.
        ArrayList<ComponentName>().let {
            for (info in mNeedRemoveApps) {
                it.add(info.componentName)
            }
            outState.putParcelableArrayList("needRemoveCns", it)
        }
        ArrayList<ComponentName>().let {
            for (info in mNeedAddApps) {
                it.add(info.componentName)
            }
            outState.putParcelableArrayList("needAddCns", it)
        }
        ArrayList<ComponentName>().let {
            for (info in mHideApps) {
                it.add(info.componentName)
            }
            outState.putParcelableArrayList("hideCns", it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter reads mAllApps and mHideApps, which onCreate has already filled.
        mRecyclerView.adapter = Adapter()

        setConfirmBtnText()
        mSwPrivacy.isChecked = AppPrefs.getInstance().privacyMode
        // Acts only when the switch differs from the stored mode. Reverting the switch after a
        // failure therefore re-enters this listener with equal values and starts no second prompt.
        mSwPrivacy.setOnCheckedChangeListener { buttonView, isChecked ->
            val mode = AppPrefs.getInstance().privacyMode
            if (mode != isChecked) {
                val authenticator = DeviceAuthenticator(this)
                authenticator.authenticateInFragment(object : DeviceAuthenticator.AuthCallback {
                    override fun onResponse(success: Boolean) {
                        if (success) {
                            // Flips the stored value instead of writing isChecked, then re-runs
                            // ShortcutActions.init.
                            AppPrefs.getPrefs().setPrivacyMode(!AppPrefs.getInstance().privacyMode)
                            ShortcutActions.init()
                        } else mSwPrivacy.isChecked = !isChecked
                    }

                    override fun onError() {
                        // Error is treated like a failed check: the switch goes back to its
                        // previous state.
                        mSwPrivacy.isChecked = !isChecked
                    }
                })
            }
        }
    }

    override fun getMActionBarTitle() = StringRes.j1

    override fun getDisplayBackInActionBar() = true

    /**
     * One row per entry of mAllApps; a row is checked exactly when its app is in mHideApps.
     */
    inner class Adapter : RecyclerView.Adapter<Adapter.VH>() {
        override fun getItemCount(): Int {
            return mAllApps.size
        }

        override fun onBindViewHolder(holder: VH, position: Int) {
            val ai = mAllApps[position]
            holder.mIcon.setImageBitmap(ai.iconBitmap)
            holder.mTitle.text = ai.title
            holder.mCheckBox.isChecked = mHideApps.contains(ai)

            // Rows first show whatever bitmap the AppInfo holds, then may ask for a better one.
            verifyHighRes(ai, holder)
        }

        /**
         * Cancels any request left from the app this holder showed before, so that result cannot
         * land on the new row. Only low-res icons trigger a background update, which reports back
         * through reapplyItemInfo.
         */
        private fun verifyHighRes(info: AppInfo, holder: VH) {
            holder.mIconLoadRequest?.let {
                it.cancel()
                holder.mIconLoadRequest = null
            }
            if (info.usingLowResIcon) {
                holder.mIconLoadRequest = context
                    .let { LauncherAppState.getInstance(it).iconCache }
                    .updateIconInBackground(holder, info)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val view = LayoutInflater.from(context).inflate(LayoutRes.item_hide_app, parent, false)
            return VH(view)
        }

        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView),
            IconCache.ItemInfoUpdateReceiver {
            lateinit var mIcon: ImageView
            lateinit var mTitle: TextView
            lateinit var mCheckBox: CheckBox
            var mIconLoadRequest: IconCache.IconLoadRequest? = null

            init {
                mIcon = itemView.findViewById(android.R.id.icon)
                mTitle = itemView.findViewById(android.R.id.title)
                mCheckBox = itemView.findViewById(android.R.id.checkbox)

                // A tap anywhere on the row toggles the checkbox and runs its listener.
                itemView.setOnClickListener {
                    mCheckBox.performClick()
                }

                // Example: a hidden app is unchecked, so it leaves mHideApps and goes into
                // mNeedRemoveApps; checking it again removes it from mNeedRemoveApps and adds
                // nothing to mNeedAddApps. Bind-time setChecked matches mHideApps, so it changes
                // no list.
                mCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                    val ai = mAllApps[adapterPosition]
                    if (mHideApps.contains(ai)) {
                        if (!isChecked) {
                            mHideApps.remove(ai)
                            if (!mNeedAddApps.remove(ai)) {
                                mNeedRemoveApps.add(ai)
                            }
                        }
                    } else {
                        if (isChecked) {
                            mHideApps.add(ai)
                            if (!mNeedRemoveApps.remove(ai)) {
                                mNeedAddApps.add(ai)
                            }
                        }
                    }
                    setConfirmBtnText()
                }
            }

            override fun reapplyItemInfo(ii: ItemInfoWithIcon?) {
                // Receives the icon requested in verifyHighRes; a null item clears the image.
                mIcon.setImageBitmap(ii?.iconBitmap)
            }
        }
    }
}
