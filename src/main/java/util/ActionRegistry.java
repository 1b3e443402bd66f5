/*
 * Keeps ShortcutAction objects in a SparseArray keyed by int id; a put with an existing id
 * replaces that id's action.
 */
package util;

import android.util.SparseArray;

import shortcut.ShortcutAction;

/** The launcher's actions by id. */
public class ActionRegistry {
    private final SparseArray<ShortcutAction> actions = new SparseArray<>();

    public ShortcutAction get(int actionId) {
        return actions.get(actionId);
    }

    public void put(int actionId, ShortcutAction action) {
        actions.put(actionId, action);
    }

    public int size() {
        return actions.size();
    }

    public void clear() {
        actions.clear();
    }

    /** An action the user can pick: registered, with an icon (-1, "none", has none). */
    public boolean isEnabled(int actionId) {
        ShortcutAction action = actions.get(actionId);
        // An id that was never put, or was cleared, gives a null action and so is not enabled.
        return action != null && action.iconRes != 0;
    }
}
