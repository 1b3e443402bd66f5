/*
 * Shows every icon of one icon pack in a five-column grid and returns the tapped icon to the
 * caller as an activity result. onCreate reads the pack name from the launching intent, builds the
 * grid with an empty adapter and starts loading the pack on a background pool thread. When loading
 * ends, the pack and its icon list are stored on the activity from the main thread, and the title,
 * progress bar and adapter are refreshed. Each cell keeps its ThemeIcon in the image tag, and the
 * adapter's click handler reads it back to build the result.
 */
package com.braronor.launcher.theme

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braronor.launcher.base.BaseActivity
import com.braronor.launcher.pro.ProActivity
import com.braronor.launcher.theme.IconTheme.ThemeIcon
import prefs.AppPrefs
import com.braronor.launcher.R.layout as LayoutRes
import com.braronor.launcher.R.id as ViewIds

class IconChooseActivity : BaseActivity() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    /**
     * Created before the pack loads so the grid has an adapter at once; it shows zero items until
     * icons is set.
     */
    private var adapter: IconAdapter? = null
    private var resumed: Boolean = false
    private var iconPack: String? = null
    /**
     * Null until loading finishes; the adapter's item count treats null as zero, so no cell is
     * bound before then.
     */
    private var icons: List<ThemeIcon>? = null
    /**
     * The loaded pack, passed to each ThemeIcon when its drawable is loaded in bindIcon.
     */
    private var pack: IconTheme? = null

    private fun setupRecyclerView() {
        recyclerView.layoutManager = GridLayoutManager(this, 5)
        adapter = IconAdapter()
        recyclerView.adapter = adapter
        // Loading the pack can be slow, so it runs off the main thread; the progress bar stays
        // visible until updateUi hides it.
        AsyncTask.THREAD_POOL_EXECUTOR.execute { loadIconPack(this) }
    }

    private fun startProActivity(v: View) {
        ProActivity.start(v.context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Together with the fully transparent background on the next line, this lets the wallpaper
        // show behind the grid.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER)
        window.setBackgroundDrawable(ColorDrawable(0))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        iconPack = intent.getStringExtra("icon_pack")
        // A missing or empty pack name returns before setContentView, so the views are never bound
        // and no loading starts.
        if (TextUtils.isEmpty(iconPack)) {
            return
        }
        setContentView(LayoutRes.activity_icon_choose)
        recyclerView = findViewById(ViewIds.recyclerView)
        progressBar = findViewById(ViewIds.progressBar)
        setupRecyclerView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    private companion object {
        private fun getIcons(activity: IconChooseActivity): List<ThemeIcon>? {
            return activity.icons
        }

        private fun getPack(activity: IconChooseActivity): IconTheme? {
            return activity.pack
        }

        private fun launchProActivity(activity: IconChooseActivity, view: View) {
            activity.startProActivity(view)
        }

        private fun loadIconPack(activity: IconChooseActivity) {
            val pack = IconTheme.forPackage(activity.iconPack)
            var icons = pack.drawables
            // Falls back to uniqueDrawables when the pack lists no drawables.
            if (icons.isEmpty()) {
                icons = pack.uniqueDrawables
            }
            // The adapter's list changes on the main thread only, right before its notify.
            activity.runOnUiThread(Runnable {
                activity.pack = pack
                activity.icons = icons
                updateUi(activity)
            })
        }

        private fun updateUi(activity: IconChooseActivity) {
            // Appends the count to the current title, so a title of "Icons" with 120 loaded icons
            // becomes "Icons(120)".
            activity.title = activity.title.toString() + "(" + activity.icons!!.size + ")"
            activity.progressBar.visibility = View.GONE
            activity.adapter!!.notifyDataSetChanged()
        }
    }

    inner class IconAdapter : RecyclerView.Adapter<IconAdapter.IconViewHolder>(), View.OnClickListener {
        private val inflater = LayoutInflater.from(this@IconChooseActivity)
        
        fun bindIcon(holder: IconViewHolder, position: Int) {
            // Safe to assert here because RecyclerView only binds positions below getItemCount,
            // which is zero while icons is null.
            val activityIcons = getIcons(this@IconChooseActivity)!!
            val drawable = activityIcons[position].loadDrawable(getPack(this@IconChooseActivity))
            holder.image.setImageDrawable(drawable)
            // The tag carries the icon to onClick, which reads it back instead of tracking
            // positions.
            holder.image.tag = activityIcons[position]
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
            val itemView = inflater.inflate(LayoutRes.item_icon_choose, parent, false)
            return IconViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return getIcons(this@IconChooseActivity)?.size ?: 0
        }

        override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
            bindIcon(holder, position)
        }

        override fun onClick(v: View) {
            // Without the icon-pack unlock, a tap opens the Pro screen and no result
            // is returned.
            if (!AppPrefs.getRuntimePrefs().canUseIconPack()) {
                launchProActivity(this@IconChooseActivity, v)
                return
            }
            // A view without a ThemeIcon tag is ignored and the activity stays open.
            val icon = v.tag as? ThemeIcon ?: return
            val intent = Intent()
            // The caller gets the icon's package and resource id under "icon_pkg" and "icon_id",
            // then this screen closes.
            intent.putExtra("icon_pkg", icon.packageName)
            intent.putExtra("icon_id", icon.resId)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        inner class IconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val image: ImageView = itemView.findViewById(ViewIds.iconImage)

            init {
                // Every icon image shares the adapter as its one click listener.
                image.setOnClickListener(this@IconAdapter)
            }
        }
    }
}
