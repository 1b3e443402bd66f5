/*
 * Shows a package's manifest as XML in a WebView and can save it through AppActions. onCreate
 * reads the package and file name extras and picks an AppActions. It then builds the WebView with
 * a centered spinner over it and reads the manifest on a worker thread. showContent runs on the UI
 * thread with the result, storing the text and rendering it, or closing the screen with a failure
 * toast when it is empty. The save menu item appears only when a file name was passed, and it
 * exports the stored text.
 */
package com.velvonor.lib.appinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.util.Dimensions;
import app.util.ActivityUtils;
import app.iconedit.ResultCallback;

import com.velvonor.lib.appinfo.provider.ManifestReader;

import com.braronor.launcher.R;

import ui.ScrollStyler;

public class ManifestActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private String content;
    private String fileName;
    private AppActions actions;
    private final int mode;

    public ManifestActivity() {
        mode = 1;
    }

    private void onContentLoaded(String content) {
        showContent(content);
    }

    private void loadContent(String pkg) {
        // Reads the manifest off the main thread, then hands the text to the UI thread, which owns
        // the views.
        String content = ManifestReader.readManifest(getPackageManager(), pkg);
        runOnUiThread(() -> onContentLoaded(content));
    }

    private void saveManifest() {
        // Nothing is saved before the content has loaded, or when loading gave empty text.
        if (TextUtils.isEmpty(content)) return;
        actions.exportManifest(content, fileName, new ResultCallback() {
            @Override
            public void onSuccess() {
                if (ActivityUtils.isDestroyed(ManifestActivity.this)) return;
                actions.showManifestSaved(
                        ManifestActivity.this, fileName);
            }

            @Override
            public void onFailure() {
                // showError skips the toast once the activity is destroyed, because the callback
                // may arrive late.
                showError(R.string.appi_failed);
            }

            void showError(int res) {
                if (ActivityUtils.isDestroyed(ManifestActivity.this)) return;
                Toast.makeText(ManifestActivity.this,
                                res, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    private void showContent(String content) {
        this.content = content;
        progressBar.setVisibility(View.GONE);
        // Null and empty content are both treated as failure, and the screen closes.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.appi_failed, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            WebSettings settings = webView.getSettings();
            settings.setBuiltInZoomControls(true);
            settings.setUseWideViewPort(true);
            settings.setDisplayZoomControls(false);
            // Passed as is: loadData would read '#' and '%' in the XML as URL syntax.
            webView.loadDataWithBaseURL(null, content, "text/xml", "utf-8", null);
        }
    }

    public static void start(Context context, String pkg, String fileName) {
        Intent i = new Intent(context, ManifestActivity.class);
        i.putExtra("pkg", pkg);
        i.putExtra("fileName", fileName);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The dialog theme is set before super.onCreate so it applies to the views created
        // afterwards.
        setTheme(AppInfoConfig.getHost().getDialogTheme());
        super.onCreate(savedInstanceState);
        AppInfoConfig.getHost().attachActivity(this);

        String pkg = getIntent().getStringExtra("pkg");
        fileName = getIntent().getStringExtra("fileName");
        // Without a package name there is nothing to load, so the screen closes at once.
        if (TextUtils.isEmpty(pkg)) {
            finish();
            return;
        }

        AppActions provider = AppInfoConfig.getAppActions();
        if (provider != null) {
            actions = provider;
        } else {
            actions = new DefaultAppActions(this, this);
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Any exception while creating or attaching the WebView closes the screen.
        try {
            webView = new WebView(this);
            setContentView(webView);
            webView.setBackgroundColor(Dimensions
                    .getThemeColor(this, android.R.attr.colorBackground));
        } catch (Exception e) {
            finish();
            return;
        }

        progressBar = new ProgressBar(this);
        var style = AppInfoConfig.getHost().getStyle();
        ScrollStyler.styleProgressBar(progressBar, style);
        // addContentView layers the spinner over the WebView in the content frame, centered;
        // showContent hides it when loading ends.
        addContentView(progressBar, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        // Started after both views exist, because the posted result uses webView and progressBar.
        new Thread(() -> loadContent(pkg)).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Without a file name the save action is not offered.
        if (!TextUtils.isEmpty(fileName)) {
            MenuItem item = menu.add(0, 1, 0, R.string.appi_menu_save);
            item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Null when onCreate finished early, before the WebView was created.
            webView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == 1) {
            saveManifest();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
