/*
 * Matchers test an item together with its component; ofPackages matches any component from the
 * given packages in one user.
 */
package com.android.launcher3.util;

import android.content.ComponentName;
import android.os.UserHandle;

import com.android.launcher3.ItemInfo;

import java.util.Set;

/** Picks items, e.g. those of removed packages. */
public abstract class ItemInfoMatcher {

    public abstract boolean matches(ItemInfo info, ComponentName cn);

    public static ItemInfoMatcher ofPackages(Set<String> packageNames, UserHandle user) {
        return new ItemInfoMatcher() {
            @Override
            public boolean matches(ItemInfo info, ComponentName cn) {
                // Both the package and the user must match, and a null component never matches.
                // user must not be null, since equals is called on it.
                return cn != null && packageNames.contains(cn.getPackageName())
                        && user.equals(info.user);
            }
        };
    }
}
