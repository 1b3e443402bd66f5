/*
 * Singleton that ties quick gestures to actions kept in AppPrefs as a list indexed by gesture id,
 * each entry an Integer action id or a ComponentName. Reads always fetch the list again from
 * AppPrefs. Writes change that list, pad it, and store it back as one '#'-joined string through
 * save. The Launcher is held weakly, so performAction does nothing once it is gone; setAllApps
 * supplies the apps findApp searches.
 */
package gesture;

import android.content.ComponentName;
import android.text.TextUtils;

import com.android.launcher3.AppInfo;
import com.android.launcher3.Launcher;

import com.braronor.launcher.R;
import com.braronor.launcher.base.LauncherApp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import prefs.AppPrefs;
import shortcut.ShortcutAction;
import shortcut.ShortcutActions;

/**
 * Runs what the user assigned to a quick gesture on the home screen. The assignments are
 * AppPrefs.getQuickGestureActions(), indexed by gesture id (1 two-finger swipe up, 2 two-finger
 * swipe down, 3 pinch in, 4 pinch out): an action id, or an app's component.
 */
public class GestureActionManager {
    /** The gestures QuickGestureLayout reports, in the order the settings page lists them. */
    private static final List<Integer> GESTURE_IDS = Arrays.asList(1, 2, 3, 4);

    private static GestureActionManager sInstance;
    /**
     * Starts out empty, so performAction returns false until setLauncher is called.
     */
    private WeakReference<Launcher> launcher = new WeakReference<>(null);
    private List<AppInfo> allApps = new ArrayList<>();

    /**
     * Synchronized so two threads can't both see null and each make an instance.
     */
    public static synchronized GestureActionManager getInstance() {
        if (sInstance == null) {
            sInstance = new GestureActionManager();
        }
        return sInstance;
    }

    /** The home screen the gestures act on. */
    public void setLauncher(Launcher launcher) {
        this.launcher = new WeakReference<>(launcher);
    }

    /** The installed apps findApp looks in. */
    public void setAllApps(ArrayList<AppInfo> apps) {
        // The caller's list itself is kept, so later changes to it show up in findApp.
        allApps = apps;
    }

    public List<Integer> getGestureIds() {
        return GESTURE_IDS;
    }

    /** The gestures' names, in the order of getGestureIds(). */
    public String[] getGestureTitles() {
        return LauncherApp.getContext().getResources().getStringArray(R.array.quick_gesture_titles);
    }

    /**
     * What each gesture id runs: a ShortcutAction (the one of -1 for none or an action that is not
     * registered) or an app's ComponentName.
     */
    public Map<Integer, Object> getGestureActions() {
        List actions = AppPrefs.getInstance().getQuickGestureActions();
        Map<Integer, Object> map = new HashMap<>();
        for (int id : GESTURE_IDS) {
            // Entry 0 of the stored list is never read here, since ids start at 1; an id past the
            // end of the list reads as -1.
            Object action = id < actions.size() ? actions.get(id) : -1;
            if (action instanceof Integer) {
                ShortcutAction shortcut = ShortcutActions.getAction((Integer) action);
                // An id with no registered action falls back to the -1 action, so every gesture id
                // gets a value in the map.
                action = shortcut != null ? shortcut : ShortcutActions.getAction(-1);
            }
            map.put(id, action);
        }
        return map;
    }

    public AppInfo findApp(ComponentName component) {
        for (AppInfo app : allApps) {
            // Returns the first app whose target component matches, or null when none does.
            if (component.equals(app.getTargetComponent())) {
                return app;
            }
        }
        return null;
    }

    /** Gives the gesture at this position of getGestureIds() an action id (-1: none). */
    public void setAction(int position, int actionId) {
        store(position, actionId);
    }

    /** Makes the gesture at this position of getGestureIds() open the app. */
    public void setAction(int position, AppInfo app) {
        store(position, app.getTargetComponent());
    }

    private void store(int position, Object action) {
        List actions = AppPrefs.getInstance().getQuickGestureActions();
        // position indexes GESTURE_IDS, not the stored list: position 0 writes entry 1.
        int id = GESTURE_IDS.get(position);
        // Pads with -1 up to the gesture id so the set below stays in range; storing for id 4 on
        // an empty list gives [-1, -1, -1, -1, action].
        while (actions.size() <= id) {
            actions.add(-1);
        }
        actions.set(id, action);
        save(actions);
    }

    private static void save(List actions) {
        StringBuilder sb = new StringBuilder();
        for (Object action : actions) {
            // Example: [-1, 5, a component] is written as "-1#5#" followed by the flattened
            // component; numbers are written as they are.
            sb.append(sb.length() == 0 ? "" : "#").append(action instanceof ComponentName
                    ? ((ComponentName) action).flattenToString() : action);
        }
        AppPrefs.getPrefs().setQuickGestureAction(sb.toString());
    }

    public boolean performAction(int gestureId) {
        Launcher launcher = this.launcher.get();
        List actions = AppPrefs.getInstance().getQuickGestureActions();
        // gestureId is the id itself, used directly as a list index, unlike the position that
        // setAction takes.
        if (launcher == null || gestureId < 0 || gestureId >= actions.size()) {
            return false;
        }
        Object action = actions.get(gestureId);
        if (action instanceof Integer) {
            return ShortcutAction.performAction(launcher, (Integer) action);
        }
        // Any entry that is not an Integer is treated as a ComponentName and started through the
        // launcher's startActivitySafely.
        return launcher.startActivitySafely(null, AppInfo.makeLaunchIntent((ComponentName) action), null);
    }

    /** Gestures that opened an app of the removed package do nothing from now on. */
    public void onPackageRemoved(String packageName) {
        List actions = AppPrefs.getInstance().getQuickGestureActions();
        boolean changed = false;
        for (int i = 0; i < actions.size(); i++) {
            Object action = actions.get(i);
            if (action instanceof ComponentName
                    && TextUtils.equals(((ComponentName) action).getPackageName(), packageName)) {
                // Set to -1 instead of removed, so the other entries keep their indices.
                actions.set(i, -1);
                changed = true;
            }
        }
        // The list is written back only when an entry changed.
        if (changed) {
            save(actions);
        }
    }
}
