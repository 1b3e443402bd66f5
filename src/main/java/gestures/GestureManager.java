/*
 * Keeps the single android.gesture library behind the gesture pad, loaded from the "gestures" file
 * in the app's files folder when the instance is made. recognize matches a drawn stroke against
 * it, addGesture replaces and saves an entry, and performAction turns a matched name back into an
 * action or an app launch.
 */
package gestures;

import android.content.ComponentName;
import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.Prediction;

import com.android.launcher3.AppInfo;
import com.android.launcher3.Launcher;
import com.braronor.launcher.base.LauncherApp;

import java.io.File;
import java.util.ArrayList;

import shortcut.ShortcutAction;

/**
 * The gestures drawn on the gesture pad, kept as an android.gesture library in the app's files.
 * Each gesture is named after what it runs: an action id, or an app's flattened component.
 */
public class GestureManager {
    private static GestureManager sInstance;

    private final Context context;
    private final GestureLibrary library;

    private GestureManager(Context context) {
        this.context = context;
        library = GestureLibraries.fromFile(new File(context.getFilesDir(), "gestures"));
        library.load();
    }

    public static synchronized GestureManager getInstance() {
        Context app = LauncherApp.getContext();
        // A new instance, and with it a fresh load from disk, is made whenever the app context
        // differs from the one held.
        if (sInstance == null || sInstance.context != app) {
            sInstance = new GestureManager(app);
        }
        return sInstance;
    }

    public ArrayList<Prediction> recognize(Gesture gesture) {
        return library.recognize(gesture);
    }

    /** Records the gesture for what the name stands for, in place of the one recorded before. */
    public boolean addGesture(String name, Gesture gesture) {
        // Removing first keeps one gesture per name; adding alone would put a second gesture under
        // the same name.
        library.removeEntry(name);
        library.addGesture(name, gesture);
        // Returns whether the file was written; the library in memory has changed either way.
        return library.save();
    }

    /** Runs the action or opens the app a gesture's name stands for. */
    public static boolean performAction(Launcher launcher, String name) {
        try {
            // A name that parses as an integer is an action id; anything else goes to the
            // component branch.
            return ShortcutAction.performAction(launcher, Integer.parseInt(name));
        } catch (NumberFormatException e) {
            ComponentName cn = ComponentName.unflattenFromString(name);
            // A name that is neither a number nor a valid flattened component gives false.
            return cn != null && launcher.startActivitySafely(null, AppInfo.makeLaunchIntent(cn), null);
        }
    }
}
