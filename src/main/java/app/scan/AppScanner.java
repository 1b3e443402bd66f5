/*
 * Walks the installed applications once, splits them into system and user apps, and for the chosen
 * subset files each package into six groupings: target SDK, minimum SDK, installer, native ABI,
 * signing algorithm and install location. scan drives everything on the calling thread, reporting
 * the subset size through onCount, running progress through onProgress and the finished ScanResult
 * through onComplete. The packageManager and counter fields are shared state that scan resets, and
 * the private groupBy helpers rely on scan having set packageManager first.
 */
package app.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import nb.AbiGroup;
import nb.InstallLocationGroup;
import nb.InstallerGroup;
import nb.MinSdkGroup;
import nb.SignatureGroup;
import nb.TargetSdkGroup;

public class AppScanner
{

    /**
     * Set at the start of every scan from the application context, and read by groupByInstaller
     * and groupByMinSdk, so those helpers only work during a scan.
     */
    private PackageManager packageManager;

    private int skippedCount;

    /**
     * Apps fully grouped in the current scan. Together with skippedCount it drives onProgress.
     */
    private int scannedCount;

    /**
     * Sum in bytes of the base APK sizes of every visited app, skipped ones included, because the
     * size is added before the lookup that can fail.
     */
    private long totalSize;

    public AppScanner()
    {
        skippedCount = 0;
        scannedCount = 0;
        totalSize = 0L;
    }

    private boolean isSystemApp(android.content.pm.ApplicationInfo aInfo)
    {
        // Bit value 1 is ApplicationInfo.FLAG_SYSTEM.
        return (aInfo.flags & 1) == 1;
    }

    // Keys: 1 = arm64, 2 = armeabi-v7a, 3 = armeabi, 0 = no native libraries, -1 = unknown
    private void groupByAbi(android.content.pm.ApplicationInfo aInfo, AbiGroup group)
    {
        int abi;
        // The APK entries are checked first. Any lib/ path containing arm64-v8a ends the search
        // with 1. armeabi-v7a sets 2, and a plain armeabi entry sets 3 only if 2 is not already
        // set, so 2 outranks 3 whatever the entry order. For example, lib/armeabi/a.so followed by
        // lib/armeabi-v7a/b.so gives 3 and then 2.
        if (aInfo.sourceDir != null && !TextUtils.isEmpty(aInfo.sourceDir))
        {
            // try-with-resources closes the zip even when reading throws. Any exception, such as
            // an unreadable file, marks the ABI as unknown (-1).
            try (ZipFile file = new ZipFile(new File(aInfo.sourceDir)))
            {
                // Stays 0 only when no lib/ entry matched.
                abi = 0;
                Enumeration e = file.entries();
                do
                {
                    if (!e.hasMoreElements())
                        break;
                    ZipEntry entry = (ZipEntry)e.nextElement();
                    String entryName = entry.getName();
                    if (entryName.startsWith("lib/"))
                        if (entryName.contains("arm64-v8a"))
                        {
                            abi = 1;
                            break;
                        }
                        else
                        if (entryName.contains("armeabi-v7a"))
                        {
                            abi = 2;
                        } else
                        {
                            if (entryName.contains("armeabi") && abi != 2)
                                abi = 3;
                        }
                } while (true);
            }
            catch (Exception e)
            {
                abi = -1;
            }
        }
        else
        {
            abi = -1;
        }
        // A zip result of 1, 2 or 3 is kept as it is. Only 0 and -1 are checked again against the
        // directory on disk.
        if (abi == 0 || abi == -1)
        {
            // Fall back to the names of the native library folders
            if (aInfo.nativeLibraryDir != null && !TextUtils.isEmpty(aInfo.nativeLibraryDir))
            {
                // The parent of nativeLibraryDir is listed. The first child name containing arm64
                // gives 1 and stops, while any other name containing arm gives 2. If no name
                // matches, the earlier 0 or -1 stands.
                File nativeDir = (new File(aInfo.nativeLibraryDir)).getParentFile();
                if (nativeDir != null)
                {
                    String abis[] = nativeDir.list();
                    if (abis != null)
                    {
                        int len = abis.length;
                        for (int i = 0; i < len; i++)
                        {
                            String abiStr = abis[i];
                            if (abiStr.contains("arm64"))
                            {
                                abi = 1;
                                break;
                            }
                            if (!abiStr.contains("arm"))
                                continue;
                            abi = 2;
                        }

                    }
                }
            }
            // Both branches add the package to the list for its final key, creating the list on
            // first use.
            List abiList = (List)group.packagesByAbi.get(abi);
            if (abiList == null)
            {
                abiList = new ArrayList();
                group.packagesByAbi.put(abi, abiList);
            }
            abiList.add(aInfo.packageName);
        } else
        {
            List abiList = (List)group.packagesByAbi.get(abi);
            if (abiList == null)
            {
                abiList = new ArrayList();
                group.packagesByAbi.put(abi, abiList);
            }
            abiList.add(aInfo.packageName);
        }
    }

