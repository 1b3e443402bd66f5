/*
 * Holds a static registry of ShortcutAction objects keyed by action id and exposes views of it to
 * the pickers and the minibar. init must run before the getters return anything. It clears the
 * registry, registers the fixed actions, adds id 10 only outside privacy mode, and then builds
 * icon bitmaps on a background thread. getAction falls back to a fresh id-10 action,
 * getEnabledActions filters by the registry's enabled check, and getOrderedActions follows the
 * minibar order stored in preferences.
 */
package shortcut;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Process;

import androidx.core.content.ContextCompat;

import com.android.launcher3.graphics.LauncherIcons;
import com.braronor.launcher.base.LauncherApp;

import java.util.ArrayList;
import java.util.List;

import util.ActionRegistry;

import prefs.AppPrefs;

import com.braronor.launcher.R;

public abstract class ShortcutActions {
    /**
     * Shared by every caller; init clears and refills it in place.
     */
    private static ActionRegistry actions = new ActionRegistry();

    public static ShortcutAction getAction(int actionId) {
        final ShortcutAction action = (ShortcutAction) actions.get(actionId);
        // Action 10 is left out of the registry in privacy mode but can still be resolved
        if (action == null && actionId == 10) {
            // The fallback is a new object on each call rather than a registered one, so
            // prepareIcons never gives it a bitmap.
            return createDefaultAction();
        }
        return action;
    }

    public static List getEnabledActions() {
        final List tmp = new ArrayList();
        // Loops over the numbers 0 to size-1, asks the registry by that same number, and keeps the
        // entries whose enabled check passes.
        for (int i = 0; i < actions.size(); i++) {
            if (actions.isEnabled(i)) {
                tmp.add(actions.get(i));
            }
        }
        return tmp;
    }

    public static List<Object> getOrderedActions() {
        List tmp = new ArrayList();
        // Integer entries are action ids; any other entry is kept as it is
        for (Object o : AppPrefs.getInstance().getMinibarItems()) {
            if (o instanceof Integer) {
                // An id with no registered action adds null to the result.
                tmp.add(actions.get((Integer) o));
            } else {
                tmp.add(o);
            }
        }
        return tmp;
    }

    private static ShortcutAction createDefaultAction() {
        return new ShortcutAction(10, R.string.action_hidden_apps, R.drawable.ic_action_hidden_apps, R.drawable.ic_shortcut_hidden_apps);
    }

    public static void init() {
        // Clearing first lets init run again without stale entries, such as id 10 after privacy
        // mode is turned on.
        actions.clear();
        actions.put(-2, new ShortcutAction(-2, R.string.action_minibar_settings, R.drawable.ic_minibar_settings, R.drawable.ic_minibar_settings));
        // Id -1 is registered without a title or icon; execute has no case for it, so performing
        // it returns false.
        actions.put(-1, new ShortcutAction(-1));
        actions.put(0, new ShortcutAction(0, R.string.action_app_drawer, R.drawable.ic_action_app_drawer, R.drawable.ic_shortcut_app_drawer));
        actions.put(1, new ShortcutAction(1, R.string.action_notifications, R.drawable.ic_action_notifications, R.drawable.ic_shortcut_notifications));
        actions.put(2, new ShortcutAction(2, R.string.action_quick_settings, R.drawable.ic_action_quick_settings, R.drawable.ic_shortcut_quick_settings));
        actions.put(3, new ShortcutAction(3, R.string.action_settings, R.drawable.ic_action_settings, R.drawable.ic_shortcut_settings));
        actions.put(4, new ShortcutAction(4, R.string.action_volume, R.drawable.ic_action_volume, R.drawable.ic_shortcut_volume));
        actions.put(5, new ShortcutAction(5, R.string.action_search, R.drawable.ic_action_search, R.drawable.ic_shortcut_search));
        actions.put(6, new ShortcutAction(6, R.string.action_minibar, R.drawable.ic_action_minibar, R.drawable.ic_shortcut_minibar));
        actions.put(8, new ShortcutAction(8, R.string.action_gesture_pop, R.drawable.ic_action_gesture_pop, R.drawable.ic_shortcut_gesture_pop));
        actions.put(9, new ShortcutAction(9, R.string.action_screen, R.drawable.ic_action_screen, R.drawable.ic_shortcut_screen));
        if (!AppPrefs.getInstance().privacyMode) {
            actions.put(10, createDefaultAction());
        }
        // Icon bitmaps are built off the main thread
        AsyncTask.execute(() -> {
            prepareIcons();
        });
    }

    private static void prepareIcons() {
        // Only enabled actions get bitmaps; each is built from its iconRes drawable, badged for
        // the current user, and applied to the action.
        final List allActions = getEnabledActions();
        final LauncherIcons generator = LauncherIcons.obtain(LauncherApp.getInstance());
        for (Object o : allActions) {
            final ShortcutAction action = (ShortcutAction) o;
            final Drawable drawable = ContextCompat.getDrawable(LauncherApp.getInstance(), action.iconRes);
            generator.createBadgedIconBitmap(drawable, Process.myUserHandle(), Build.VERSION_CODES.TIRAMISU)
                    .applyTo(action);
        }
        // Returns the generator with recycle, which pairs with the obtain call above.
        generator.recycle();
    }
}
