/*
 * Tries to make this app the device's home screen. requestDefaultHome first reads the last chosen
 * home app through hidden package manager calls reached by reflection. If that is not this
 * package, it records this package's plain Activity as the last choice. It then enables the
 * FakeHome component, opens the first chooser or settings screen that starts, and disables
 * FakeHome again. The result is true only when a screen opened and this package already resolves
 * as the default home.
 */
package app.homesetting;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.braronor.launcher.base.LauncherApp;
import com.braronor.launcher.util.setdefault.FakeHome;

import java.lang.reflect.Method;

public abstract class DefaultHomeHelper {
  private static void setLastChosenHome(Context context) {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_HOME);
    final String type = intent.resolveTypeIfNeeded(context.getContentResolver());
    IntentFilter msglnf = new IntentFilter();
    msglnf.addAction(Intent.ACTION_MAIN);
    msglnf.addCategory(Intent.CATEGORY_HOME);
    msglnf.addCategory(Intent.CATEGORY_DEFAULT);
    try {
      // AppGlobals and IPackageManager are not public SDK classes, so they are looked up by name;
      // any failure, such as a missing method, is swallowed and the call does nothing.
      Class appGlobalsClass = Class.forName("android.app.AppGlobals");
      Method currentApplicationMethod = appGlobalsClass.getMethod("getPackageManager");
      Object packageManagerObj = currentApplicationMethod.invoke(appGlobalsClass);
      Class iMgrClass = Class.forName("android.content.pm.IPackageManager");
      Method setLastChosenActivityMethod =
          iMgrClass.getMethod(
              "setLastChosenActivity",
              Intent.class,
              String.class,
              int.class,
              IntentFilter.class,
              int.class,
              ComponentName.class);
      setLastChosenActivityMethod.invoke(
          packageManagerObj,
          intent,
          type,
          PackageManager.MATCH_DEFAULT_ONLY,
          msglnf,
          IntentFilter.MATCH_CATEGORY_EMPTY | IntentFilter.MATCH_ADJUSTMENT_NORMAL,
          new ComponentName(context, Activity.class));
    } catch (Throwable ignored) {
    }
  }

  private static String getLastChosenPackage(Context context) {
    Intent eIntent = new Intent(Intent.ACTION_MAIN);
    eIntent.addCategory(Intent.CATEGORY_HOME);
    eIntent.setComponent(null);
    String type = eIntent.resolveTypeIfNeeded(context.getContentResolver());
    ResolveInfo resolveInfo;
    try {
      Class appGlobalsClass = Class.forName("android.app.AppGlobals");
      Method currentApplicationMethod = appGlobalsClass.getMethod("getPackageManager");
      Object packageManagerObj = currentApplicationMethod.invoke(appGlobalsClass);
      Class iMgrClass = Class.forName("android.content.pm.IPackageManager");
      Method setLastChosenActivityMethod =
          iMgrClass.getMethod(
              "getLastChosenActivity", Intent.class, String.class, int.class);
      Object localResolveInfo =
          setLastChosenActivityMethod.invoke(
              packageManagerObj, eIntent, type, PackageManager.MATCH_DEFAULT_ONLY);
      resolveInfo = (ResolveInfo) localResolveInfo;
    } catch (Throwable ignored) {
      // Any reflection failure returns an empty string, which never equals a real package name, so
      // requestDefaultHome then goes on to call setLastChosenHome.
      return "";
    }
    if (resolveInfo == null) return "";
    if (resolveInfo.activityInfo == null) return "";
    return resolveInfo.activityInfo.packageName;
  }

  @SuppressWarnings("SimplifiableIfStatement")
  public static boolean isDefaultLauncher() {
    Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_HOME);
    ResolveInfo res;
    try {
      res =
          LauncherApp.getInstance()
              .getPackageManager()
              .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    } catch (Exception ignore) {
      // If resolving throws, the app is assumed to be the default and true is returned, whereas a
      // null result gives false.
      return true;
    }
    if (res == null) return false;
    if (res.activityInfo == null) return false;

    // Compares this app's package with the package the system would launch for a plain home
    // intent.
    return TextUtils.equals(LauncherApp.getInstance().getPackageName(), res.activityInfo.packageName);
  }

  public static boolean requestDefaultHome(Context context) {
    if (!context.getPackageName().equals(getLastChosenPackage(context))) {
      setLastChosenHome(context);
    }
    PackageManager packageManager = context.getPackageManager();
    ComponentName componentName = new ComponentName(context, FakeHome.class);
    // FakeHome stays enabled only around the call that opens a screen and is disabled right after
    // it returns, whether or not a screen opened; DONT_KILL_APP keeps this process running through
    // both changes.
    packageManager.setComponentEnabledSetting(
        componentName,
        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
        PackageManager.DONT_KILL_APP);
    boolean result = openHomeSettings(context);
    packageManager.setComponentEnabledSetting(
        componentName,
        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
        PackageManager.DONT_KILL_APP);
    // startActivity returns before the user picks anything, so this check reflects the state at
    // call time.
    return result && isDefaultLauncher();
  }

  /**
   * Tries six targets in order and returns true at the first startActivity that does not throw:
   * the framework resolver, two vendor screens, two Settings screens, then a plain home intent. It
   * returns false only if all six throw.
   */
  private static boolean openHomeSettings(Context context) {
    try {
      Intent intent = new Intent(Intent.ACTION_MAIN);
      // The first two intents lack FLAG_ACTIVITY_NEW_TASK, so from a non-Activity context
      // startActivity may throw and the next target is tried.
      intent.setComponent(new ComponentName("android", "com.android.internal.app.ResolverActivity"));
      intent.addCategory(Intent.CATEGORY_DEFAULT);
      intent.addCategory(Intent.CATEGORY_HOME);
      context.startActivity(intent);
      return true;
    } catch (Exception ignore) {
      // ignore
    }
    try {
      Intent intent =
          new Intent(Intent.ACTION_MAIN)
              .setClassName(
                  "com.huawei.android.internal.app",
                  "com.huawei.android.internal.app.HwResolverActivity")
              .addCategory(Intent.CATEGORY_DEFAULT)
              .addCategory(Intent.CATEGORY_HOME);
      context.startActivity(intent);
      return true;
    } catch (Exception ignore) {
      // ignore
    }
    try {
      Intent intent =
          new Intent("com.iqoo.secure.DEFAULTAPPSETTING")
              .addFlags(
                  Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
              .setClassName(
                  "com.vivo.permissionmanager",
                  "com.vivo.permissionmanager.activity.DefaultAppSettingActivity");
      context.startActivity(intent);
      return true;
    } catch (Exception ignore) {
      // ignore
    }
    try {
      Intent intent =
          new Intent(Settings.ACTION_HOME_SETTINGS)
              .setClassName(
                  "com.android.settings", "com.android.settings.Settings$HomeSettingsActivity")
              .addFlags(
                  Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      context.startActivity(intent);
      return true;
    } catch (Exception ignore) {
      // ignore
    }
    try {
      Intent intent =
          new Intent(Intent.ACTION_MAIN)
              .addCategory(Intent.CATEGORY_HOME)
              .setClassName(
                  "com.android.settings",
                  "com.android.settings.Settings$PreferredListSettingsActivity")
              .addFlags(
                  Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      context.startActivity(intent);
      return true;
    } catch (Exception ignore) {
      // ignore
    }
    try {
      // The last target names no component, so the system resolves the home intent itself.
      Intent intent =
          new Intent(Intent.ACTION_MAIN)
              .addCategory(Intent.CATEGORY_HOME)
              .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      context.startActivity(intent);
      return true;
    } catch (Exception ignore) {
      // ignore
    }
    return false;
  }

}
