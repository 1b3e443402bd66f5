/*
 * Stores the user's choice under KEY_PREFERENCE in AppPrefs. The dialog writes the choice
 * synchronously, then uses a loading dialog to clear the icon cache, reload every app's icon and
 * set Launcher.restart. getShape reads the same preference on every call and builds a
 * rounded-square path, which LauncherIcons uses to clip adaptive icons. An empty or unknown value
 * means the system's outline.
 */
package com.android.launcher3.graphics;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

import com.android.launcher3.AppInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;
import com.braronor.launcher.R;

import java.util.Arrays;

import prefs.AppPrefs;

/**
 * The outline app icons are drawn in: the system's, or one the user picks. Only adaptive icons
 * (Android 8 and later) have an outline to change.
 */
public class IconShapeOverride {
    public static final String KEY_PREFERENCE = "pref_override_icon_shape";

    public static boolean isSupported(Context context) {
        // The context is not read; the answer depends only on the platform version.
        return Utilities.ATLEAST_OREO;
    }

    /** Lists the outlines; a pick redraws the icons and rebuilds the home screen on return. */
    public static void showChooseShapeDialog(Context context) {
        String[] values = context.getResources().getStringArray(R.array.icon_shape_values);
        String current = AppPrefs.getPrefs().getString(KEY_PREFERENCE, "");
        new AlertDialog.Builder(context)
                .setTitle(R.string.icon_shape)
                .setSingleChoiceItems(R.array.icon_shapes, Arrays.asList(values).indexOf(current),
                        (dialog, which) -> {
                            // Written synchronously, so the value is stored before the redraw
                            // below starts.
                            AppPrefs.getPrefs().putStringSync(KEY_PREFERENCE, values[which]);
                            dialog.dismiss();
                            Utilities.showLoadingDialog(context, () -> redrawIcons(context),
                                    () -> Launcher.restart = true);
                        })
                .show();
    }

    private static void redrawIcons(Context context) {
        LauncherAppState app = LauncherAppState.getInstance(context);
        // Cleared first, so the reload below does not hand back icons drawn with the old outline.
        app.getIconCache().clear();
        for (AppInfo info : app.getModel().getAllAppsList().data) {
            app.getIconCache().getTitleAndIcon(info);
        }
    }

    /** The picked outline in a square of this size, or null for the system's. */
    public static Path getShape(int size) {
        String shape = AppPrefs.getPrefs().getString(KEY_PREFERENCE, "");
        float corner;
        // For example, with size 100 the corner radius is 50 for circle, 20 for rounded_square and
        // 0 for square.
        if ("circle".equals(shape)) {
            corner = size / 2f;
        } else if ("square".equals(shape)) {
            corner = 0;
        } else if ("rounded_square".equals(shape)) {
            corner = size / 5f;
        } else {
            return null;
        }
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, size, size), corner, corner, Path.Direction.CW);
        return path;
    }
}
