/*
 * Keeps one instance, replaced only when asked with a different application context. isDark asks
 * WallpaperManager on every call and caches nothing.
 */
package com.android.launcher3.uioverrides;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

/** Colours of the current wallpaper. */
public class WallpaperColorInfo {
    private static WallpaperColorInfo sInstance;
    private final Context mContext;

    private WallpaperColorInfo(Context context) {
        mContext = context;
    }

    public static synchronized WallpaperColorInfo getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new WallpaperColorInfo(app);
        }
        return sInstance;
    }

    /** True when the wallpaper's main colour is dark; false when that is unknown. */
    public boolean isDark() {
        // WallpaperColors exists only from Android 8.1, so older versions always report not dark.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            return false;
        }
        try {
            WallpaperColors colors = WallpaperManager.getInstance(mContext)
                    .getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
            // Null colours count as not dark. For example, a black primary colour has luminance 0
            // and reads as dark.
            return colors != null && Color.luminance(colors.getPrimaryColor().toArgb()) < 0.5f;
        } catch (RuntimeException | LinkageError e) {
            // A host without a wallpaper service (as under Robolectric) has no colours to give.
            return false;
        }
    }
}
