/*
 * Describes one activity for the drawer: its component, its user, the intent that starts it, its
 * tab ids and a hidden flag. The two-argument constructor builds the launch intent from the
 * component. The empty one leaves the fields for the caller to fill.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.os.UserHandle;

/** A launchable activity in the app drawer. */
public class AppInfo extends ItemInfoWithIcon {
    public ComponentName componentName;
    public Intent intent;
    /** Comma-joined ids of the drawer tabs the app is in (CustomIconStore). */
    public String tabs = "0";
    /** Hidden by the user: the drawer leaves it out (CustomIconStore). */
    public boolean isHide;

    public AppInfo() {
    }

    public AppInfo(ComponentName componentName, UserHandle user) {
        this.componentName = componentName;
        this.user = user;
        this.intent = makeLaunchIntent(componentName);
    }

    public static Intent makeLaunchIntent(ComponentName cn) {
        // Builds a MAIN/LAUNCHER intent for exactly this component. It starts in a new task, and
        // an existing task of it is reset if needed when brought forward.
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(cn)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public ComponentName getTargetComponent() {
        return componentName;
    }

    public ShortcutInfo makeShortcut() {
        return new ShortcutInfo(this);
    }
}
