/*
 * Writes launcher layout and drawer settings into the SharedPreferences handed to PrefsWrapper,
 * and reads a few of them back with defaults. Each setter stores its argument under one key, taken
 * either from PrefKeys or from a literal written inline, and calls either a Sync or an Async put
 * helper of the base class, chosen per key. Only setDrawerTabs and setShortcutItems transform
 * their input, into a set of tab keys or a '#'-joined string. The package-private constructor
 * limits creation to the prefs package.
 */
package prefs;

import android.content.ComponentName;
import android.content.SharedPreferences;

import com.android.launcher3.AppInfo;
import com.braronor.launcher.base.LauncherApp;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import drawer.DrawerTab;
import prefs.AppPrefs.PrefKeys;
import shortcut.ShortcutAction;

public class DrawerPrefs extends PrefsWrapper {
    DrawerPrefs(SharedPreferences prefs) {
        super(prefs);
    }

    public void setRowCount(int rowCount) {
        putIntSync(PrefKeys.keyRowCount, rowCount);
    }

    public void setColumnCount(int columnCount) {
        putIntSync(PrefKeys.keyColumnCount, columnCount);
    }

    /**
     * Only ever writes true; nothing in this class turns the limit off again.
     */
    public void enableDrawerTabLimit() {
        putBooleanSync("pref_key_activated_drawer_tab_limit", true);
    }

    public void setIconPack(String pkgName) {
        putStringSync("pref_icon_pack", pkgName);
    }

    public void setDockSameAsHome(boolean enabled) {
        putBooleanSync(PrefKeys.keyDockSameAsHome, enabled);
    }

    /** The minibar closes before it launches (AppPrefs.minibarAutoClose). */
    public void setMinibarAutoClose(boolean enabled) {
        putBooleanSync(PrefKeys.keyMinibarAutoClose, enabled);
    }

    public void setMinibarEnabled(boolean enabled) {
        putBooleanSync(PrefKeys.keyMinibarEnabled, enabled);
    }

    /**
     * The parameter limitNotification is stored unchanged under "pref_show_minibar_edit".
     */
    public void setShowMinibarEdit(boolean limitNotification) {
        putBooleanSync("pref_show_minibar_edit", limitNotification);
    }

    public void setDockColumns(int count) {
        putIntSync(PrefKeys.keyDockColumns, count);
    }

    public void setHideAllAppsTab(boolean hide) {
        putBooleanAsync("hide_allapps_tab", hide);
    }

    public void setHideAllAppsTabApp(boolean hide) {
        putBooleanAsync("hide_allapps_tab_app", hide);
    }

    /**
     * Tab keys go into a TreeSet, so the stored set is sorted and duplicates collapse. Tabs keyed
     * b, a, b are saved as {a, b}, and the order of the list is not kept. An empty list stores an
     * empty set.
     */
    public void setDrawerTabs(List<DrawerTab> drawerTabs) {
        Set<String> keys = new TreeSet<>();
        for (DrawerTab tab : drawerTabs) {
            keys.add(tab.getKey());
        }
        putStringSetSync("pref_key_drawer_tabs", keys);
    }

    public void setDrawerTextScale(int drawerTextScale) {
        putIntSync(PrefKeys.keyDrawerTextScale, drawerTextScale);
    }

    public void setQuickGestureAction(String quickGestureAction) {
        putStringAsync("pref_quick_gesture_action", quickGestureAction);
    }

    public void setPrivacyMode(boolean privacyMode) {
        putBooleanSync("pref_privacy_mode", privacyMode);
    }

    public void setDockRadius(int dockRadius) {
        putIntSync("dock_radius", dockRadius);
    }

    public void setDockRadiusIos(int dockRadius) {
        putIntSync("dock_radius_ios", dockRadius);
    }

    public void setRecentAppCountInDocker(int count) {
        putIntSync("pref_recent_app_count_in_docker", count);
    }

    public void setDrawerIconScale(int drawerIconScale) {
        putIntSync(PrefKeys.keyDrawerIconScale, drawerIconScale);
    }

