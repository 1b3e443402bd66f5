/*
 * Settings screen for choosing a page-transition effect: a RecyclerView lists PageEffects.effects
 * with the current one checked, and an endless ViewPager of previews plays the chosen transformer.
 * Tapping a row stores the new index in the fragment field and in PageEffects, moves the pager one
 * page so the effect is shown, and sets Launcher.restart. This only happens when canUseEffects
 * allows it; otherwise the tap opens ProActivity. When effects are locked and the user is not pro,
 * an interstitial is loaded in onCreateView and shown on the first back press, after which that
 * back press is issued again.
 */
package com.braronor.launcher.settings.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.CheckedTextView
import android.widget.FrameLayout
import android.widget.Scroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import adconfig.AdUnitIds
import analytics.EventReporter
import app.iconedit.ThreadUtils
import com.android.launcher3.Launcher
import com.android.launcher3.Utilities
import com.braronor.launcher.pro.BillingManager
import com.braronor.launcher.pro.ProActivity
import prefs.AppPrefs
import com.braronor.launcher.R.layout as LayoutRes
import com.braronor.launcher.R.string as StringRes
import com.braronor.launcher.R.id as ViewIds
import ui.widget.PageEffects
import ui.widget.PagePreviewView
import ads.AdLoader
import ads.AdShowListener
import ads.InterstitialReadyCallback
import ads.RevenueInfo
import ads.InsertAdLoadListener

class EffectsSettingsFragment : BaseSettingsFragment() {

    /**
     * Has no fields of its own; onBindViewHolder casts itemView straight to CheckedTextView, so
     * item_effect must have one as its root.
     */
    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getMActionBarTitle(): Int {
        return StringRes.effects_title
    }

    override fun getDisplayBackInActionBar(): Boolean {
        return true
    }

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mViewPager: ViewPager

    /**
     * Read once from PageEffects when the fragment is built; the row click handler updates it and
     * writes it back with setSelectedIndex.
     */
    private var selectedIndex = PageEffects.getSelectedIndex()

    /**
     * True from onResume until onPause.
     */
    private var isVisibleForUser = false

    /**
     * Set only once the interstitial has loaded; while it is null, onBackPressed returns false and
     * back works as usual.
     */
    var insertAdOnBack: InterstitialReadyCallback? = null

    private fun loadInsertAd() {
        // The ad is requested only for users who are neither pro nor allowed to use effects; for
        // everyone else insertAdOnBack stays null.
        if (!BillingManager.getInstance().isPro() && !AppPrefs.getRuntimePrefs().canUseEffects()) {
            AdLoader.loadInsert(
                requireContext(),
                AdUnitIds.effectsInsertId(),
                object : InsertAdLoadListener {
                    override fun onAdRevenue(revenueInfo: RevenueInfo) {
                        EventReporter.reportRevenue(revenueInfo)
                    }

                    override fun onInsertLoaded(insertAd: InterstitialReadyCallback) {
                        insertAdOnBack = insertAd
                    }
                })
        }
    }

    /**
     * Returning true consumes the back press while the ad is shown; returning false lets the
     * normal back handling run.
     */
    override fun onBackPressed(): Boolean {
        if (AppPrefs.getRuntimePrefs().isUnlockAll ||
            AppPrefs.getRuntimePrefs().canUseEffects()
        ) {
            return false
        }
        val insertAd = insertAdOnBack ?: return false
        // Cleared before showing, so the back press issued again below finds null and returns
        // false instead of showing the ad a second time.
        insertAdOnBack = null
        insertAd.show(requireActivity(), object : AdShowListener {
            override fun onShow() {
                // Repeats the back press 100 ms after the ad appears; isBadParent guards
                // requireActivity, which throws once the fragment is detached.
                ThreadUtils.postDelayed({
                    if (!isBadParent()) {
                        requireActivity().onBackPressed()
                    }
                }, 100)
            }

            override fun onClose() {

            }

            // If the ad cannot be shown, back is repeated at once so the user still leaves the
            // screen.
            override fun onFailedToShow(reason: String?) {
                if (!isBadParent()) {
                    requireActivity().onBackPressed()
                }
            }
        })
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        loadInsertAd()
        return inflater.inflate(LayoutRes.fragment_effects, container, false)
    }

    override fun onPause() {
        super.onPause()
        isVisibleForUser = false
    }

    override fun onResume() {
        super.onResume()
        isVisibleForUser = true
    }

