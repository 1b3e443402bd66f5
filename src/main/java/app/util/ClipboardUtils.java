/*
 * Every overload funnels into the four-argument copyWithLabel. Shorter overloads default to an
 * empty label and, where no flag is given, to showing a toast.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.braronor.launcher.R;

/**
 * Copies text to the clipboard, optionally confirming it with a toast.
 */
public abstract class ClipboardUtils {

    public static void copyWithLabel(Context context, String label, String value, boolean toast) {
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service the copy is skipped silently, and no toast is shown either.
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(label, value));
        if (toast) {
            // The toast appears only after the clip has been set.
            Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show();
        }
    }

    public static void copyWithLabel(Context context, String label, String value) {
        copyWithLabel(context, label, value, true);
    }

    public static void copy(Context context, String value, boolean toast) {
        // copy and copyText with a flag behave the same.
        copyWithLabel(context, "", value, toast);
    }

    public static void copy(Context context, String value) {
        // Empty label, with a toast.
        copyWithLabel(context, "", value, true);
    }

    public static void copyText(Context context, String value, boolean toast) {
        copyWithLabel(context, "", value, toast);
    }

    /** Copies without a toast. */
    public static void copyPlain(Context context, String label, String value) {
        copyWithLabel(context, label, value, false);
    }
}
