/*
 * Shows an APK's details in an alert built from the file path kept in the fragment arguments,
 * which survive recreation. The package is parsed again through ApkScanner.getArchiveInfo, and
 * each fact becomes a "label: value" line. The scanned ApkItem supplies only the title and icon,
 * and only while it is still held.
 */
package l9;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.braronor.launcher.R;

import java.io.File;

import ea.ApkScanner;
import util.io.FileUtils;

/**
 * The details of an APK file: its package name and version, read again from the file, with the
 * file's size, folder and modified time.
 */
public class ApkDetailDialog extends DialogFragment {
    private static final String KEY_PATH = "path";

    private ApkScanner.ApkItem apkItem;

    public void setApkItem(ApkScanner.ApkItem item) {
        // setApkItem has to be called before showing, since onCreateDialog reads the path from the
        // arguments it sets.
        apkItem = item;
        Bundle args = new Bundle();
        args.putString(KEY_PATH, item.file.getAbsolutePath());
        setArguments(args);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        File file = new File(requireArguments().getString(KEY_PATH));
        PackageInfo info = ApkScanner.getArchiveInfo(context.getPackageManager(), file);
        StringBuilder message = new StringBuilder();
        // When the file can't be parsed as a package, the package and version lines are left out
        // and only the file facts show.
        if (info != null) {
            line(message, getString(R.string.package_name), info.packageName);
            // Example: versionName 1.2 and versionCode 12 give "1.2 (12)".
            line(message, getString(R.string.version), info.versionName + " (" + info.versionCode + ")");
        }
        line(message, getString(R.string.size), FileUtils.formatSize(file.length()));
        line(message, getString(R.string.path), file.getParent());
        line(message, getString(R.string.modified_time), FileUtils.getModifiedTime(file));
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        // After a recreation only the path is left: the title is the file name.
        if (apkItem != null) {
            builder.setTitle(apkItem.title).setIcon(apkItem.icon);
        } else {
            builder.setTitle(file.getName());
        }
        return builder.create();
    }

    private static void line(StringBuilder message, String label, String value) {
        // A newline goes between lines but not before the first, so the message has no blank first
        // line.
        if (message.length() > 0) {
            message.append('\n');
        }
        message.append(label).append(": ").append(value);
    }
}
