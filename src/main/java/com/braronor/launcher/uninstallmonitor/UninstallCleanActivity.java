/*
 * A translucent, dimmed activity, launched by start() with a package name and title, that shows a
 * cleanup card for an uninstalled app. onCreate finishes at once when either extra is empty;
 * otherwise it fills in the name, package and a randomly generated size, loads the icon from a
 * cache file named after the package on a background thread, and preloads three Lottie animations.
 * Tapping Clear starts CleanAnimationView from the button's centre and deletes that same cache
 * file. Back is ignored until the animation view allows dismissal.
 */
package com.braronor.launcher.uninstallmonitor;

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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieCompositionFactory;
import com.android.launcher3.Utilities;
import com.braronor.launcher.R;
import com.braronor.launcher.analytics.Analytics;
import com.braronor.launcher.base.BaseActivity;
import util.io.FileUtils;

import java.io.File;
import java.util.Random;

/**
 * 卸载应用后的清理提示界面
 */
public class UninstallCleanActivity extends BaseActivity {

    /**
     * Added over the inflated layout at full size, so it draws above the card.
     */
    private CleanAnimationView cleanView;
    private ImageView iconView;

    @Override
    protected int getThemeRes(boolean dark) {
        return dark ? R.style.AppTheme_Dark_NoActionbar_Translucent : R.style.AppTheme_NoActionbar_Translucent;
    }

    @Override
    public void onBackPressed() {
        // Swallows Back while the clean animation says it cannot be dismissed yet.
        if (cleanView.canDismiss()) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }
        final String title = intent.getStringExtra("title");
        final String pkg = intent.getStringExtra("pkgName");
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(pkg)) {
            finish();
            return;
        }
        Analytics.logEvent("unist_clean_show");
        // 0x88000000 is roughly half-transparent black, dimming whatever lies behind the
        // translucent theme.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x88000000));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        getWindow().setAttributes(params);

        setContentView(R.layout.activity_uninstall_clean);

        cleanView = new CleanAnimationView(this);
        addContentView(cleanView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final Point point = new Point();
        getWindow().getWindowManager().getDefaultDisplay().getRealSize(point);
        float width = Utilities.dpiFromPx(point.x, getResources().getDisplayMetrics());
        //响应式布局
        if (width - 56 > 380) {
            final View container = findViewById(R.id.card_container);
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            lp.width = Utilities.pxFromDp(380, getResources().getDisplayMetrics());
            container.setLayoutParams(lp);
        }

        ((TextView) findViewById(R.id.app_name)).setText(title);
        ((TextView) findViewById(R.id.app_pkg)).setText(pkg);
        ((TextView) findViewById(R.id.size_value)).setText(randomSizeText());

        iconView = findViewById(R.id.app_icon);
        findViewById(R.id.action_clear).setOnClickListener(v -> onClearClicked(pkg, v));
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);

        // Both tasks run off the main thread; only loadIcon touches the UI, and it does so through
        // runOnUiThread.
        AsyncTask.execute(() -> loadIcon(pkg));
        AsyncTask.execute(this::preloadAnimations);
    }

    private void deleteCacheFile(String pkg) {
        // Same path loadIcon decodes, so Clear removes the cached icon. The boolean result of
        // delete() is ignored.
        File deleteFile = new File(getCacheDir(), pkg);

        try {
            deleteFile.delete();
        } catch (Exception e) {
        }
    }

    private void showIcon(Bitmap bitmap) {
        iconView.setImageBitmap(bitmap);
    }

    private void onClearClicked(String pkg, View v) {
        Analytics.logEvent("unist_clean_click");
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        // getLocationInWindow gives the top-left corner, so half the size is added. A 200x80
        // button at (100,1500) yields (200,1540).
        cleanView.startClean(loc[0] + v.getWidth() / 2, loc[1] + v.getHeight() / 2);
        AsyncTask.execute(() -> deleteCacheFile(pkg));
    }

    private void onCloseClicked(View v) {
        finish();
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void loadIcon(String pkg) {
        // decodeFile returns null for a missing or undecodable file, leaving the layout's default
        // image.
        Bitmap bitmap = BitmapFactory.decodeFile(
                new File(getCacheDir(), pkg).getAbsolutePath());
        if (null != bitmap && !Utilities.isBadActivity(this)) {
            runOnUiThread(() -> showIcon(bitmap));
        }
    }

    private void preloadAnimations() {
        // The returned tasks are discarded; any gain comes from Lottie caching compositions by
        // asset name.
        LottieCompositionFactory.fromAsset(getApplicationContext(),
                "lottie/uninstall_clean_cleaning.json");
        LottieCompositionFactory.fromAsset(getApplicationContext(),
                "lottie/uninstall_clean_complete1.json");
        LottieCompositionFactory.fromAsset(getApplicationContext(),
                "lottie/uninstall_clean_complete.json");
    }

    // 随机生成用于展示的大小文本
    private String randomSizeText() {
        // int arithmetic: 580,608 plus 0..24,117,247 gives 580,608..24,697,855 bytes, well within
        // int range.
        long fileSize = 567 * 1024 + new Random().nextInt(23 * 1024 * 1024);
        return FileUtils.formatSize(fileSize);
    }

    public static void start(Context context, String pkg, String title) {
        Intent intent = new Intent(context, UninstallCleanActivity.class);
        intent.putExtra("pkgName", pkg);
        intent.putExtra("title", title);
        // Needed because the caller's context may not be an Activity. Launch failures are
        // swallowed silently.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
