/*
 * Formats app and permission facts for display, and reads build facts out of an app's APK files.
 * The text helpers all lead to formatText or formatBoolean, which get their strings through
 * LauncherApp's context. readAbiInfo and readBuildFileInfo open the APKs as zips, skip whatever
 * cannot be read and return what they gathered. readBuildFileInfo uses contains to scan a stream
 * for a marker in fixed-size blocks.
 */
package core;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.text.TextUtils;

import com.braronor.launcher.R;
import com.braronor.launcher.base.LauncherApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Display text for the app-info pages: placeholders for empty values, yes/no, permission
 * protection and grant state.
 */
public abstract class AppFormatUtils {
    /**
     * Runs parallel to PROTECTION_FLAG_NAMES: index i in one matches index i in the other, and
     * names are appended in this order.
     */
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

    /**
     * Same result as formatText; displayText, formatNullable and format differ only in name.
     */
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
        // A base not matched here prints its number, so 9 gives unknown(9). The flags follow, each
        // after a |.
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
        // Each set flag adds its name, so base signature with privileged and installer set gives
        // signature|privileged|installer.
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
        // Lower-casing with ROOT matches dangerous in any case and at any place in a |-joined
        // summary.
        return summary != null && summary.toLowerCase(Locale.ROOT).contains("dangerous");
    }

    /** True for text with something other than spaces in it. */
    public static boolean isValid(String text) {
        // getTrimmedLength ignores whitespace and control characters at both ends, so "  " is not
        // valid.
        return text != null && TextUtils.getTrimmedLength(text) > 0;
    }

    public static DateFormat getDateFormat() {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    }

    /** The native code an app ships, by ABI. */
    public static class AbiInfo {
        /** 1: 64-bit code, 2: 32-bit code only, 0: no native code. */
        public int bitness;
        /** armeabi-v7a or armeabi. */
        public boolean showVersionRows;
        /** arm64-v8a. */
        public boolean showBuildRows;
        /** x86_64. */
        public boolean showSdkRows;
        /** x86. */
        public boolean showToolRows;
    }

    /** Reads the ABIs from the lib/ folders of the APKs and from the extracted native libraries. */
    public static AbiInfo readAbiInfo(ApplicationInfo ai, PackageManager pm) {
        List<String> abis = new ArrayList<>();
        List<String> apks = new ArrayList<>();
        // The base APK and every split APK are all searched for native code.
        apks.add(ai.sourceDir);
        if (ai.splitSourceDirs != null) {
            for (String split : ai.splitSourceDirs) {
                apks.add(split);
            }
        }
        for (String apk : apks) {
            // A missing or unreadable zip is skipped, and the loop moves on to the next APK.
            try (ZipFile zip = new ZipFile(apk)) {
                for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                    String[] parts = e.nextElement().getName().split("/");
                    // Only lib/<abi>/<name>.so entries count: lib/arm64-v8a/libfoo.so adds
                    // arm64-v8a. Deeper paths and non-.so files are ignored, and one ABI may be
                    // added many times.
                    if (parts.length == 3 && parts[0].equals("lib") && parts[2].endsWith(".so")) {
                        abis.add(parts[1]);
                    }
                }
            } catch (Exception ignored) {
                // unreadable or missing: only what is on disk counts
            }
        }
        File nativeDir = ai.nativeLibraryDir == null ? null : new File(ai.nativeLibraryDir);
        String[] extracted = nativeDir == null ? null : nativeDir.list();
        // A folder that is missing, unreadable or empty adds nothing.
        if (extracted != null && extracted.length > 0) {
            // nativeLibraryDir ends in the instruction set: lib/arm64, lib/arm, lib/x86_64, lib/x86
            String isa = nativeDir.getName();
            // The names arm64 and arm become their ABI names; any other name, such as x86, is kept
            // as it is.
            abis.add(isa.equals("arm64") ? "arm64-v8a" : isa.equals("arm") ? "armeabi-v7a" : isa);
        }
        AbiInfo info = new AbiInfo();
        info.showBuildRows = abis.contains("arm64-v8a");
        info.showVersionRows = abis.contains("armeabi-v7a") || abis.contains("armeabi");
        info.showSdkRows = abis.contains("x86_64");
        info.showToolRows = abis.contains("x86");
        // Any 64-bit ABI wins: arm64-v8a or x86_64 gives 1 even with 32-bit code beside it.
        // armeabi, armeabi-v7a or x86 on their own give 2, and no ABI at all gives 0.
        info.bitness = info.showBuildRows || info.showSdkRows ? 1
                : info.showVersionRows || info.showToolRows ? 2 : 0;
        return info;
    }

    /** What the build left in an APK. */
    public static class BuildFileInfo {
        /** The code was shrunk by R8 (its marker is in classes.dex). */
        public boolean proguardEnabled;
        /** The Android Gradle Plugin version from the APK's app metadata, or "". */
        public String agpVersion = "";
    }

    public static BuildFileInfo readBuildFileInfo(String apkPath) {
        BuildFileInfo info = new BuildFileInfo();
        // Both entries are optional, and each fills its own field when present.
        try (ZipFile zip = new ZipFile(apkPath)) {
            ZipEntry metadata = zip.getEntry("META-INF/com/android/build/gradle/app-metadata.properties");
            if (metadata != null) {
                Properties properties = new Properties();
                try (InputStream in = zip.getInputStream(metadata)) {
                    properties.load(in);
                }
                // Stays "" when the metadata lacks this property.
                info.agpVersion = properties.getProperty("androidGradlePluginVersion", "");
            }
            ZipEntry dex = zip.getEntry("classes.dex");
            if (dex != null) {
                try (InputStream in = zip.getInputStream(dex)) {
                    // Only classes.dex is searched, not classes2.dex or later dex files.
                    info.proguardEnabled = contains(in, "~~R8{");
                }
            }
        } catch (Exception ignored) {
            // an unreadable APK has no build facts
        }
        return info;
    }

    private static boolean contains(InputStream in, String marker) throws IOException {
        byte[] buffer = new byte[1 << 16];
        String tail = "";
        for (int n; (n = in.read(buffer)) != -1; ) {
            // ISO-8859-1 maps each byte to exactly one char, so any byte sequence decodes and the
            // marker's ASCII bytes match one to one.
            String text = tail + new String(buffer, 0, n, StandardCharsets.ISO_8859_1);
            if (text.contains(marker)) {
                return true;
            }
            // Keeps the last marker.length() - 1 chars, so a marker split across two reads is
            // still found. With ~~R8{ the tail is 4 chars: a block ending in ~~R followed by one
            // starting with 8{ still matches.
            tail = text.substring(Math.max(0, text.length() - marker.length() + 1));
        }
        return false;
    }
}
