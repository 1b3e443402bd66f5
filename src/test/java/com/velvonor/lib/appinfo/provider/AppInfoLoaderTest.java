/*
 * Checks that AppInfoLoader.loadAppInfo reads build facts and native libraries from the APK file
 * itself. The test writes a zip holding three arm64 libraries, a dex ending in an R8 marker and an
 * Android Gradle plugin metadata file. It registers that zip with Robolectric's package manager as
 * the package's sourceDir. It then reads the build page at entry 0 and the library page at entry
 * 6.
 */
package com.velvonor.lib.appinfo.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.info.AppInfo2;
import app.info.BuildInfoPage;
import app.info.LibraryPage;

@RunWith(RobolectricTestRunner.class)
public class AppInfoLoaderTest {
    @Test
    public void readsNativeCodeAndBuildFactsFromTheApk() throws Exception {
        File apk = File.createTempFile("native", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The libraries go in as zeta, flutter, alpha. The expected order, flutter, alpha,
            // zeta, can therefore only come from the loader's own sorting, not from the order of
            // the zip.
            String[][] entries = {{"lib/arm64-v8a/libzeta.so", "z"}, {"lib/arm64-v8a/libflutter.so", "f"},
                    {"lib/arm64-v8a/libalpha.so", "a"}, {"classes.dex", "dex\n~~R8{\"compilation-mode\":\"release\"}"},
                    {"META-INF/com/android/build/gradle/app-metadata.properties", "androidGradlePluginVersion=8.1.0\n"}};
            for (String[] e : entries) {
                zip.putNextEntry(new ZipEntry(e[0]));
                zip.write(e[1].getBytes());
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.native";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        // The loader reaches the zip only through this path, so the temp file must exist until
        // loadAppInfo returns.
        pi.applicationInfo.sourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(pi);

        AppInfo2 info = AppInfoLoader.loadAppInfo(context, pi.packageName);
        BuildInfoPage basic = (BuildInfoPage) info.getEntry(0);
        // Only lib/arm64-v8a holds libraries, so the page is expected to report 64 bit.
        assertEquals("64 bit", basic.buildDir);
        assertTrue(basic.showBuildRows);
        assertFalse(basic.showVersionRows);
        // Expected true because classes.dex ends with the R8 marker in release compilation mode.
        assertTrue(basic.proguardEnabled);
        assertEquals("8.1.0", basic.agpVersion);
        // Entries are looked up by fixed position, so a change to the page order moves these
        // indexes.
        List<LibraryPage.LibraryItem> libs = ((LibraryPage) info.getEntry(6)).items;
        // the known library (with an icon) first, then the others by name
        assertEquals("libflutter.so", libs.get(0).title);
        assertEquals("Flutter", libs.get(0).subtitle);
        assertEquals("libalpha.so", libs.get(1).title);
        assertEquals("libzeta.so", libs.get(2).title);
    }
}