    private void groupByInstallLocation(android.content.pm.ApplicationInfo aInfo, PackageInfo pInfo, InstallLocationGroup group)
    {
        // 0, 1 and 2 are PackageInfo's auto, internal-only and prefer-external values. Anything
        // else, such as the unspecified value, is pooled under -1.
        int key = pInfo.installLocation;
        if (key != 0 && key != 1 && key != 2)
            key = -1;
        List list = (List)group.packagesByLocation.get(key);
        if (list == null)
        {
            list = new LinkedList();
            group.packagesByLocation.put(key, list);
        }
        list.add(aInfo.packageName);
    }

    private void groupByInstaller(android.content.pm.ApplicationInfo aInfo, InstallerGroup group)
    {
        String installer = null;
        try
        {
            // This call throws IllegalArgumentException for a package that is not installed. In
            // that case installer stays null.
            installer = packageManager.getInstallerPackageName(aInfo.packageName);
        }
        catch (IllegalArgumentException e) { }
        // System apps are filed under system whatever installer is reported. An empty name is
        // folded into null, so both kinds land in one bucket.
        if ("system".equalsIgnoreCase(installer) || isSystemApp(aInfo))
            installer = "system";
        if (TextUtils.isEmpty(installer))
            installer = null;
        // Null is used as a key here, for apps with no known installer.
        List installerList = (List)group.packagesByInstaller.get(installer);
        if (installerList == null)
        {
            installerList = new LinkedList();
            group.packagesByInstaller.put(installer, installerList);
        }
        installerList.add(aInfo.packageName);
    }

    private void groupByMinSdk(android.content.pm.ApplicationInfo aInfo, Map map)
    {
        // ApplicationInfo has no minSdkVersion field before API 24, so older releases parse the
        // manifest instead. That path yields 0 when the value cannot be read, so such apps group
        // under 0.
        int minSdkVersion = Build.VERSION.SDK_INT < 24 ? MinSdkResolver.getMinSdkFromManifest(aInfo, packageManager) : aInfo.minSdkVersion;
        List minSdkList = (List)map.get(minSdkVersion);
        if (minSdkList == null)
        {
            minSdkList = new LinkedList();
            map.put(minSdkVersion, minSdkList);
        }
        minSdkList.add(aInfo.packageName);
    }

    private void groupBySignature(PackageInfo pInfo, SignatureGroup group)
    {
        Signature signatures[];
        if (Build.VERSION.SDK_INT >= 28 && pInfo.signingInfo != null)
            signatures = pInfo.signingInfo.getApkContentsSigners();
        else
            signatures = pInfo.signatures;
        // Only the first signer's certificate is decoded. The key is its signature algorithm name,
        // so apps signed with different keys that use the same algorithm share one bucket. Missing
        // signers or an unparsable certificate give n/a.
        String signature = "n/a";
        if (signatures != null && signatures.length > 0)
        {
            Signature sig = signatures[0];
            ByteArrayInputStream inputStream = new ByteArrayInputStream(sig.toByteArray());
            try
            {
                CertificateFactory cf = CertificateFactory.getInstance("X509");
                X509Certificate cert = (X509Certificate)cf.generateCertificate(inputStream);
                signature = cert.getSigAlgName();
            }
            catch (CertificateException e)
            {
                signature = "n/a";
            }
        }
        List signatureList = (List)group.packagesBySignature.get(signature);
        if (signatureList == null)
        {
            signatureList = new LinkedList();
            group.packagesBySignature.put(signature, signatureList);
        }
        signatureList.add(pInfo.packageName);
    }

    private void groupByTargetSdk(android.content.pm.ApplicationInfo aInfo, Map map)
    {
        int targetSdkVersion = aInfo.targetSdkVersion;
        List targetSdkList = (List)map.get(targetSdkVersion);
        if (targetSdkList == null)
        {
            targetSdkList = new LinkedList();
            map.put(targetSdkVersion, targetSdkList);
        }
        targetSdkList.add(aInfo.packageName);
    }

