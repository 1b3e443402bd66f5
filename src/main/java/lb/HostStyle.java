/*
 * Reads the accent colour from the theme of whichever context is given, and applies it to the
 * buttons of an AlertDialog. Every colour getter leads back to getAccentColor, so a subclass that
 * overrides that one method changes all of them.
 */
package lb;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.braronor.launcher.R;

import app.util.Dimensions;

/**
 * The host's style for the app-info and analyzer screens: the accent colour their dialogs, lists,
 * tabs and progress bars take.
 */
public class HostStyle {
    /** Takes the accent of the theme the screen runs in. */
    public static final HostStyle DEFAULT = new HostStyle();

    /**
     * Looks up the colorAccent attribute in the given context's theme, so two contexts with
     * different themes can give two different colours.
     */
    public int getAccentColor(Context context) {
        return Dimensions.getThemeColor(context, R.attr.colorAccent);
    }

    /**
     * Gives the same value as getAccentColor.
     */
    public int getColor(Context context) {
        return getAccentColor(context);
    }

    /** Colours the buttons of a shown dialog with the accent. */
    public void styleDialog(AlertDialog dialog) {
        // The dialog's own context is used, so the colour follows the dialog's theme.
        int color = getAccentColor(dialog.getContext());
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            // getButton gives null for a button the dialog does not have, and that button is
            // skipped.
            if (button != null) {
                button.setTextColor(color);
            }
        }
    }
}
