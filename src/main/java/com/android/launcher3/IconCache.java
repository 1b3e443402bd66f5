/*
 * Resolves a component's label and icon through the package manager once per component and user.
 * The themed, badged result is cached under the flattened component name plus the user, and each
 * look-up returns a new CacheEntry filled from it. getTitleAndIcon lays the user's custom data
 * over that entry and writes it into the item. updateIconInBackground does this on a worker thread
 * and posts the item back on the UI thread. Cache access is synchronized; clear and
 * removeIconsForPkg drop entries, so the next look-up reloads them.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.text.TextUtils;

import com.android.launcher3.graphics.BitmapInfo;
import com.android.launcher3.graphics.LauncherIcons;
import com.braronor.launcher.theme.IconTheme;

import java.util.HashMap;
import java.util.Iterator;

import app.iconedit.ThreadUtils;

/**
 * Icons and labels of launchable activities. The package manager's ones, themed by the icon pack
 * chosen in the settings, are cached; the label and icon the user set for an app (CustomIconStore)
 * are laid over them on each look-up.
 */
public class IconCache {
    private final Context mContext;
    private final PackageManager mPm;
    private final HashMap<String, CacheEntry> mCache = new HashMap<>();

    public IconCache(Context context) {
        mContext = context.getApplicationContext();
        mPm = mContext.getPackageManager();
    }

    private static String key(ComponentName cn, UserHandle user) {
        // Gives "package/class#" followed by the UserHandle's string form. removeIconsForPkg
        // relies on this layout to match entries by package and user.
        return cn.flattenToString() + "#" + user;
    }

    public synchronized void clear() {
        mCache.clear();
    }

    public synchronized void removeIconsForPkg(String packageName, UserHandle user) {
        Iterator<String> it = mCache.keySet().iterator();
        String userSuffix = "#" + user;
        while (it.hasNext()) {
            String k = it.next();
            // Matching the package plus "/" keeps a package whose name merely begins with the same
            // text, such as p2 next to p, from being removed.
            if (k.startsWith(packageName + "/") && k.endsWith(userSuffix)) {
                it.remove();
            }
        }
    }

    /** The package manager's label and icon for the item's target, without the user's changes. */
    public synchronized CacheEntry getDefaultTitleAndIcon(ItemInfo info) {
        ComponentName cn = info.getTargetComponent();
        if (cn == null) {
            // An item without a component gets the default activity icon and an empty title, and
            // nothing is cached for it.
            return makeEntry("", mPm.getDefaultActivityIcon(), info.user);
        }
        String k = key(cn, info.user);
        CacheEntry entry = mCache.get(k);
        if (entry == null) {
            CharSequence title;
            Drawable icon;
            try {
                ActivityInfo ai = mPm.getActivityInfo(cn, 0);
                title = ai.loadLabel(mPm);
                icon = ai.loadIcon(mPm);
            } catch (PackageManager.NameNotFoundException e) {
                title = cn.getPackageName();
                icon = mPm.getDefaultActivityIcon();
            }
            // A blank label also falls back to the package name.
            if (TextUtils.isEmpty(title)) {
                title = cn.getPackageName();
            }
            entry = makeEntry(title, themeIcon(cn, icon), info.user);
            // Cached so later calls skip the package manager. The entry stays until clear or
            // removeIconsForPkg drops it.
            mCache.put(k, entry);
        }
        // The caller gets its own object, so getTitleAndIcon can overwrite title and icon without
        // touching the cached entry.
        CacheEntry copy = new CacheEntry();
        entry.applyTo(copy);
        copy.title = entry.title;
        return copy;
    }

    /** The icon pack's own icon for the app, else with a pack chosen the app's icon in its style. */
    private Drawable themeIcon(ComponentName cn, Drawable icon) {
        IconTheme theme = IconTheme.getInstance();
        // An icon the pack provides for this exact component takes precedence.
        Drawable packIcon = theme.getIconFor(cn);
        if (packIcon != null) {
            return packIcon;
        }
        // With no external pack chosen, the app's own icon is kept as loaded.
        if (!theme.isExternalTheme()) {
            return icon;
        }
        LauncherIcons li = LauncherIcons.obtain(mContext);
        Drawable themed = new BitmapDrawable(mContext.getResources(), li.createThemedIconBitmap(icon, theme));
        // The helper from obtain is handed back once the bitmap is made.
        li.recycle();
        return themed;
    }

    private CacheEntry makeEntry(CharSequence title, Drawable icon, UserHandle user) {
        CacheEntry entry = new CacheEntry();
        LauncherIcons li = LauncherIcons.obtain(mContext);
        li.createBadgedIconBitmap(icon, user, 0).applyTo(entry);
        li.recycle();
        entry.title = title;
        return entry;
    }

    /** Fills the item's label and icon: the default ones with the user's changes over them. */
    public void getTitleAndIcon(ItemInfoWithIcon info) {
        CacheEntry entry = getDefaultTitleAndIcon(info);
        // The user's own label and icon, where set, replace the defaults in the copy before it
        // reaches the item.
        LauncherAppState.getInstance(mContext).getCustomAppData().loadCacheEntry(info, entry);
        entry.applyTo(info);
        info.title = entry.title;
        // The full icon was just loaded, so the low-res flag is cleared.
        info.usingLowResIcon = false;
    }

    /**
     * Loads the item's full icon off the main thread, then hands the item back to the caller on
     * the main thread, unless the request was cancelled first.
     */
    public IconLoadRequest updateIconInBackground(ItemInfoUpdateReceiver caller, ItemInfoWithIcon info) {
        IconLoadRequest request = new IconLoadRequest();
        // getTitleAndIcon writes into info on the worker thread. The receiver is only called after
        // the post to the UI thread.
        ThreadUtils.execute(() -> {
            getTitleAndIcon(info);
            ThreadUtils.runOnUiThread(() -> {
                // The flag is checked on the UI thread just before delivery. A cancel made before
                // then stops the callback, though info may already hold the new values.
                if (!request.cancelled) {
                    caller.reapplyItemInfo(info);
                }
            });
        });
        return request;
    }

    public interface ItemInfoUpdateReceiver {
        void reapplyItemInfo(ItemInfoWithIcon info);
    }

    public static class IconLoadRequest {
        /**
         * volatile, so a cancel made on one thread is seen by the check on the UI thread.
         */
        private volatile boolean cancelled;

        public void cancel() {
            cancelled = true;
        }
    }

    public static class CacheEntry extends BitmapInfo {
        /**
         * Defaults to empty until makeEntry sets a title.
         */
        public CharSequence title = "";
    }
}
