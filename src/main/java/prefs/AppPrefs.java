/*
 * Keeps a process-wide snapshot of launcher settings. The constructor reads each cached value from
 * the main preference file into a field, then registers the object as a listener, so a later
 * change to a known key re-reads just that field. Stored integer percentages become float scales,
 * and '#'-separated strings become lists of Integer and ComponentName entries. The monitor,
 * consent and temperature settings are not cached; they are read or written straight through the
 * preference wrapper on each call. getInstance builds a new snapshot whenever the application
 * object changes.
 */
package prefs;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.launcher3.Utilities;
import com.android.launcher3.uioverrides.WallpaperColorInfo;
import com.braronor.launcher.R;
import com.braronor.launcher.base.LauncherApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import drawer.DrawerTab;

public class AppPrefs implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Created on first use, once per application (a new application, as under test, gets a new
     * one), so LauncherApp.getInstance() must already return the application by then.
     */
    private static AppPrefs INSTANCE;
    /**
     * Captured at construction so getInstance can tell whether this snapshot belongs to the
     * current application object.
     */
    private final LauncherApp app = LauncherApp.getInstance();
    /**
     * Sorted DrawerTab objects; after loadDrawerTabs the list holds at least one tab.
     */
    private final List drawerTabs = new ArrayList();
    /**
     * Mixed Integer and ComponentName entries parsed by loadComponentList; the getter hands out
     * copies.
     */
    private final List minibarItems = new ArrayList();
    /**
     * Filled the same way as minibarItems but public, so code outside this class can change the
     * live list that getQuickGestureActions copies.
     */
    public List quickGestureActions = new ArrayList();
    /**
     * The main preference file, and the only one this object listens to; runtimePrefs is only
     * handed out by getRuntimePrefs.
     */
    private final DrawerPrefs prefs = new DrawerPrefs(Utilities.getPrefs(LauncherApp.getInstance()));
    private final MiscPrefs runtimePrefs = new MiscPrefs(
        Utilities.getRuntimePrefs(LauncherApp.getInstance()));
    public boolean drawerTabLimit;
    /**
     * Grid and inset counts read as -1 when their key has never been written.
     */
    public int rowCount;
    public int columnCount;
    public boolean dockEnabled;
    public boolean hotseatEnabled;
    public int drawerRows;
    public int drawerCols;
    public String gridStyle;
    public int dockColumnCount;
    public boolean dockSameAsHome;
    public boolean minibarEnabled;
    public boolean minibarAutoClose;
    public boolean minibarEditable;
    /**
     * Read only by isWallpaperDark, through getInstance.
     */
    private String wallpaperColorMode;
    /**
     * Clock times in the hours * 100 + minutes form, -1 when unset; a negative value in either one
     * makes isTimeRangeValid false.
     */
    private int darkStartTime;
    private int darkEndTime;
    public int monitorColor;
    /**
     * Each scale field holds a stored integer percentage divided by 100, so a stored 85 gives 0.85
     * and the default of 100 gives 1.0.
     */
    public float iconScale;
    public float titleScale;
    public float homeIconScale;
    public float homeTextScale;
    public float drawerIconScale;
    public float drawerTextScale;
    public boolean dockTransparent;
    public String dockStyle;
    public boolean dockVisible;
    public boolean iconShadowEnabled;
    /**
     * Also stored as percentages and divided by 100; the defaults give 0.3 and 0.0.
     */
    public float dockRadiusIos;
    public float dockRadius;
    public boolean hideDrawerApps;
    public boolean hideDrawerTabs;
    public boolean hideAllAppsTabApp;
    public boolean hideAllAppsTab;
    public boolean rotationEnabled;
    public float folderIconScale;
    public float folderTextScale;
    public int leftInset;
    public int rightInset;
    public String iconPackTheme;
    public boolean searchEnabled;
    public boolean privacyMode;
    public boolean colorSearch;
    public float folderRoundRectRadius;
    public String folderIconShape;
    public int recentAppCountInDock;

    // Preference keys resolved from string resources.
    public @interface PrefKeys {
        String keyColumnCount =
            LauncherApp.getInstance().getString(R.string.pref_key_column_count);
        String keyRowCount = LauncherApp.getInstance().getString(R.string.pref_key_row_count);
        String keyDockEnabled =
            LauncherApp.getInstance().getString(R.string.pref_key_dock_enabled);
        String keyHotseatEnabled =
            LauncherApp.getInstance().getString(R.string.pref_key_hotseat_enabled);
        String keyDrawerRows =
            LauncherApp.getInstance().getString(R.string.pref_key_hotseat_rows);
        String keyDrawerCols =
            LauncherApp.getInstance().getString(R.string.pref_key_hotseat_cols);
        String keyGridStyle = LauncherApp.getInstance().getString(R.string.pref_key_grid_style);
        String keyDockSameAsHome =
            LauncherApp.getInstance().getString(R.string.pref_key_drawer_search);
        String keyDockColumns =
            LauncherApp.getInstance().getString(R.string.pref_key_drawer_columns);
        String keyMinibarItems = LauncherApp.getInstance().getString(R.string.pref_key_hidden_apps);
        String keyMinibarEnabled =
            LauncherApp.getInstance().getString(R.string.pref_key_show_search_bar);
        String keyMinibarAutoClose =
            LauncherApp.getInstance().getString(R.string.pref_key_show_dock_labels);
        String keyWallpaperColorMode =
            LauncherApp.getInstance().getString(R.string.pref_key_wallpaper_color_mode);
        String keyDarkStartTime = LauncherApp.getInstance().getString(R.string.pref_key_dark_start_time);
        String keyDarkEndTime = LauncherApp.getInstance().getString(R.string.pref_key_dark_end_time);
        String keyMonitorColor = LauncherApp.getInstance().getString(R.string.pref_key_monitor_color);
        String keyIconScale = LauncherApp.getInstance().getString(R.string.pref_key_icon_scale);
        String keyTitleScale =
            LauncherApp.getInstance().getString(R.string.pref_key_title_scale);
        String keyHomeIconScale = LauncherApp.getInstance().getString(R.string.pref_key_label_scale);
        String keyDrawerIconScale = LauncherApp.getInstance().getString(R.string.pref_key_dock_scale);
        String keyDrawerTextScale = LauncherApp.getInstance()
            .getString(R.string.pref_key_folder_scale);
        String keyHomeTextScale =
            LauncherApp.getInstance().getString(R.string.pref_key_hotseat_scale);
        String keyDockTransparent =
            LauncherApp.getInstance().getString(R.string.pref_key_dock_transparent);
        String keyDockStyle = LauncherApp.getInstance().getString(R.string.pref_key_dock_style);
        String keyDockVisible =
            LauncherApp.getInstance().getString(R.string.pref_key_dock_visible);
        String keyIconShadow = LauncherApp.getInstance().getString(R.string.pref_key_icon_shadow);
        String keyHideDrawerApps =
            LauncherApp.getInstance().getString(R.string.pref_key_hide_drawer_apps);
        String keyHideDrawerTabs =
            LauncherApp.getInstance().getString(R.string.pref_key_hide_drawer_tabs);
        String keyLeftInset = LauncherApp.getInstance().getString(R.string.pref_key_left_inset);
        String keyRightInset = LauncherApp.getInstance().getString(R.string.pref_key_right_inset);
        String keyFolderTextScale =
            LauncherApp.getInstance().getString(R.string.pref_key_label_opacity);
        String keyFolderIconScale =
            LauncherApp.getInstance().getString(R.string.pref_key_title_opacity);
        String keyRotation = LauncherApp.getInstance().getString(R.string.pref_key_rotation);
        String keyIconPackTheme =
            LauncherApp.getInstance().getString(R.string.pref_key_icon_pack_theme);
        String keySearchEnabled =
            LauncherApp.getInstance().getString(R.string.pref_key_search_enabled);
        // The folder page: its grid, and its icon and text scales.
        String FOLDER_ROWS = LauncherApp.getInstance().getString(R.string.pref_key_folder_rows);
        String FOLDER_COLUMNS =
            LauncherApp.getInstance().getString(R.string.pref_key_folder_columns);
        /**
         * Aliases, so the folder names and the key fields compare equal to the same key string.
         */
        String FOLDER_ICON_SCALE = keyFolderIconScale;
        String FOLDER_TEXT_SCALE = keyFolderTextScale;
        String FOLDER_RESTART_OPTION =
            LauncherApp.getInstance().getString(R.string.pref_key_folder_restart_option);
    }

    /**
     * Each field gets its first value before the listener is registered at the end, so no change
     * callback runs against a partly read object.
     */
    private AppPrefs() {
        loadDrawerTabs();
        drawerTabLimit =
            prefs.getBoolean("pref_key_activated_drawer_tab_limit", false);
        rowCount = prefs.getInt(PrefKeys.keyRowCount, -1);
        columnCount = prefs.getInt(PrefKeys.keyColumnCount, -1);
        dockEnabled = prefs.getBoolean(PrefKeys.keyDockEnabled, true);
        hotseatEnabled = prefs.getBoolean(PrefKeys.keyHotseatEnabled, true);
        drawerRows = prefs.getInt(PrefKeys.keyDrawerRows, -1);
        drawerCols = prefs.getInt(PrefKeys.keyDrawerCols, -1);
        gridStyle = prefs.getString(PrefKeys.keyGridStyle, "0");
        dockColumnCount = prefs.getInt(PrefKeys.keyDockColumns, -1);
        dockSameAsHome = prefs.getBoolean(PrefKeys.keyDockSameAsHome, false);
        loadMinibarItems();
        minibarEnabled = prefs.getBoolean(PrefKeys.keyMinibarEnabled, true);
        minibarAutoClose = prefs.getBoolean(PrefKeys.keyMinibarAutoClose, true);
        minibarEditable = prefs.getBoolean("pref_show_minibar_edit", true);
        wallpaperColorMode = prefs.getString(PrefKeys.keyWallpaperColorMode, "1");
        darkStartTime = prefs.getInt(PrefKeys.keyDarkStartTime, -1);
        darkEndTime = prefs.getInt(PrefKeys.keyDarkEndTime, -1);
        monitorColor = prefs.getInt(PrefKeys.keyMonitorColor, 0x78FFFFFF);
        // The "* 1f" makes the division floating point; plain int division would turn 85 into 0.
        iconScale = prefs.getInt(PrefKeys.keyIconScale, 100) * 1f / 100;
        homeIconScale = prefs.getInt(PrefKeys.keyHomeIconScale, 100) * 1f / 100;
        titleScale = prefs.getInt(PrefKeys.keyTitleScale, 100) * 1f / 100;
        drawerIconScale = prefs.getInt(PrefKeys.keyDrawerIconScale, 100) * 1f / 100;
        drawerTextScale = prefs.getInt(PrefKeys.keyDrawerTextScale, 100) * 1f / 100;
        homeTextScale = prefs.getInt(PrefKeys.keyHomeTextScale, 100) * 1f / 100;
        dockTransparent = prefs.getBoolean(PrefKeys.keyDockTransparent, false);
        dockStyle = prefs.getString(PrefKeys.keyDockStyle, "0");
        dockVisible = prefs.getBoolean(PrefKeys.keyDockVisible, true);
        // Any stored string other than "0" turns shadows on, and a missing key reads as "0", so
        // off.
        iconShadowEnabled =
            !"0".equals(prefs.getString(PrefKeys.keyIconShadow, "0"));
        dockRadiusIos = prefs.getInt("dock_radius_ios", 30) / 100f;
        dockRadius = prefs.getInt("dock_radius", 0) / 100f;
        hideDrawerApps = prefs.getBoolean(PrefKeys.keyHideDrawerApps, false);
        hideDrawerTabs = prefs.getBoolean(PrefKeys.keyHideDrawerTabs, false);
        hideAllAppsTabApp =
            prefs.getBoolean("hide_allapps_tab_app", false);
        hideAllAppsTab = prefs.getBoolean("hide_allapps_tab", false);
        folderIconScale = prefs.getInt(PrefKeys.keyFolderIconScale, 100) * 1f / 100;
        folderTextScale = prefs.getInt(PrefKeys.keyFolderTextScale, 100) * 1f / 100;
        rotationEnabled = prefs.getBoolean(PrefKeys.keyRotation, false);
        leftInset = prefs.getInt(PrefKeys.keyLeftInset, -1);
        rightInset = prefs.getInt(PrefKeys.keyRightInset, -1);
        iconPackTheme = prefs.getString(PrefKeys.keyIconPackTheme, "0");
        searchEnabled = prefs.getBoolean(PrefKeys.keySearchEnabled, true);
        loadDeviceId();
        loadQuickGestures();
        privacyMode = prefs.getBoolean("pref_privacy_mode", false);
        colorSearch = prefs.getBoolean("pref_color_search", true);
        folderRoundRectRadius =
            prefs.getInt("pref_folder_round_rect_radius", 20) * 1f / 100;
        folderIconShape = prefs.getString("pref_folder_icon_shape", "0");
        recentAppCountInDock = prefs.getInt("pref_recent_app_count_in_docker", 0);
        // Keeps the fields current when the settings screens write the same file.
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    // Times are stored as hours * 100 + minutes; the range may wrap past midnight.
    private boolean isInDarkSchedule() {
        if (!isTimeRangeValid()) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        // The current time in the same form as the stored bounds, so 21:30 becomes 2130.
        int now = (calendar.get(11) * 100) + calendar.get(12);
        int start = this.darkStartTime;
        int end = this.darkEndTime;
        // A same-day range with both ends excluded: start 800 and end 1800 give true at 1200 and
        // false at exactly 800.
        if (start < end) {
            return now > start && now < end;
        } else if (start <= end) {
            return false;
        } else {
            return now > start || now < end;
        }
    }

    public static synchronized AppPrefs getInstance() {
        // Rebuilds when the cached snapshot was made under a different application object;
        // synchronized so that two threads cannot both build one at the same time.
        if (INSTANCE == null || INSTANCE.app != LauncherApp.getInstance()) {
            INSTANCE = new AppPrefs();
        }
        return INSTANCE;
    }

    /**
     * Splits the stored number back into hours and minutes on today's date and prints them on a
     * 12-hour clock with a marker, so 1930 becomes 07:30 PM in an English locale.
     */
    private String formatTime(int time) {
        int hours = time / 100;
        Calendar calendar = Calendar.getInstance();
        calendar.set(11, hours);
        calendar.set(12, time - (hours * 100));
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(
            calendar.getTime());
    }

    /**
     * Both static accessors go through getInstance, so they may trigger construction.
     */
    public static MiscPrefs getRuntimePrefs() {
        return getInstance().runtimePrefs;
    }

    public static DrawerPrefs getPrefs() {
        return getInstance().prefs;
    }

    // Entries are separated by '#'; each is an integer or a flattened component name.
    private void loadComponentList(List list, String key, String defaultValue) {
        // Cleared first, so a reload replaces the old entries rather than appending to them.
        list.clear();
        // String.split drops trailing empty strings, so the default "-2#0#1#2#3#4#5#" yields seven
        // Integers.
        for (String item : prefs.getString(key, defaultValue)
            .split("#")) {
            try {
                list.add(Integer.valueOf(Integer.parseInt(item)));
            } catch (NumberFormatException e) {
                ComponentName componentName =
                    ComponentName.unflattenFromString(item);
                if (componentName != null) {
                    list.add(componentName);
                }
            }
        }
    }

    private void loadDrawerTabs() {
        // Each stored entry reads "type,position,title", and the split limit of 3 keeps any commas
        // inside the title.
        Set<String> stringSet = prefs.getStringSet("pref_key_drawer_tabs", null);
        // With no stored set, the current list is kept, which on the first load is empty.
        if (stringSet != null) {
            drawerTabs.clear();
            for (String entry : stringSet) {
                DrawerTab drawerTab = new DrawerTab();
                String[] parts = entry.split(",", 3);
                drawerTab.type = Integer.parseInt(parts[0]);
                drawerTab.position = Integer.parseInt(parts[1]);
                // A tab for which DrawerTab reports a default title gets the resource title
                // instead of the stored text.
                if (DrawerTab.hasDefaultTitle(drawerTab)) {
                    drawerTab.title = LauncherApp.getInstance()
                        .getString(R.string.drawer_tab_default_title);
                } else {
                    drawerTab.title = parts[2];
                }
                drawerTabs.add(drawerTab);
            }
            // Ordered by DrawerTab's own comparison, since the stored set has no order.
            Collections.sort(drawerTabs);
        }
        // An empty result, from no stored set or an empty one, falls back to a single default tab.
        if (drawerTabs.size() == 0) {
            drawerTabs.add(DrawerTab.createDefault());
        }
    }

    private void loadMinibarItems() {
        loadComponentList(minibarItems, PrefKeys.keyMinibarItems, "-2#0#1#2#3#4#5#");
    }

    /**
     * The default yields five Integers: 1, 0, 2, -1 and -1.
     */
    private void loadQuickGestures() {
        loadComponentList(quickGestureActions, "pref_quick_gesture_action", "1#0#2#-1#-1");
    }

    private void loadDeviceId() {
        Utilities.getDevicePrefs(LauncherApp.getInstance())
            .getString("uuid", null);
    }

    /**
     * Getters like this one read the file on each call instead of a cached field, so they need no
     * listener case.
     */
    public boolean isMonitorFixedPosition() {
        return prefs.getBoolean("monitor_fixed_position", false);
    }

    public boolean isMonitorTextStyle() {
        return prefs.getBoolean("monitor_text_style", true);
    }

    public boolean isTimeRangeValid() {
        return this.darkStartTime >= 0 && this.darkEndTime >= 0;
    }

    /**
     * Zero until recordConsentTime has run.
     */
    public long getLastConsentTime() {
        return prefs.getLong("last_consent_time", 0L);
    }

    public boolean isMonitorRecordStatus() {
        return prefs.getBoolean("monitor_record_status", false);
    }

    public void recordConsentTime() {
        // Milliseconds since the epoch, applied asynchronously; the in-memory value updates at
        // once, so getLastConsentTime sees it straight away.
        prefs.putLongAsync("last_consent_time", System.currentTimeMillis());
    }

    /**
     * Gives an empty set when the key has never been written.
     */
    public Set getMonitorOpened() {
        return prefs.getStringSet("monitor_opened", Collections.emptySet());
    }

    public void setMonitorOpened(Set set) {
        prefs.putStringSetAsync("monitor_opened", set);
    }

    public void setNotificationPermissionRequestTime(long time) {
        prefs.putLongAsync("notification_permission_request_time", time);
    }

    public void setMonitorBgTransparency(int value) {
        prefs.putIntAsync("monitor_bg_transparency", value);
    }

    public void setMonitorFixedPosition(boolean enabled) {
        prefs.putBooleanAsync("monitor_fixed_position", enabled);
    }

    public void setMonitorPosition(String name, int x, int y) {
        // Stored as "x,y" under a key that ends in the name; getMonitorPosition parses it back.
        prefs.putStringAsync("monitor_position_" + name, x + "," + y);
    }

    public void setMonitorSpacing(int value) {
        prefs.putIntAsync("monitor_spacing", value);
    }

    public void setMonitorTextSize(int value) {
        prefs.putIntAsync("monitor_text_size", value);
    }

    public void setMonitorTextStyle(boolean enabled) {
        prefs.putBooleanAsync("monitor_text_style", enabled);
    }

    public void setMonitorRecordStatus(boolean enabled) {
        prefs.putBooleanAsync("monitor_record_status", enabled);
    }

    public void setTemperatureCelsius(boolean celsius) {
        // Celsius is stored as 0 and the other unit as 1; isTemperatureCelsius reads a missing key
        // as 0, so Celsius is the default.
        prefs.putIntAsync("temperature_unit", celsius ? 0 : 1);
    }

    public String getDarkStartText() {
        // A negative time means unset, and the resource text is shown instead of a clock time.
        int start = this.darkStartTime;
        return start < 0 ? LauncherApp.getInstance()
            .getString(R.string.dark_start_unset) : formatTime(start);
    }

    public String getDarkEndText() {
        int end = this.darkEndTime;
        return end < 0 ? LauncherApp.getInstance()
            .getString(R.string.dark_end_unset) : formatTime(end);
    }

    public List getDrawerTabs() {
        // A copy, so callers cannot reorder or change the cached tabs.
        return new ArrayList(this.drawerTabs);
    }

    public float getFolderRoundRectRadius() {
        return this.folderRoundRectRadius;
    }

    public String getFolderIconShape() {
        return this.folderIconShape;
    }

    public int getDrawerAppAnalyzeEntranceTimes() {
        return prefs.getInt("hide_drawer_app_analyze_entrance_times", 0);
    }

    public int getDrawerAppAnalyzeEntranceVersion() {
        // Reads -1 when never written, whereas the entrance count reads 0.
        return prefs.getInt("hide_drawer_app_analyze_entrance_version", -1);
    }

    public long getNotificationPermissionRequestTime() {
        return prefs.getLong("notification_permission_request_time", 0L);
    }

    public List getMinibarItems() {
        return new ArrayList(this.minibarItems);
    }

    public int getMonitorBgTransparency() {
        // The defaults are 40 for background transparency, 10 for spacing and 14 for text size.
        return prefs.getInt("monitor_bg_transparency", 40);
    }

    /**
     * Returns null when the key is missing or empty, when the value does not split into exactly
     * two parts, or when either part is not an integer. For example, "120,40" gives {120, 40} and
     * "-5,10" gives {-5, 10}.
     */
    public int[] getMonitorPosition(String name) {
        String value = prefs.getString("monitor_position_" + name, null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        String[] parts = value.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(
                parts[1])};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public int getMonitorSpacing() {
        return prefs.getInt("monitor_spacing", 10);
    }

    public int getMonitorTextSize() {
        return prefs.getInt("monitor_text_size", 14);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys that are string literals use the switch cases. Resource-based keys are compared in
        // the default branch, and a key matched nowhere leaves every field unchanged. A cleared
        // file reports a null key.
        if (key == null) {
            return;
        }
        switch (key) {
            case "pref_privacy_mode":
                privacyMode = prefs.getBoolean(key, false);
                break;
            case "pref_folder_icon_shape":
                folderIconShape = prefs.getString(key, "0");
                break;
            case "pref_key_activated_drawer_tab_limit":
                drawerTabLimit = prefs.getBoolean(key, false);
                break;
            // A change to the tab set reloads and re-sorts the whole list, not just one tab.
            case "pref_key_drawer_tabs":
                loadDrawerTabs();
                break;
            case "pref_recent_app_count_in_docker":
                recentAppCountInDock = prefs.getInt(key, 0);
                break;
            // Gesture and minibar keys likewise reparse the whole list into a cleared one.
            case "pref_quick_gesture_action":
                loadQuickGestures();
                break;
            case "pref_color_search":
                colorSearch = prefs.getBoolean(key, true);
                break;
            case "pref_folder_round_rect_radius":
                folderRoundRectRadius = prefs.getInt(key, 20) * 1f / 100;
                break;
            default:
                // The first matching key wins, so if two resource keys resolved to one string,
                // only the earlier field in this chain would follow it.
                if (PrefKeys.keyColumnCount.equals(key)) {
                    columnCount = prefs.getInt(key, -1);
                } else if (PrefKeys.keyRowCount.equals(key)) {
                    rowCount = prefs.getInt(key, -1);
                } else if (PrefKeys.keyDockEnabled.equals(key)) {
                    dockEnabled = prefs.getBoolean(key, true);
                } else if (PrefKeys.keyHotseatEnabled.equals(key)) {
                    hotseatEnabled = prefs.getBoolean(key, true);
                } else if (PrefKeys.keyDrawerRows.equals(key)) {
                    drawerRows = prefs.getInt(key, -1);
                } else if (PrefKeys.keyDrawerCols.equals(key)) {
                    drawerCols = prefs.getInt(key, -1);
                } else if (PrefKeys.keyGridStyle.equals(key)) {
                    gridStyle = prefs.getString(key, "0");
                } else if (PrefKeys.keyDockSameAsHome.equals(key)) {
                    dockSameAsHome = prefs.getBoolean(key, false);
                } else if (PrefKeys.keyDockColumns.equals(key)) {
                    dockColumnCount = prefs.getInt(key, -1);
                } else if (PrefKeys.keyMinibarItems.equals(key)) {
                    loadMinibarItems();
                } else if (PrefKeys.keyMinibarEnabled.equals(key)) {
                    minibarEnabled = prefs.getBoolean(key, true);
                } else if (PrefKeys.keyMinibarAutoClose.equals(key)) {
                    minibarAutoClose = prefs.getBoolean(key, true);
                } else if ("pref_show_minibar_edit".equals(key)) {
                    minibarEditable = prefs.getBoolean(key, true);
                } else if (PrefKeys.keyWallpaperColorMode.equals(key)) {
                    wallpaperColorMode = prefs.getString(key, "1");
                } else if (PrefKeys.keyDarkStartTime.equals(key)) {
                    darkStartTime = prefs.getInt(key, -1);
                } else if (PrefKeys.keyDarkEndTime.equals(key)) {
                    darkEndTime = prefs.getInt(key, -1);
                } else if (PrefKeys.keyMonitorColor.equals(key)) {
                    monitorColor = prefs.getInt(key, 0x78FFFFFF);
                } else if (PrefKeys.keyIconScale.equals(key)) {
                    iconScale = prefs.getInt(key, 100) * 1f / 100;
                } else if (PrefKeys.keyTitleScale.equals(key)) {
                    titleScale = prefs.getInt(key, 100) * 1f / 100;
                } else if (PrefKeys.keyHomeIconScale.equals(key)) {
                    homeIconScale = prefs.getInt(key, 100) * 1f / 100;
                } else if (PrefKeys.keyHomeTextScale.equals(key)) {
                    homeTextScale = prefs.getInt(key, 100) * 1f / 100;
                } else if (PrefKeys.keyDrawerIconScale.equals(key)) {
                    drawerIconScale = prefs.getInt(key, 100) * 1f / 100;
                } else if (PrefKeys.keyDrawerTextScale.equals(key)) {
                    drawerTextScale = prefs.getInt(key, 100) * 1f / 100;
                } else if (PrefKeys.keyDockTransparent.equals(key)) {
                    dockTransparent = prefs.getBoolean(key, false);
                } else if (PrefKeys.keyDockStyle.equals(key)) {
                    dockStyle = prefs.getString(key, "0");
                } else if (PrefKeys.keyDockVisible.equals(key)) {
                    dockVisible = prefs.getBoolean(key, true);
                } else if (PrefKeys.keyIconShadow.equals(key)) {
                    // The same rule as in the constructor: anything other than "0" enables
                    // shadows.
                    iconShadowEnabled = !"0".equals(prefs.getString(key, "0"));
                } else if ("dock_radius_ios".equals(key)) {
                    dockRadiusIos = prefs.getInt(key, 30) / 100f;
                } else if ("dock_radius".equals(key)) {
                    dockRadius = prefs.getInt(key, 0) / 100f;
                } else if (PrefKeys.keyHideDrawerApps.equals(key)) {
                    hideDrawerApps = prefs.getBoolean(key, false);
                } else if (PrefKeys.keyHideDrawerTabs.equals(key)) {
                    hideDrawerTabs = prefs.getBoolean(key, false);
                } else if ("hide_allapps_tab_app".equals(key)) {
                    hideAllAppsTabApp = prefs.getBoolean(key, false);
                } else if ("hide_allapps_tab".equals(key)) {
                    hideAllAppsTab = prefs.getBoolean(key, false);
                } else if (PrefKeys.keyFolderIconScale.equals(key)) {
                    folderIconScale = prefs.getInt(key, 100) * 1f / 100;
                } else if (PrefKeys.keyFolderTextScale.equals(key)) {
                    folderTextScale = prefs.getInt(key, 100) * 1f / 100;
                } else if (PrefKeys.keyRotation.equals(key)) {
                    rotationEnabled = prefs.getBoolean(key, false);
                } else if (PrefKeys.keyLeftInset.equals(key)) {
                    leftInset = prefs.getInt(key, -1);
                } else if (PrefKeys.keyRightInset.equals(key)) {
                    rightInset = prefs.getInt(key, -1);
                } else if (PrefKeys.keyIconPackTheme.equals(key)) {
                    iconPackTheme = prefs.getString(key, "0");
                } else if (PrefKeys.keySearchEnabled.equals(key)) {
                    searchEnabled = prefs.getBoolean(key, true);
                }
                break;
        }
    }

    public List getQuickGestureActions() {
        return new ArrayList(this.quickGestureActions);
    }

    public boolean isTemperatureCelsius() {
        return prefs.getInt("temperature_unit", 0) == 0;
    }

    public boolean isColorSearch() {
        return this.colorSearch;
    }

    public boolean isWallpaperDark(WallpaperColorInfo wallpaperColorInfo) {
        boolean dark = true;
        // Read through getInstance, so the mode comes from the current application's snapshot even
        // when the method is called on an older one.
        String mode = getInstance().wallpaperColorMode;
        // Mode "0" is always dark, "2" follows the wallpaper colors and "3" follows the dark
        // schedule; "1", which is the default, and any unknown value give light.
        switch (mode) {
            case "0":
                return true;
            case "2":
                return wallpaperColorInfo.isDark();
            case "3":
                // The schedule gives false whenever either bound is unset.
                return getInstance().isInDarkSchedule();
            case "1":
            default:
                dark = false;
                break;
        }
        return dark;
    }
}
