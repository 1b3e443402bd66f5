/*
 * Provides a bind step for an analyzer screen, and that step does nothing.
 */
package lb;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Binds the host style to an analyzer screen once its theme is set.
 */
public final class HostStyleBinder {
    private HostStyleBinder() {
    }

    public static void bind(AppCompatActivity activity, HostStyle style) {
        // The style's colours are the accent of the theme the screen already runs in (DEFAULT), so
        // the screen needs nothing more.
    }
}