    public void setHomeTextScale(int homeTextScale) {
        putIntSync(PrefKeys.keyHomeTextScale, homeTextScale);
    }

    public void setHomeIconScale(int homeIconScale) {
        putIntSync(PrefKeys.keyHomeIconScale, homeIconScale);
    }

    /**
     * setTitleScale uses the Async int put, while the other scale setters in this class use the
     * Sync one.
     */
    public void setTitleScale(int titleScale) {
        putIntAsync(PrefKeys.keyTitleScale, titleScale);
    }

    public void setIconScale(int iconScale) {
        putIntSync(PrefKeys.keyIconScale, iconScale);
    }

    public void setLeftInset(int leftInset) {
        putIntSync(PrefKeys.keyLeftInset, leftInset);
    }

    public void setRightInset(int rightInset) {
        putIntSync(PrefKeys.keyRightInset, rightInset);
    }

    /**
     * The default "0" is a string because the grid style is written with putStringSync, not as an
     * int.
     */
    public String getGridStyle() {
        return getString(PrefKeys.keyGridStyle, "0");
    }

    /**
     * getDrawerIconScale and getDrawerTextScale both return 100 until a value has been written.
     */
    public int getDrawerIconScale() {
        return getInt(PrefKeys.keyDrawerIconScale, 100);
    }

    public int getDrawerTextScale() {
        return getInt(PrefKeys.keyDrawerTextScale, 100);
    }

    public void setGridStyle(String gridStyle) {
        putStringSync(PrefKeys.keyGridStyle, gridStyle);
    }

    public void setDarkStartTime(int hour) {
        putIntSync(PrefKeys.keyDarkStartTime, hour);
    }

    public void setDarkEndTime(int hour) {
        putIntSync(PrefKeys.keyDarkEndTime, hour);
    }

    public void setFolderTextScale(int folderTextScale) {
        putIntSync(PrefKeys.keyFolderTextScale, folderTextScale);
    }

    public void setHideDrawerAppAnalyzeTimes(int hideDrawerAppAnalyzeTimes) {
        putIntSync("hide_drawer_app_analyze_entrance_times", hideDrawerAppAnalyzeTimes);
    }

    public void setHideDrawerAppAnalyzeVersion(int hideDrawerAppAnalyzeVersion) {
        putIntSync("hide_drawer_app_analyze_entrance_version", hideDrawerAppAnalyzeVersion);
    }

    /**
     * Without a stored pack, the default is the app's own package name, read from LauncherApp's
     * context.
     */
    public String getIconPack() {
        return getString("pref_icon_pack", LauncherApp.getContext().getPackageName());
    }

    public void setFolderIconScale(int folderIconScale) {
        putIntSync(PrefKeys.keyFolderIconScale, folderIconScale);
    }

    /**
     * Items that are not a ShortcutAction, AppInfo or ComponentName are skipped silently. The
     * result goes to keyMinibarItems, e.g. an action with id 3 and com.a/.B give "3#com.a/.B".
     */
    public void setShortcutItems(List<?> items) {
        // Stored as '#'-separated action ids and flattened component names
        StringBuilder sb = new StringBuilder();
        // Any other type in the list, including null, fails every instanceof test and adds
        // nothing.
        for (Object item : items) {
            if (item instanceof ShortcutAction) {
                sb.append("#").append(((ShortcutAction) item).actionId);
            } else if (item instanceof AppInfo) {
                sb.append("#").append(((AppInfo) item).getTargetComponent().flattenToString());
            } else if (item instanceof ComponentName) {
                sb.append("#").append(((ComponentName) item).flattenToString());
            }
        }
        // Each item was prefixed with '#', so dropping the first character leaves separators only
        // between items. With no matching items the builder is empty and an empty string is
        // stored.
        if (sb.length() > 0) {
            sb.deleteCharAt(0);
        }
        putStringAsync(PrefKeys.keyMinibarItems, sb.toString());
    }
}
