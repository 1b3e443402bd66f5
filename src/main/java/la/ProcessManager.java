/*
 * Lists the other installed apps that currently have a running process or service, estimates how
 * much memory a number of them hold, and asks the system to stop one by package name.
 * getRunningApps merges package names from two ActivityManager sources, drops this app, and turns
 * each remaining name into a RunningAppInfo. killProcess takes one of those RunningAppInfo objects
 * back and stops its package.
 */
package la;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The apps running beside this one, as ActivityManager reports their processes and services, and
 * stopping them (needs KILL_BACKGROUND_PROCESSES).
 */
public class ProcessManager {

    private static ActivityManager activityManager(Context context) {
        return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** Each installed package with a running process or service, once, without this app. */
    public static List<RunningAppInfo> getRunningApps(Context context) {
        ActivityManager am = activityManager(context);
        // A LinkedHashSet keeps the first-seen order and holds a package shared by several
        // processes or services only once.
        Set<String> packages = new LinkedHashSet<>();
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList != null) {
                    Collections.addAll(packages, process.pkgList);
                }
            }
        }
        // Integer.MAX_VALUE asks for every running service, with no cap on the count.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                if (service.service != null) {
                    packages.add(service.service.getPackageName());
                }
            }
        }
        // This app is removed only after both sources are merged, so it is left out even when only
        // its services are running.
        packages.remove(context.getPackageName());
        PackageManager pm = context.getPackageManager();
        List<RunningAppInfo> apps = new ArrayList<>();
        for (String packageName : packages) {
            try {
                // Flags 0 asks for the plain ApplicationInfo; a name the PackageManager does not
                // know throws and is skipped.
                apps.add(new RunningAppInfo(pm.getApplicationInfo(packageName, 0)));
            } catch (PackageManager.NameNotFoundException ignored) {
                // A process name that is no installed package.
            }
        }
        return apps;
    }

    /** The memory that count apps hold, each counted at half the heap limit the device gives an app. */
    public static long getMemorySize(Context context, int count) {
        // Example with a memory class of 256 MB and count 3: 3 * 256 * 1048576 / 2 = 402653184
        // bytes, that is 384 MB.
        return count * activityManager(context).getMemoryClass() * 1024L * 1024L / 2;
    }

    public static void killProcess(Context context, RunningAppInfo app) {
        // The system stops only the package's background processes this way; what is in the
        // foreground keeps running.
        activityManager(context).killBackgroundProcesses(app.getApplicationInfo().packageName);
    }
}
