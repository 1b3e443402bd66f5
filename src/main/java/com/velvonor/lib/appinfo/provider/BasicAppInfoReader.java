/*
 * Fills one BuildInfoPage from a PackageInfo and its ApplicationInfo: label, versions, paths,
 * installer, install location and times, SDK levels with their version titles, uid, icon, native
 * bitness and build-file details. Localized strings come from AppInfoConfig.getContext(), while
 * labels and icons are loaded through the given PackageManager.
 */
package com.velvonor.lib.appinfo.provider;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import core.AppFormatUtils;
import com.braronor.launcher.R;

import app.info.BuildInfoPage;

import app.scan.MinSdkResolver;
import app.util.AndroidVersions;
import util.io.FileUtils;

import com.velvonor.lib.appinfo.AppInfoConfig;

import java.text.Format;

public abstract class BasicAppInfoReader {

    public static BuildInfoPage readBasicInfo(PackageInfo pk, PackageManager pm) {
        ApplicationInfo ai = pk.applicationInfo;
        BuildInfoPage buildInfoPage = new BuildInfoPage();
        buildInfoPage.packageName = pk.packageName;
        buildInfoPage.appName = ai.loadLabel(pm).toString();
        buildInfoPage.applicationId = ai.processName;
        buildInfoPage.versionName = pk.versionName;
        // getLongVersionCode exists from API 28 and includes the major part; older releases only
        // have the int versionCode.
        if (Build.VERSION.SDK_INT >= 28) {
            buildInfoPage.versionCode = pk.getLongVersionCode();
        } else {
            buildInfoPage.versionCode = pk.versionCode;
        }
        buildInfoPage.systemApp = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        buildInfoPage.apkPath = ai.sourceDir;
        // The size is measured from the file at sourceDir, the base APK path.
        buildInfoPage.apkSize = FileUtils.sizeOf(buildInfoPage.apkPath);
        buildInfoPage.kotlinVersion = ai.dataDir;
        // ndkVersion holds the installer package name here. getInstallerPackageName may return
        // null, which the isEmpty check treats like an empty name.
        buildInfoPage.ndkVersion = pm.getInstallerPackageName(pk.packageName);
        if (!TextUtils.isEmpty(buildInfoPage.ndkVersion)) {
            try {
                ApplicationInfo installerPackageInfo =
                        pm.getApplicationInfo(buildInfoPage.ndkVersion, 0);
                // On success, signingConfig holds the installer's app label, not its package name.
                buildInfoPage.signingConfig = installerPackageInfo.loadLabel(pm).toString();
            } catch (Exception e) {
                // When the installer cannot be looked up, an installer named "system" or a set
                // systemApp flag yields the system label; anything else gets an empty string.
                if ("system".equalsIgnoreCase(buildInfoPage.ndkVersion) || buildInfoPage.systemApp) {
                    buildInfoPage.signingConfig =
                            AppInfoConfig.getContext().getString(R.string.appi_installer_system);
                } else {
                    buildInfoPage.signingConfig = "";
                }
            }
        } else {
            buildInfoPage.signingConfig = "";
        }
        buildInfoPage.javaVersion = installLocationLabel(pk.installLocation);
        Format shortDf = AppFormatUtils.getDateFormat();
        // Both times are epoch milliseconds, boxed because Format.format takes an Object.
        // packaging gets the first install time and manifestPath the last update time.
        buildInfoPage.packaging = shortDf.format(Long.valueOf(pk.firstInstallTime));
        buildInfoPage.manifestPath = shortDf.format(Long.valueOf(pk.lastUpdateTime));
        // ApplicationInfo.minSdkVersion exists only from 24, so older releases read it through
        // the manifest.
        if (Build.VERSION.SDK_INT >= 24) {
            buildInfoPage.minSdk = ai.minSdkVersion;
        } else {
            buildInfoPage.minSdk = MinSdkResolver.getMinSdkFromManifest(ai, pm);
        }
        // Version titles are derived from the numeric minSdk and targetSdk levels set just above.
        buildInfoPage.compileSdkVersion =
                AndroidVersions.getVersionTitle(AppInfoConfig.getContext(), buildInfoPage.minSdk);
        buildInfoPage.targetSdk = ai.targetSdkVersion;
        buildInfoPage.buildToolsVersion =
                AndroidVersions.getVersionTitle(AppInfoConfig.getContext(), ai.targetSdkVersion);
        buildInfoPage.compileOptions = String.valueOf(ai.uid);
        buildInfoPage.icon = ai.loadIcon(pm);
        AppFormatUtils.AbiInfo abiInfo = AppFormatUtils.readAbiInfo(ai, pm);
        // A bitness of 1 reads as 64 bit, 0 or -1 as no native code, and any other value as 32
        // bit.
        if (abiInfo.bitness == 1) {
            buildInfoPage.buildDir = "64 bit";
        } else if (abiInfo.bitness == 0 || abiInfo.bitness == -1) {
            buildInfoPage.buildDir =
                    AppInfoConfig.getContext().getString(R.string.appi_no_native_code);
        } else {
            buildInfoPage.buildDir = "32 bit";
        }
        // The four row flags are copied unchanged from the ABI info.
        buildInfoPage.showVersionRows = abiInfo.showVersionRows;
        buildInfoPage.showBuildRows = abiInfo.showBuildRows;
        buildInfoPage.showSdkRows = abiInfo.showSdkRows;
        buildInfoPage.showToolRows = abiInfo.showToolRows;
        AppFormatUtils.BuildFileInfo buildFiles = AppFormatUtils.readBuildFileInfo(ai.sourceDir);
        buildInfoPage.proguardEnabled = buildFiles.proguardEnabled;
        buildInfoPage.agpVersion = buildFiles.agpVersion;
        return buildInfoPage;
    }

    /**
     * Maps PackageInfo install locations: 0 is auto, 1 is internal only and 2 is prefer external.
     * Any other value, such as -1 when unspecified, reads as internal.
     */
    private static String installLocationLabel(int installLocation) {
        Context context = AppInfoConfig.getContext();
        return switch (installLocation) {
            case 0 -> context.getString(R.string.appi_location_auto);
            case 1 -> context.getString(R.string.appi_location_internal);
            case 2 -> context.getString(R.string.appi_location_external);
            default -> context.getString(R.string.appi_location_internal);
        };
    }
}
