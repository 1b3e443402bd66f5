/*
 * Fills a fragment with facts about the default display: size class, physical inches, real and
 * app-area pixel sizes, orientation, refresh rate, name, density buckets, dpi values and dp sizes.
 * onCreateView binds one TextView per fact, then onViewCreated calls showDisplayInfo to fill them
 * and sizes each row of the info container. The shared metrics field is filled inside
 * showDisplayInfo and read again by the row sizing, so that call has to come first. Every view
 * field is nullable, and a missing view just leaves its fact unset.
 */
package com.braronor.launcher.toolbox.fragment

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.android.launcher3.Utilities
import com.braronor.launcher.base.BaseFragment
import java.text.DecimalFormat
import com.braronor.launcher.R.id as ViewIds
import com.braronor.launcher.R.layout as LayoutRes
import com.braronor.launcher.R.string as StringRes

class ToolDeviceInfoDisplayFragment : BaseFragment() {
    private var bucketText: TextView? = null
    private var densityText: TextView? = null
    private var displayNameText: TextView? = null
    private var dpiText: TextView? = null
    private var heightDpText: TextView? = null
    private var heightPxText: TextView? = null
    private var heightText: TextView? = null
    /**
     * Holds zeros until showDisplayInfo loads the default display's metrics into it.
     */
    private val metrics: DisplayMetrics = DisplayMetrics()
    private var orientationText: TextView? = null
    private var refreshRateText: TextView? = null
    private var resolutionText: TextView? = null
    private var scaledDensityText: TextView? = null
    private var screenInchText: TextView? = null
    private var screenSizeText: TextView? = null
    private var widthDpText: TextView? = null
    private var widthPxText: TextView? = null
    private var widthText: TextView? = null
    private var xdpiText: TextView? = null
    private var ydpiText: TextView? = null

    private fun showDisplayInfo() {
        val windowService = requireActivity().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Remains "N/A" when the size class is undefined or none of the four branches matches.
        var str = "N/A"
        val display = windowService.defaultDisplay
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics)
        val currentConfig = resources.configuration
        // The mask keeps only the size-class bits of screenLayout, dropping the other layout flags
        // packed into the same int.
        val screenLayout = currentConfig.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        if (screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            str = getString(StringRes.screenSizeXlarge)
        } else if (screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            str = getString(StringRes.screenSizeLarge)
        } else if (screenLayout == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            str = getString(StringRes.screenSizeNormal)
        } else if (screenLayout == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            str = getString(StringRes.screenSizeSmall)
        }
        screenSizeText?.text = str
        val point = Point()
        // getRealSize gives the full physical pixel size; getSize further down gives the
        // app-usable area, which can be smaller when system bars are excluded.
        display.getRealSize(point)
        val realWidth = point.x
        val realHeight = point.y
        // Screen size in inches is formatted to two decimals, e.g. 6.1 becomes "6.10" followed by
        // the unit string.
        screenInchText?.text = "${formatInch(Utilities.getScreenInch())} ${getString(StringRes.inchUnit)}"
        // Written as width, an asterisk, then height, e.g. "1080 * 2400" followed by the unit
        // string.
        resolutionText?.text = "$realWidth * $realHeight" + " " + getString(StringRes.resolutionUnit)
        // There is no else branch, so any other orientation value leaves the previous text in
        // place.
        when (currentConfig.orientation) {
            Configuration.ORIENTATION_UNDEFINED -> orientationText?.text = getString(StringRes.orientationUndefined)
            Configuration.ORIENTATION_PORTRAIT -> orientationText?.text = getString(StringRes.orientationPortrait)
            Configuration.ORIENTATION_LANDSCAPE -> orientationText?.text = getString(StringRes.orientationLandscape)
        }
        widthPxText?.text = "$realWidth px"
        heightPxText?.text = "$realHeight px"
        refreshRateText?.text = "${display.refreshRate} fps"
        displayNameText?.text = display.name
        bucketText?.text = Utilities.getDisplayBuckets()
        // Read from the resources' metrics, while the next four values come from the window's
        // metrics filled above.
        dpiText?.text = "${resources.displayMetrics.densityDpi} dpi"
        densityText?.text = "${metrics.density}"
        scaledDensityText?.text = "${metrics.scaledDensity}"
        // The fractional part is dropped, so 403.4 xdpi shows as "403 dpi".
        xdpiText?.text = "${metrics.xdpi.toInt()} dpi"
        ydpiText?.text = "${metrics.ydpi.toInt()} dpi"
        val appSize = Point()
        display.getSize(appSize)
        widthText?.text = "${appSize.x} px"
        heightText?.text = "${appSize.y} px"
        // The window metrics' pixel sizes are converted to dp through Utilities.dpiFromPx and
        // truncated to whole numbers.
        widthDpText?.text = "${Utilities.dpiFromPx(metrics.widthPixels, metrics).toInt()} dp"
        heightDpText?.text = "${Utilities.dpiFromPx(metrics.heightPixels, metrics).toInt()} dp"
    }

    private fun formatInch(f: Float): String {
        // "#.00" forces two decimals but no leading zero, so 0.5 gives ".50" and 12.345 gives
        // "12.35" under the default half-even rounding.
        return DecimalFormat("#.00").format(f.toDouble())
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        val view = layoutInflater.inflate(LayoutRes.fragment_device_info_display, viewGroup, false)
        screenSizeText = view.findViewById(ViewIds.screenSize)
        screenInchText = view.findViewById(ViewIds.screenInch)
        refreshRateText = view.findViewById(ViewIds.refreshRate)
        xdpiText = view.findViewById(ViewIds.xdpi)
        ydpiText = view.findViewById(ViewIds.ydpi)
        displayNameText = view.findViewById(ViewIds.displayName)
        bucketText = view.findViewById(ViewIds.displayBucket)
        dpiText = view.findViewById(ViewIds.densityDpi)
        densityText = view.findViewById(ViewIds.density)
        scaledDensityText = view.findViewById(ViewIds.scaledDensity)
        widthText = view.findViewById(ViewIds.width)
        heightText = view.findViewById(ViewIds.height)
        widthPxText = view.findViewById(ViewIds.widthPx)
        heightPxText = view.findViewById(ViewIds.heightPx)
        widthDpText = view.findViewById(ViewIds.widthDp)
        heightDpText = view.findViewById(ViewIds.heightDp)
        orientationText = view.findViewById(ViewIds.orientation)
        resolutionText = view.findViewById(ViewIds.resolution)
        return view
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Must run before the loop, which reads metrics.widthPixels; with the metrics still
        // unloaded every row would get width 0.
        showDisplayInfo()
        val viewGroup = view.findViewById<LinearLayout>(ViewIds.infoContainer)
        val childCount = viewGroup.childCount
        for (i in 0 until childCount) {
            val childAt = viewGroup.getChildAt(i)
            val layoutParams = childAt.layoutParams
            // Each direct child of the container is set to four fifths of the window width, e.g.
            // 1080 px gives 864 px, with integer division dropping any remainder.
            layoutParams.width = (metrics.widthPixels * 4) / 5
            childAt.layoutParams = layoutParams
        }
    }
}
