/*
 * Compares two apps by trimmed label with the default locale's Collator, then by component name,
 * then by user. The same component in the caller's own user sorts before its copies in other
 * users. The collator and the own user are captured when the comparator is built. getInstance
 * builds a new comparator on every call and does not read its context.
 */
package com.android.launcher3.allapps;

import android.content.Context;
import android.os.Process;
import android.os.UserHandle;

import com.android.launcher3.AppInfo;

import java.text.Collator;
import java.util.Comparator;

/** Orders apps by label as the locale sorts words, then by component, then own user first. */
public class AppInfoComparator implements Comparator<AppInfo> {
    private final Collator mCollator = Collator.getInstance();
    private final UserHandle mMyUser = Process.myUserHandle();

    public static AppInfoComparator getInstance(Context context) {
        return new AppInfoComparator();
    }

    @Override
    public int compare(AppInfo a, AppInfo b) {
        // A null title counts as an empty label. Trimming makes " Mail" and "Mail" tie here, so
        // the component name decides their order.
        String titleA = a.title == null ? "" : a.title.toString().trim();
        String titleB = b.title == null ? "" : b.title.toString().trim();
        int result = mCollator.compare(titleA, titleB);
        if (result != 0) {
            return result;
        }
        result = a.componentName.compareTo(b.componentName);
        if (result != 0) {
            return result;
        }
        // The own user comes first. Two other users are ordered by their hash codes.
        if (mMyUser.equals(a.user)) {
            return mMyUser.equals(b.user) ? 0 : -1;
        }
        return mMyUser.equals(b.user) ? 1 : a.user.hashCode() - b.user.hashCode();
    }
}
