/*
 * Shows an installed package's manifest XML in a WebView and can save it to a file. onCreate reads
 * the "pkg" and "fileName" extras, builds the WebView with a centred spinner on top and loads the
 * manifest on a pool thread through ManifestLoader. showManifest then stores the text in
 * manifestXml and displays it, or finishes on an empty result. The Save item appears only when a
 * file name was passed; it writes manifestXml through AppFileHelper once write-storage permission
 * is held, asking for it with code 34 when missing.
 */
package com.braronor.launcher.appinfo;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.android.launcher3.Utilities;
import com.braronor.launcher.R;
import com.braronor.launcher.appinfo.loader.ManifestLoader;
import com.braronor.launcher.base.BaseActivity;
import com.braronor.launcher.dialog.LoadingDialog;
import com.braronor.launcher.permission.PermissionDialogs;
import com.braronor.launcher.permission.PermissionUtils;
import app.iconedit.ResultCallback;

import java.io.File;

public class ManifestActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Null until the load finishes; saveManifest ignores taps before then.
     */
    private String manifestXml;
    /**
     * Decides whether the Save item appears and names the saved file.
     */
    private String fileName;

    public static void start(Context context, String packageName, String filename) {
        Intent intent = new Intent(context, ManifestActivity.class);
        intent.putExtra("pkg", packageName);
        intent.putExtra("fileName", filename);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = getIntent().getStringExtra("pkg");
        fileName = getIntent().getStringExtra("fileName");
        // An empty package name closes the activity before any view is built.
        if (TextUtils.isEmpty(packageName)) {
            finish();
            return;
        }

        if (C() != null) {
            C().r(true);
        }

        // Creating a WebView can throw when the device's WebView provider is unavailable; the
        // activity then closes, and webView stays null.
        try {
            webView = new WebView(this);
            setContentView(webView);
        } catch (Exception e) {
            finish();
            return;
        }
        progressBar = new ProgressBar(this);
        // Added on top of the WebView as a second content view, centred, and hidden once loading
        // ends.
        addContentView(progressBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        // The result is posted back to the main thread, so showManifest runs only after onCreate
        // has set webView and progressBar.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> loadManifest(packageName));
    }

    private void loadManifest(String packageName) {
        final String manifest = ManifestLoader.load(getPackageManager(), packageName);
        runOnUiThread(() -> onManifestLoaded(manifest));
    }

    private void onManifestLoaded(@Nullable String manifest) {
        showManifest(manifest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // fileName is set in onCreate, before the menu is built, so this check sees the extra.
        if (!TextUtils.isEmpty(fileName)) {
            menu.add(Menu.NONE, 1, Menu.NONE, R.string.save)
                    .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                    .setIcon(R.drawable.ic_save);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }

            case 1: {
                // When the permission is missing, code 34 brings a granted result back to
                // saveManifest.
                if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    saveManifest();
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 34);
                }
                return true;
            }

            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    private void saveManifest() {
        // Does nothing until a non-empty manifest has been loaded.
        if (TextUtils.isEmpty(manifestXml)) {
            return;
        }
        final LoadingDialog loadingDialog = LoadingDialog.show(this);
        AppFileHelper.saveManifest(manifestXml, fileName, new ResultCallback() {
            @Override
            public void onSuccess() {
                // If the activity is no longer usable, this returns before any dialog is touched.
                if (Utilities.isBadActivity(ManifestActivity.this)) {
                    return;
                }
                loadingDialog.dismiss();
                // Built from manifestDir and the same file name given to saveManifest.
                final String path = new File(AppFileHelper.manifestDir, fileName).getPath();

                AlertDialog.Builder builder = new AlertDialog.Builder(ManifestActivity.this);
                builder.s(R.string.save_successful);
                builder.i(ManifestActivity.this.getString(R.string.has_been_saved_to, path));
                builder.o(android.R.string.ok, null);
                builder.k(android.R.string.copy, (di, which) -> copyToClipboard(path, di, which));
                builder.w();
            }

            @Override
            public void onFailure() {
                loadingDialog.dismiss();
                Toast.makeText(ManifestActivity.this, R.string.failed, Toast.LENGTH_SHORT).show();
            }

            private void copyToClipboard(String text, DialogInterface dialog, int which) {
                // Copies the saved path with an empty clip label.
                Utilities.copyToClipboard(ManifestActivity.this, "", text);
            }
        });
    }

    private void showManifest(@Nullable String manifestXml) {
        this.manifestXml = manifestXml;
        progressBar.setVisibility(View.GONE);
        // A null or empty manifest counts as a failure and closes the screen.
        if (TextUtils.isEmpty(manifestXml)) {
            Toast.makeText(this, R.string.failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        final WebSettings settings = webView.getSettings();
        // Zoom controls and a wide viewport let long manifest lines be zoomed and panned.
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        // Loaded as text/xml, so the WebView shows the raw XML rather than rendering it as HTML.
        // Passed as is: loadData would read '#' and '%' in the XML as URL syntax.
        webView.loadDataWithBaseURL(null, manifestXml, "text/xml", "utf-8", null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtils.allGranted(grantResults)) {
            if (requestCode == 34) {
                saveManifest();
            }
        } else if (requestCode == 34) {
            // If the system can still show its rationale, nothing more happens; otherwise the
            // app's dialog explains the missing permission.
            if (PermissionUtils.shouldShowRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return;
            }
            PermissionDialogs.showPermissionDialog(this,
                    R.string.missing_permission,
                    R.string.save_file_permission_msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is null when its creation failed, and onDestroy still runs after that finish.
        if (webView != null) {
            webView.destroy();
        }
    }
}