    // Replaces the pager's scroller (field "mScroller") with one that always scrolls for 500 ms
    private fun setupViewPagerScrollSpeed() {
        val field = ViewPager::class.java.getDeclaredField("mScroller")
        field.isAccessible = true
        val scroller: Scroller = object : Scroller(context, AccelerateDecelerateInterpolator()) {
            override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
                super.startScroll(startX, startY, dx, dy, 500)
            }

            // ViewPager's own smooth scrolling calls this five-argument overload with its computed
            // duration, so overriding it is what makes the fixed duration apply.
            override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
                super.startScroll(startX, startY, dx, dy, 500)
            }
        }
        // Kotlin's indexed set on a Field calls Field.set(mViewPager, scroller); mViewPager must
        // already be assigned, which is why onViewCreated finds it first.
        field[mViewPager] = scroller
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mRecyclerView = view.findViewById<RecyclerView>(ViewIds.recycler_view)
        mViewPager = view.findViewById<ViewPager>(ViewIds.view_pager)

        setupViewPagerScrollSpeed()

        mViewPager.adapter = object : PagerAdapter() {

            // 20 dp converted to pixels once, then used on all four sides of every page.
            val padding: Int =
                Utilities.pxFromDp(20f, resources.displayMetrics)

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                if (`object` is View) {
                    container.removeView(`object`)
                }
            }

            // Each page is a padded FrameLayout around a PagePreviewView, and even positions draw
            // the widget while odd ones don't, so neighbouring pages look different. The returned
            // frame is the key that isViewFromObject compares against.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val context = this@EffectsSettingsFragment.context!!
                val frameLayout = FrameLayout(context)
                val padding = this.padding
                frameLayout.setPadding(padding, padding, padding, padding)
                val view = PagePreviewView(this@EffectsSettingsFragment.context)
                view.setDrawWidget(position % 2 == 0)
                frameLayout.addView(view)
                container.addView(frameLayout)
                return frameLayout
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            // Int.MAX_VALUE makes the pager effectively endless in both directions around the
            // start page.
            override fun getCount(): Int {
                return Int.MAX_VALUE
            }
        }

        // Starts far from 0 so there is room to swipe left; 5200 is even, so the first page draws
        // the widget. The posted call then smooth-scrolls to 5201 after layout, so the saved
        // effect plays as soon as the screen opens.
        mViewPager.currentItem = 5200
        mViewPager.setPageTransformer(true, PageEffects.createTransformer(selectedIndex))
        mViewPager.post { mViewPager.setCurrentItem(mViewPager.currentItem + 1, true) }

        mRecyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            private val inflate: LayoutInflater = LayoutInflater.from(context)

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = inflate.inflate(LayoutRes.item_effect, parent, false)
                val holder = Holder(view)

                // Set once per holder; the position is read through adapterPosition at click time
                // because the holder may be rebound to another row.
                holder.itemView.setOnClickListener {

                    if (!AppPrefs.getRuntimePrefs().canUseEffects()) {
                        showAdDialog()
                        return@setOnClickListener
                    }

                    val oldIndex = selectedIndex
                    selectedIndex = holder.adapterPosition
                    mViewPager.setPageTransformer(true, PageEffects.createTransformer(selectedIndex))
                    // Moves to a neighbour based on parity: 5200 goes to 5201 and 5201 goes back
                    // to 5200, so repeated taps swing between the same two pages.
                    val pos = if (mViewPager.currentItem % 2 == 0) {
                        mViewPager.currentItem + 1
                    } else {
                        mViewPager.currentItem - 1
                    }
                    mViewPager.setCurrentItem(pos, true)


                    // Both rows are rebound so only the new one stays checked; if the same row is
                    // tapped again, both calls refresh that row.
                    notifyItemChanged(oldIndex)
                    notifyItemChanged(selectedIndex)

                    PageEffects.setSelectedIndex(selectedIndex)

                    Launcher.restart = true
                }

                return holder
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val checkedTextView: CheckedTextView = holder.itemView as CheckedTextView
                checkedTextView.text = PageEffects.effects[position].title
                checkedTextView.isChecked = position == selectedIndex
            }

            override fun getItemCount(): Int {
                return PageEffects.effects.size
            }

        }

        // Brings the saved selection into view when the screen opens.
        mRecyclerView.scrollToPosition(selectedIndex)
    }


    /**
     * Opens ProActivity unless isBadParent says the fragment should not use its context.
     */
    private fun showAdDialog() {
        if (isBadParent()) {
            return
        }
        ProActivity.start(requireContext())
    }
}
