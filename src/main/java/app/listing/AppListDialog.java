/*
 * Shows a dialog listing the installed apps among a given set of package names, and forwards a
 * tapped row to the registry's adapter. show() builds and styles the dialog, attaches an
 * AppAdapter, then runs loadPackages on a background thread. That loop turns each name into an
 * AppInfo2, sorts the results by label and posts them to the main thread, where showResults swaps
 * them into items and hides the progress view. items is read by the adapter and written only in
 * showResults, so all access stays on the UI thread. Icons load on first bind and are cached on
 * each AppInfo2.
 */
package app.listing;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braronor.launcher.R;

import app.scan.AdapterRegistry;

import app.util.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class AppListDialog {

  private final Context context;
  /**
   * Raw list; loadPackages casts it to List<String>, so a non-String element throws
   * ClassCastException during loading.
   */
  private final List packageNames;
  private List items = new ArrayList();
  private AppAdapter adapter;

  public AppListDialog(Context context, List packageNames) {
    this.context = context;
    this.packageNames = packageNames;
  }

  /**
   * Runs on the main looper, so clearing items and notifying the adapter never races with binding;
   * it relies on show() having already set adapter.
   */
  private void showResults(List appInfoList, View progressBar) {
    items.clear();
    items.addAll(appInfoList);
    adapter.notifyDataSetChanged();
    progressBar.setVisibility(View.GONE);
  }

  // Runs in the background; stops as soon as the activity or the dialog is gone.
  private void loadPackages(AlertDialog dialog, View progressBar) {
    // Results gather in a local list and are handed over in one piece, so the adapter never sees a
    // half-filled list.
    final List appInfoList = new LinkedList<>();
    for (String packageName : (List<String>) packageNames) {
      // The destroyed-activity check applies only when the context is an Activity; other contexts
      // depend on the dialog check alone.
      if (context instanceof Activity) {
        Activity activity = (Activity) context;
        if (ActivityUtils.isDestroyed(activity)) {
          return;
        }
      }
      if (!dialog.isShowing()) {
        return;
      }
      AppInfo2 appInfo = AppInfo2.fromPackageName(context, packageName);
      // Empty or uninstalled names give null and are dropped, so the list can be shorter than
      // packageNames.
      if (appInfo != null) {
        appInfoList.add(appInfo);
      }
    }
    // String.compareTo is case-sensitive: "Zoo" sorts before "alpha" because uppercase letters
    // come first.
    Collections.sort(appInfoList, new AppLabelComparator());
    new Handler(Looper.getMainLooper()).post(() -> showResults(appInfoList, progressBar));
  }

  public void show(String title) {
    AlertDialog dialog = new AlertDialog.Builder(context)
        .setTitle(title)
        .setView(R.layout.dialog_app_list)
        .setNegativeButton(android.R.string.cancel, null)
        .show();
    AdapterRegistry.getAdapter().getStyle().styleDialog(dialog);
    // Touching outside no longer dismisses the dialog; the Cancel button, whose listener is null,
    // still closes it.
    dialog.setCanceledOnTouchOutside(false);
    // The custom view exists only after show(); if either view is missing, the dialog is dismissed
    // and nothing loads.
    RecyclerView list = dialog.findViewById(R.id.appList);
    if (list == null) {
      dialog.dismiss();
      return;
    }
    adapter = new AppAdapter();
    list.setAdapter(adapter);
    View progressBar = dialog.findViewById(R.id.progress);
    if (progressBar == null) {
      dialog.dismiss();
      return;
    }
    AsyncTask.execute(() -> loadPackages(dialog, progressBar));
  }

  /**
   * Per-app row data. fromPackageInfo always sets note to an empty string and sets system after
   * construction; icon stays null until the adapter first binds the row.
   */
  static class AppInfo2 {

    public ApplicationInfo applicationInfo;
    public Drawable icon;
    public String packageName;
    public String label;
    public String versionText;
    public long versionCode;
    public String sourceDir;
    public String note;
    public boolean system;
    public int targetSdkVersion;

    public AppInfo2(ApplicationInfo applicationInfo,
        String label,
        String packageName,
        String versionText,
        long versionCode,
        String sourceDir,
        String note,
        int targetSdkVersion) {
      this.applicationInfo = applicationInfo;
      this.label = label;
      this.packageName = packageName;
      this.versionText = versionText;
      this.versionCode = versionCode;
      this.sourceDir = sourceDir;
      this.note = note;
      this.targetSdkVersion = targetSdkVersion;
    }

    public static AppInfo2 fromPackageName(Context context, String packageName) {
      if (TextUtils.isEmpty(packageName)) {
        return null;
      }
      PackageManager packageManager = context.getPackageManager();
      PackageInfo packageInfo;
      try {
        // Flags 0 fetch only the basic package record; a missing package yields null instead of an
        // exception.
        packageInfo = packageManager.getPackageInfo(packageName, 0);
      } catch (PackageManager.NameNotFoundException e) {
        return null;
      }
      return fromPackageInfo(context, packageInfo);
    }

    public static AppInfo2 fromPackageInfo(Context context, PackageInfo packageInfo) {
      PackageManager packageManager = context.getPackageManager();
      String label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
      String packageName = packageInfo.applicationInfo.packageName;
      long versionCode;
      // getLongVersionCode exists from API 28; older releases use the int versionCode. For
      // versionName "1.2" and code 42 the text is the version string followed by ": 1.2(42)"; a
      // null versionName appears as "null".
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        versionCode = packageInfo.getLongVersionCode();
      } else {
        versionCode = packageInfo.versionCode;
      }
      String versionText =
          context.getString(R.string.version) + ": " + packageInfo.versionName + "(" + versionCode + ")";
      AppInfo2 appInfo = new AppInfo2(
          packageInfo.applicationInfo,
          label,
          packageName,
          versionText,
          versionCode,
          packageInfo.applicationInfo.sourceDir,
          "",
          packageInfo.applicationInfo.targetSdkVersion);
      appInfo.system = isSystemApp(packageInfo);
      return appInfo;
    }

    private static boolean isSystemApp(PackageInfo packageInfo) {
      return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
    }
  }

  class AppLabelComparator implements Comparator {

    /**
     * Orders by label using case-sensitive String.compareTo; because the Comparator is raw, the
     * Object overload below casts its arguments and delegates here.
     */
    public int compare(AppInfo2 lhs, AppInfo2 rhs) {
      return lhs.label.compareTo(rhs.label);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
      return compare((AppInfo2) lhs, (AppInfo2) rhs);
    }
  }

  public class AppAdapter extends RecyclerView.Adapter {

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false);
      return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindItem((AppViewHolder) holder, position);
    }

    public void bindItem(AppViewHolder holder, int position) {
      AppInfo2 appInfo = (AppInfo2) items.get(position);
      if (appInfo == null) {
        return;
      }
      holder.title.setText(appInfo.label);
      holder.subtitle.setText(appInfo.packageName);
      holder.version.setText(appInfo.versionText);
      // The icon loads on first bind and is cached on the AppInfo2. On SecurityException or
      // OutOfMemoryError the default app icon is shown and nothing is cached, so the next bind
      // retries.
      if (appInfo.icon == null) {
        Drawable icon = null;
        try {
          icon = appInfo.applicationInfo.loadIcon(holder.itemView.getContext().getPackageManager());
        } catch (SecurityException | OutOfMemoryError ignored) {
        }
        if (icon == null) {
          holder.iconView.setImageResource(android.R.mipmap.sym_def_app_icon);
        } else {
          appInfo.icon = icon;
          holder.iconView.setImageDrawable(icon);
        }
      } else {
        holder.iconView.setImageDrawable(appInfo.icon);
      }
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

      TextView title;
      TextView subtitle;
      TextView version;
      ImageView iconView;

      AppViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.appLabel);
        subtitle = itemView.findViewById(R.id.packageName);
        version = itemView.findViewById(R.id.versionText);
        iconView = itemView.findViewById(R.id.appIcon);
        itemView.setOnClickListener(this);
      }

      @Override
      public void onClick(View view) {
        // Looks up the row by its current adapter position and hands its package name, with the
        // view's context, to the registry adapter.
        AppInfo2 appInfo = (AppInfo2) items.get(getAdapterPosition());
        if (appInfo == null) {
          return;
        }
        AdapterRegistry.getAdapter().onAppClick(view.getContext(), appInfo.packageName);
      }
    }
  }
}
