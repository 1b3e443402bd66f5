/*
 * Builds a small icon-pack APK on disk and registers it with Robolectric's package manager so the
 * launcher's icon-pack code can find and load it. install writes a manifest, an appfilter (scale
 * tag, iconback and one mail mapping), a drawable list and three solid-colour shape drawables. It
 * then links them with aapt against the framework resources. Finally it installs a PackageInfo
 * whose source dir points at that APK and adds an activity with the theme intent filter. Tests
 * compare pixels against MAIL_COLOR and BACK_COLOR.
 */
package com.braronor.launcher.theme;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * An icon pack installed in Robolectric's package manager: its resources (appfilter, drawable list,
 * two solid icons and a back) are linked by aapt, as the app's own are, into an APK it loads.
 */
public final class TestIconPack {
    public static final String PACKAGE = "com.example.iconpack";
    public static final int MAIL_COLOR = 0xFF00C853;
    public static final int BACK_COLOR = 0xFF2962FF;

    private TestIconPack() {
    }

    /**
     * Creates any missing parent folders and overwrites the file with the text as UTF-8.
     */
    private static void write(File dir, String path, String text) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * %08X writes the ARGB value as eight hex digits, so 0xFF00C853 becomes #FF00C853. Every icon
     * is a 48dp square of that one colour.
     */
    private static String shape(int color) {
        return String.format("<shape xmlns:android=\"http://schemas.android.com/apk/res/android\">"
                + "<solid android:color=\"#%08X\"/><size android:width=\"48dp\" android:height=\"48dp\"/>"
                + "</shape>", color);
    }

    /** Builds and installs the pack; it maps com.example.mail/.Main to its icon pack_mail. */
    public static String install() throws Exception {
        return install("<scale factor=\"0.5\"/>");
    }

    /** The same pack with this scale tag, linked in a folder of its own. */
    public static String install(String scale) throws Exception {
        // The folder is named after the scale tag with its non-word characters removed: "<scale
        // factor=\"0.5\"/>" gives scalefactor05, and "<scale/>" gives scale. Each variant
        // therefore has its own APK, and a repeat install overwrites the same files.
        File dir = new File("target/test-iconpack/" + scale.replaceAll("\\W", ""));
        write(dir, "AndroidManifest.xml", "<manifest package=\"" + PACKAGE + "\"/>");
        // The scale tag comes first, followed by the iconback (pack_back) and the single mapping
        // for com.example.mail/.Main.
        write(dir, "res/xml/appfilter.xml", "<resources>" + scale
                + "<iconback img1=\"pack_back\"/><item component=\"ComponentInfo{com.example.mail/"
                + "com.example.mail.Main}\" drawable=\"pack_mail\"/></resources>");
        write(dir, "res/xml/drawable.xml",
                "<resources><item drawable=\"pack_mail\"/><item drawable=\"pack_maps\"/></resources>");
        write(dir, "res/drawable/pack_mail.xml", shape(MAIL_COLOR));
        write(dir, "res/drawable/pack_maps.xml", shape(0xFFFF6D00));
        write(dir, "res/drawable/pack_back.xml", shape(BACK_COLOR));
        File apk = new File(dir, "pack.apk");
        // -f lets aapt overwrite an earlier pack.apk, and -I links against the framework resources
        // at that fixed path. aapt runs inside dir with inherited IO, so its messages appear in
        // the test output.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", "AndroidManifest.xml", "-S", "res",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getName())
                .directory(dir).inheritIO().start();
        // A non-zero exit from aapt stops the test here rather than later, when the pack's
        // resources fail to load.
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        // Both source paths point at the linked APK, so the pack's resources are read from it.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        pm.installPackage(info);
        ComponentName theme = new ComponentName(PACKAGE, PACKAGE + ".Theme");
        pm.addActivityIfNotPresent(theme);
        // ACTION_MAIN plus the theme category is the filter that the pack's Theme activity answers
        // to when icon packs are queried.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory("com.anddoes.launcher.THEME");
        pm.addIntentFilterForActivity(theme, filter);
        return PACKAGE;
    }
}
