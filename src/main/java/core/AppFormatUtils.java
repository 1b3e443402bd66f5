package core;

import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.text.TextUtils;

import com.braronor.launcher.R;
import com.braronor.launcher.base.LauncherApp;

import java.text.DateFormat;
import java.util.Locale;

/**
 * Display text for the app-info pages: placeholders for empty values, yes/no, permission
 * protection and grant state.
 */
public abstract class AppFormatUtils {
    private static final int[] PROTECTION_FLAGS = {
            PermissionInfo.PROTECTION_FLAG_PRIVILEGED, PermissionInfo.PROTECTION_FLAG_DEVELOPMENT,
            PermissionInfo.PROTECTION_FLAG_APPOP, PermissionInfo.PROTECTION_FLAG_PRE23,
            PermissionInfo.PROTECTION_FLAG_INSTALLER, PermissionInfo.PROTECTION_FLAG_VERIFIER,
            PermissionInfo.PROTECTION_FLAG_PREINSTALLED, PermissionInfo.PROTECTION_FLAG_SETUP,
            PermissionInfo.PROTECTION_FLAG_INSTANT, PermissionInfo.PROTECTION_FLAG_RUNTIME_ONLY};
    private static final String[] PROTECTION_FLAG_NAMES = {
            "privileged", "development", "appop", "pre23", "installer", "verifier",
            "preinstalled", "setup", "instant", "runtime"};

    /** The text, or "N/A" when it is null or empty. */
    public static String formatText(String text) {
        return TextUtils.isEmpty(text) ? LauncherApp.getContext().getString(R.string.format_na) : text;
    }

    public static String displayText(String text) {
        return formatText(text);
    }

    public static String formatNullable(String text) {
        return formatText(text);
    }

    public static String format(String text) {
        return formatText(text);
    }

    public static String formatBoolean(boolean value) {
        return LauncherApp.getContext().getString(value ? R.string.format_yes : R.string.format_no);
    }

    public static String displayBoolean(boolean value) {
        return formatBoolean(value);
    }

    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) != 0;
    }

    /** The base protection and its flags, e.g. "signature|privileged". */
    public static String formatProtection(int base, int flags) {
        StringBuilder sb = new StringBuilder();
        switch (base) {
            case PermissionInfo.PROTECTION_NORMAL:
                sb.append("normal");
                break;
            case PermissionInfo.PROTECTION_DANGEROUS:
                sb.append("dangerous");
                break;
            case PermissionInfo.PROTECTION_SIGNATURE:
                sb.append("signature");
                break;
            case PermissionInfo.PROTECTION_SIGNATURE_OR_SYSTEM:
                sb.append("signatureOrSystem");
                break;
            default:
                sb.append("unknown(").append(base).append(')');
                break;
        }
        for (int i = 0; i < PROTECTION_FLAGS.length; i++) {
            if (hasFlag(flags, PROTECTION_FLAGS[i])) {
                sb.append('|').append(PROTECTION_FLAG_NAMES[i]);
            }
        }
        return sb.toString();
    }

    /** The grant state of one entry of PackageInfo.requestedPermissionsFlags. */
    public static String describePermissionFlags(int flags) {
        return LauncherApp.getContext().getString(
                hasFlag(flags, PackageInfo.REQUESTED_PERMISSION_GRANTED)
                        ? R.string.permission_granted : R.string.permission_not_granted);
    }

    /** True when a permission's protection summary names the dangerous level. */
    public static boolean isDangerous(String summary) {
        return summary != null && summary.toLowerCase(Locale.ROOT).contains("dangerous");
    }

    /** True for text with something other than spaces in it. */
    public static boolean isValid(String text) {
        return text != null && TextUtils.getTrimmedLength(text) > 0;
    }

    public static DateFormat getDateFormat() {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    }
}
