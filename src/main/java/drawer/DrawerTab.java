/*
 * Holds one drawer tab and offers helpers over the tab list that AppPrefs keeps. Tabs sort by
 * position, and getKey joins the three fields into their stored form.
 */
package drawer;

import com.braronor.launcher.R;
import com.braronor.launcher.base.LauncherApp;

import prefs.AppPrefs;

/**
 * A tab of the app drawer. type is the tab's id (0 the all-apps tab), position its place; AppPrefs
 * stores it as "type,position,title".
 */
public class DrawerTab implements Comparable<DrawerTab> {
    /**
     * Type 0 marks the all-apps tab; isAllAppsTab and hasDefaultTitle both test for it.
     */
    public static final int TYPE_ALL_APPS = 0;

    public int type;
    public int position;
    public String title;

    // The settings pages (Kotlin) name the three fields id, index and name.
    public int getId() { return type; }
    public void setId(int id) { type = id; }
    public int getIndex() { return position; }
    public void setIndex(int index) { position = index; }
    public String getName() { return title; }
    public void setName(String name) { title = name; }

    public static boolean isAllAppsTab(DrawerTab tab) {
        return tab.type == TYPE_ALL_APPS;
    }

    /** True when the user made a tab besides the all-apps one. */
    public static boolean hasCustomTabs() {
        // Any tab whose type is not 0 counts, so an empty tab list gives false.
        for (Object tab : AppPrefs.getInstance().getDrawerTabs()) {
            if (!isAllAppsTab((DrawerTab) tab)) return true;
        }
        return false;
    }

    public String getKey() {
        // Example: type 3 at position 1 titled Games gives "3,1,Games".
        return type + "," + position + "," + title;
    }

    /** The all-apps tab is named by the app, in the current language. */
    public static boolean hasDefaultTitle(DrawerTab tab) {
        return tab.type == TYPE_ALL_APPS;
    }

    public static DrawerTab createDefault() {
        DrawerTab tab = new DrawerTab();
        tab.type = TYPE_ALL_APPS;
        tab.position = 0;
        // The title comes from resources in the language current when the tab is created.
        tab.title = LauncherApp.getInstance().getString(R.string.drawer_tab_default_title);
        return tab;
    }

    @Override
    public int compareTo(DrawerTab other) {
        // Only position is compared, so two tabs at the same position compare equal.
        return Integer.compare(position, other.position);
    }
}
