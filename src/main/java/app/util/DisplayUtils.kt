package app.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.braronor.launcher.base.LauncherApp
import kotlin.math.roundToInt

/**
 * Display size and status bar helpers.
 */
object DisplayUtils {

    // =================================================================
    // dp / px conversion
    // =================================================================

    @JvmStatic
    fun dpToPx(dp: Float): Int {
        // Uses the application-wide context, so the density is that of the application resources,
        // not of a particular activity.
        val res = LauncherApp.getContext().resources
        return dpToPx(dp, res)
    }

    @JvmStatic
    fun dpToPx(dp: Float, res: Resources): Int {
        val metrics = res.displayMetrics
        return dpToPx(dp, metrics)
    }

    @JvmStatic
    fun dpToPx(dp: Float, metrics: DisplayMetrics): Int {
        // The result is rounded with ties going up: 10dp at density 2.625 is 26.25px and becomes
        // 26, while 2dp at density 1.25 is 2.5px and becomes 3.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)
        return px.roundToInt()
    }

    // =================================================================
    // Screen
    // =================================================================

    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Metrics are read fresh on every call; nothing is cached here, unlike the status bar
        // height.
        windowManager.getDefaultDisplay().getMetrics(metrics)
        return metrics.heightPixels
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.getDefaultDisplay().getMetrics(metrics)
        return metrics.widthPixels
    }


    // =================================================================
    // System bars
    // =================================================================

    /**
     * Returns the height of the "status bar" in pixels. This is the bar at the
     * top of the Android screen that shows the time and the battery level.
     *
     * @return Status bar height in pixels, or -1 if it could not be found.
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        // -1 marks "not looked up yet". The first height found is kept for the life of the
        // process, whatever context is passed later. If the resource is missing, nothing is
        // stored, the lookup repeats and -1 is returned.
        if (statusBarHeight == -1) {
            val resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android")
            // getIdentifier returns 0 when the platform has no such dimension.
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId)
            }
        }
        return statusBarHeight
    }

    @JvmStatic
    fun setActivityStatusBarColor(activity: Activity, color: Int) {
        val window = activity.getWindow()
        // Without a window there is nothing to color, so the call does nothing.
        if (window != null) {
            setWindowStatusBarColor(window, color)
        }
    }

    /** Lets the activity's content show through the status bar. */
    @JvmStatic
    fun setTransparentStatusBar(activity: Activity) {
        setActivityStatusBarColor(activity, Color.TRANSPARENT)
    }

    /**
     * setStatusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and
     * FLAG_TRANSLUCENT_STATUS is clear, so those flags are changed first. Content is then laid out
     * behind the bar, so callers must leave room for it.
     */
    @JvmStatic
    fun setWindowStatusBarColor(window: Window, color: Int) {
        // Disable translucent flags
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        // Lay out content behind the status bar, keeping the existing flags
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        // Let the window draw the system bar backgrounds
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // Set the status bar color
        window.setStatusBarColor(color)
    }

    // =================================================================
    // Internal
    // =================================================================

    private var statusBarHeight = -1
    private var cachedWidth = -1
    private var cachedDensity = -1.0
}
