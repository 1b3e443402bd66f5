package com.braronor.launcher.permission;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.braronor.launcher.R;

import app.util.IntentUtils;

/**
 * The dialog shown when a permission was refused for good: it offers the app's system settings,
 * the only place left to grant it.
 */
public abstract class PermissionDialogs {

    public static void showPermissionDialog(Activity activity, int titleRes, int messageRes) {
        new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(R.string.open_settings, (dialog, which) ->
                        IntentUtils.openAppSettings(activity, activity.getPackageName()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
