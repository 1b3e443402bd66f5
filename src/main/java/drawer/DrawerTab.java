package drawer;

import com.braronor.launcher.R;
import com.braronor.launcher.base.LauncherApp;

/**
 * A tab of the app drawer. type is the tab's id (0 the all-apps tab), position its place; AppPrefs
 * stores it as "type,position,title".
 */
public class DrawerTab implements Comparable<DrawerTab> {
    public static final int TYPE_ALL_APPS = 0;

    public int type;
    public int position;
    public String title;

    public String getKey() {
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
        tab.title = LauncherApp.getInstance().getString(R.string.drawer_tab_default_title);
        return tab;
    }

    @Override
    public int compareTo(DrawerTab other) {
        return Integer.compare(position, other.position);
    }
}