    /**
     * Runs synchronously. An interrupt noticed at any checkpoint returns early without onComplete,
     * so the listener may only have seen onCount and progress calls.
     */
    public void scan(Context context, int type, ScanListener listener)
    {
        SystemClock.elapsedRealtime();
        skippedCount = 0;
        scannedCount = 0;
        totalSize = 0L;
        packageManager = context.getApplicationContext().getPackageManager();
        // 128 is PackageManager.GET_META_DATA.
        List<ApplicationInfo> installedApps = packageManager.getInstalledApplications(128);
        Map minSdkMap = new HashMap();
        Map targetSdkMap = new HashMap();
        InstallLocationGroup installLocationGroup = new InstallLocationGroup();
        SignatureGroup signatureGroup = new SignatureGroup();
        InstallerGroup installerGroup = new InstallerGroup();
        AbiGroup abiGroup = new AbiGroup();
        List userApps = new LinkedList();
        List sysApps = new LinkedList();
        // The full list is split first, so the system and user totals in the result always cover
        // every installed app, whatever type is scanned.
        for (ApplicationInfo appInfo : installedApps)
        {
            if (Thread.currentThread().isInterrupted())
                return;
            if (isSystemApp(appInfo))
                sysApps.add(appInfo);
            else
                userApps.add(appInfo);
        }
        // type 0 = user apps, 1 = system apps, anything else = all apps
        List appsToScan;
        if (type == 0)
            appsToScan = userApps;
        else
        if (type == 1)
            appsToScan = sysApps;
        else
            appsToScan = installedApps;
        // The apps of the selected type, the total the progress counts up to.
        listener.onCount(appsToScan.size());
        for (ApplicationInfo appInfo : (List<ApplicationInfo>) appsToScan)
        {
            if (Thread.currentThread().isInterrupted())
                return;
            // Progress is reported before each app is handled. For 3 apps the calls are 0/3, 1/3
            // and 2/3, with no final 3/3 call.
            listener.onProgress(scannedCount + skippedCount, appsToScan.size());
            // File.length returns 0 for a missing file, so an APK that has vanished adds nothing.
            totalSize += (new File(appInfo.sourceDir)).length();
            PackageInfo packageInfo;
            try
            {
                // GET_SIGNING_CERTIFICATES fills signingInfo, which
                // groupBySignature reads on API 28 and later.
                int flags = Build.VERSION.SDK_INT < Build.VERSION_CODES.P
                        ? PackageManager.GET_SIGNATURES : PackageManager.GET_SIGNING_CERTIFICATES;
                packageInfo = packageManager.getPackageInfo(appInfo.packageName, flags);
            }
            catch (android.content.pm.PackageManager.NameNotFoundException e)
            {
                // A package removed since the list was read is counted as skipped and left out of
                // every grouping.
                skippedCount++;
                continue;
            }
            // Each helper appends the package name to exactly one bucket of its grouping.
            groupByMinSdk(appInfo, minSdkMap);
            groupByTargetSdk(appInfo, targetSdkMap);
            groupByInstallLocation(appInfo, packageInfo, installLocationGroup);
            groupBySignature(packageInfo, signatureGroup);
            groupByInstaller(appInfo, installerGroup);
            groupByAbi(appInfo, abiGroup);
            scannedCount++;
        }
        MinSdkGroup minSdkGroup = new MinSdkGroup();
        for (Integer minSdk : (Set<Integer>) minSdkMap.keySet())
        {
            List packages = (List)minSdkMap.get(minSdk);
            minSdkGroup.entries.add(new MinSdkGroup.Entry(minSdk.intValue(), packages));
        }

        if (Thread.currentThread().isInterrupted())
            return;
        // The negated compare sorts in descending order: keys 21, 33 and 26 become 33, 26, 21. The
        // target SDK entries below are sorted the same way.
        Collections.sort(minSdkGroup.entries, new Comparator() {

            int compareEntries(MinSdkGroup.Entry lhs, MinSdkGroup.Entry rhs)
            {
                return -Integer.compare(lhs.key, rhs.key);
            }

            @Override
            public int compare(Object lhs, Object rhs)
            {
                return compareEntries((MinSdkGroup.Entry)lhs, (MinSdkGroup.Entry)rhs);
            }
        });
        TargetSdkGroup targetSdkGroup = new TargetSdkGroup();
        for (Integer targetSdk : (Set<Integer>) targetSdkMap.keySet())
        {
            List packages = (List)targetSdkMap.get(targetSdk);
            targetSdkGroup.entries.add(new TargetSdkGroup.Entry(targetSdk.intValue(), packages));
        }

        Collections.sort(targetSdkGroup.entries, new Comparator() {

            int compareEntries(TargetSdkGroup.Entry lhs, TargetSdkGroup.Entry rhs)
            {
                return -Integer.compare(lhs.key, rhs.key);
            }

            @Override
            public int compare(Object lhs, Object rhs)
            {
                return compareEntries((TargetSdkGroup.Entry)lhs, (TargetSdkGroup.Entry)rhs);
            }
        });
        // The counters are instance fields zeroed at the start of each scan, so a second scan on
        // the same object counts only its own apps.
        ScanResult group = new ScanResult(scannedCount, skippedCount, sysApps.size(), userApps.size(), installedApps.size(), totalSize);
        // Fixed slots identify the groupings: 0 target SDK, 1 min SDK, 2 installer, 3 ABI, 4
        // signature, 5 install location. An empty grouping gets no slot, so getGroup may return
        // null and getGroupCount may be under six.
        if (!targetSdkGroup.entries.isEmpty())
            group.groups.put(0, targetSdkGroup);
        if (!minSdkGroup.entries.isEmpty())
            group.groups.put(1, minSdkGroup);
        if (!installerGroup.packagesByInstaller.isEmpty())
            group.groups.put(2, installerGroup);
        if (!abiGroup.packagesByAbi.isEmpty())
            group.groups.put(3, abiGroup);
        if (!signatureGroup.packagesBySignature.isEmpty())
            group.groups.put(4, signatureGroup);
        if (!installLocationGroup.packagesByLocation.isEmpty())
            group.groups.put(5, installLocationGroup);
        listener.onComplete(group);
    }
}
