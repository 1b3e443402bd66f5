/*
 * Holds an intent to launch and the icon shown for it; getIntent returns that intent, so
 * getTargetComponent reads its component.
 */
package com.android.launcher3;

import android.content.Intent;

/** An item that launches an intent, made from an app or standing for an action. */
public class ShortcutInfo extends ItemInfoWithIcon {
    public Intent intent;
    public Intent.ShortcutIconResource iconResource;

    public ShortcutInfo() {
    }

    public ShortcutInfo(AppInfo info) {
        title = info.title;
        user = info.user;
        // A copy of the intent, so the flags startActivitySafely adds at launch never change the
        // AppInfo's own intent.
        intent = new Intent(info.intent);
        iconBitmap = info.iconBitmap;
        usingLowResIcon = info.usingLowResIcon;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }
}
