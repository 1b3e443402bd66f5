/*
 * Base data for every launcher item: an id and container that stay NO_ID until set, a title, and
 * the user, which defaults to this process's user.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Process;
import android.os.UserHandle;

/** Something the launcher shows: an app, a shortcut or an action. */
public class ItemInfo {
    public static final long NO_ID = -1;

    public long id = NO_ID;
    public long container = NO_ID;
    public CharSequence title;
    public UserHandle user = Process.myUserHandle();

    public Intent getIntent() {
        return null;
    }

    public ComponentName getTargetComponent() {
        // This is null whenever the subclass gives no intent; otherwise it is the intent's
        // component, which can itself be null for an implicit intent.
        Intent intent = getIntent();
        return intent == null ? null : intent.getComponent();
    }
}
