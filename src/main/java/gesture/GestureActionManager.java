package gesture;

import android.content.ComponentName;
import android.text.TextUtils;

import com.android.launcher3.AppInfo;
import com.android.launcher3.Launcher;

import java.lang.ref.WeakReference;
import java.util.List;

import prefs.AppPrefs;
import shortcut.ShortcutAction;

/**
 * Runs what the user assigned to a quick gesture on the home screen. The assignments are
 * AppPrefs.getQuickGestureActions(), indexed by gesture id (1 two-finger swipe up, 2 two-finger
 * swipe down, 3 pinch in, 4 pinch out): an action id, or an app's component.
 */
public class GestureActionManager {
    private static GestureActionManager sInstance;
    private WeakReference<Launcher> launcher = new WeakReference<>(null);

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

    public boolean performAction(int gestureId) {
        Launcher launcher = this.launcher.get();
        List actions = AppPrefs.getInstance().getQuickGestureActions();
        if (launcher == null || gestureId < 0 || gestureId >= actions.size()) {
            return false;
        }
        Object action = actions.get(gestureId);
        if (action instanceof Integer) {
            return ShortcutAction.performAction(launcher, (Integer) action);
        }
        return launcher.startActivitySafely(null, AppInfo.makeLaunchIntent((ComponentName) action), null);
    }

    /** Gestures that opened an app of the removed package do nothing from now on. */
    public void onPackageRemoved(String packageName) {
        List actions = AppPrefs.getInstance().getQuickGestureActions();
        StringBuilder sb = new StringBuilder();
        boolean changed = false;
        for (Object action : actions) {
            if (action instanceof ComponentName
                    && TextUtils.equals(((ComponentName) action).getPackageName(), packageName)) {
                action = -1;
                changed = true;
            }
            sb.append(sb.length() == 0 ? "" : "#").append(action instanceof ComponentName
                    ? ((ComponentName) action).flattenToString() : action);
        }
        if (changed) {
            AppPrefs.getPrefs().setQuickGestureAction(sb.toString());
        }
    }
}
