/*
 * Shows a translucent dialog-style screen for the package named in the launching intent, with its
 * title, package name and formatted size, and lets the user start a cache clean for it. start
 * builds that intent. onCreate reads the extras and finishes at once if the title or package is
 * empty; otherwise it lays out the card and puts a CleanView over the whole window. The clean
 * button passes its own centre to the CleanView as the animation origin and runs CacheManager's
 * clean off the main thread. Loading the icon and preloading the Lottie animations also run as
 * background tasks started from onCreate.
 */
package com.braronor.launcher.uninstallclean;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.Utilities;

import com.braronor.launcher.base.BaseActivity;

import util.io.FileUtils;

import java.io.File;

import com.airbnb.lottie.LottieCompositionFactory;

import com.braronor.launcher.R;

import qc.CacheManager;
import qc.CleanView;

/**
 * Func: Uninstall and clean
 *
 */
public class UninstallCleanActivity extends BaseActivity {
    /**
     * Full-window overlay added on top of the layout in onCreate. The cancel button is looked up
     * inside it, and onDestroy releases it.
     */
    private CleanView cleanView;
    private ImageView iconView;

    private void startCleaning(String pkgName, View centerView) {
        int[] location = new int[2];
        centerView.getLocationInWindow(location);
        // This is the centre of the tapped view in window coordinates, the same coordinates as the
        // full-window overlay. For example, a view at (100, 1500) sized 200 by 80 gives (200,
        // 1540).
        cleanView.startFrom(location[0] + centerView.getWidth() / 2, location[1] + centerView.getHeight() / 2);
        // The clean runs on a background executor so it does not block the UI thread while the
        // animation plays.
        AsyncTask.execute(() -> deleteCache(pkgName));
    }

    private static void deleteCache(String pkgName) {
        CacheManager.getInstance().clean(pkgName);
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void onCancelClick(View v) {
        finish();
    }

    private void loadIconFromCache(String pkgName) {
        // The icon comes from a file in the cache directory named after the package. decodeFile
        // returns null if the file is missing or unreadable, and then the layout's own image
        // stays.
        Bitmap bitmap = BitmapFactory.decodeFile(new File(getCacheDir(), pkgName).getAbsolutePath());
        // This runs on a background thread, so the bitmap is posted to the UI thread, and only
        // when Utilities.isBadActivity reports false.
        if (bitmap != null && !Utilities.isBadActivity(this)) {
            runOnUiThread(() -> showIcon(bitmap));
        }
    }

    private void showIcon(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    private void preloadAnimations() {
        // fromAsset starts loading each animation and caches it by asset name before the overlay
        // needs it. The returned tasks are not kept.
        LottieCompositionFactory.fromAsset(getApplicationContext(), "lottie/uninstall_clean_cleaning.json");
        LottieCompositionFactory.fromAsset(getApplicationContext(), "lottie/uninstall_clean_complete.json");
    }

    public static void start(Context context, String pkgName, String title, long size) {
        Intent intent = new Intent(context, UninstallCleanActivity.class);
        intent.putExtra("pkgName", pkgName);
        intent.putExtra("title", title);
        intent.putExtra("size", size);
        // NEW_TASK lets callers pass a context that is not an activity. Any failure to start is
        // caught and dropped, so the caller carries on.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back is passed on only when the overlay's canGoBack returns true; otherwise the press
        // does nothing.
        if (cleanView.canGoBack()) super.onBackPressed();
    }

    @Override
    protected int getThemeRes(boolean isDarkMode) {
        return isDarkMode ? R.style.AppTheme_Dark_NoActionbar_Translucent : R.style.AppTheme_NoActionbar_Translucent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        String title = intent.getStringExtra("title");
        String pkgName = intent.getStringExtra("pkgName");
        // If the extra is missing, the size falls back to CacheManager's default.
        long size = intent.getLongExtra("size", CacheManager.getDefaultSize());
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(pkgName)) {
            finish();
            return;
        }
        Window window = getWindow();
        // A see-through backdrop and translucent system bars keep the screen underneath visible
        // around the card.
        window.setBackgroundDrawable(new ColorDrawable(0x88000000));
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= (WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setAttributes(params);
        setContentView(R.layout.uninstall_clean);
        cleanView = new CleanView(this);
        addContentView(cleanView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Point realSize = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getRealSize(realSize);
        float phoneHorPadding = 56f;
        float maxWidth = 380f;
        // The screen width is compared in dp after removing the phone padding. A 411dp-wide phone
        // gives 355, which is not above 380, so the card keeps its layout width. An 800dp screen
        // gives 744, so the card is capped at 380dp.
        boolean isTabOrLandscape = Utilities.dpiFromPx(realSize.x, getResources().getDisplayMetrics())
                - (phoneHorPadding) > maxWidth;
        if (isTabOrLandscape) {
            View cardView = findViewById(R.id.card);
            ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
            layoutParams.width = Utilities.pxFromDp(maxWidth, getResources().getDisplayMetrics());
            cardView.setLayoutParams(layoutParams);
        }

        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.packageName)).setText(pkgName);
        ((TextView) findViewById(R.id.size)).setText(FileUtils.formatSize(size));
        iconView = findViewById(R.id.icon);

        findViewById(R.id.cleanButton).setOnClickListener(v -> startCleaning(pkgName, v));
        findViewById(R.id.closeButton).setOnClickListener(v -> onCloseClick(v));
        // The cancel button belongs to the overlay's views, so it is found through cleanView and
        // not the activity layout.
        cleanView.findViewById(R.id.cancelButton).setOnClickListener(v -> onCancelClick(v));

        AsyncTask.execute(() -> loadIconFromCache(pkgName));
        AsyncTask.execute(() -> preloadAnimations());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cleanView is still null when onCreate finished early because the intent was missing or
        // an extra was empty.
        if (cleanView != null) cleanView.release();
    }
}
