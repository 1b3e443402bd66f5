/*
 * Scans external storage for empty files, empty folders, log files and temporary files, then shows
 * the counts and lets the user delete them. FileScanner runs on a background thread, fills the
 * four lists and reports through the ScanListener methods. Those methods post their view work to
 * the main thread. onComplete holds the results back for at least 2.6 s, then showResult starts a
 * chain of count animations, each starting the next from its end callback. A tap on the clear
 * button passes the lists to FileScanner's clear methods on an AsyncTask while a second chain
 * counts each category down to zero, then shows any loaded interstitial and the completion layout.
 */
package com.braronor.launcher.toolbox.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.launcher3.Utilities;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.braronor.launcher.R;
import com.braronor.launcher.ad.AdManager;
import com.braronor.launcher.base.LauncherApp;
import com.braronor.launcher.analytics.Analytics;
import app.iconedit.ThreadUtils;
import pa.ToolboxBaseFragment;
import com.braronor.launcher.toolbox.clean.redundant.FileEventDispatcher;
import com.braronor.launcher.toolbox.clean.redundant.FileScanner;

import java.io.File;
import java.util.LinkedList;

/**
 * Acts as its own scan listener and as the click handler for both the clear and back buttons.
 */
public class ToolRedundantFileFragment extends ToolboxBaseFragment implements FileScanner.ScanListener,
        View.OnClickListener {

    private LottieAnimationView mLottieScanning;
    private LottieAnimationView mLottieWait;
    private LottieAnimationView mLottieCleaning;
    private LottieAnimationView mLottieComplete;
    private Button mBtnClear;
    private TextView mTvStatus;
    private TextView mTvEmptyFile;
    private TextView mTvEmptyFolder;
    private TextView mTvLogFile;
    private TextView mTvTmpFile;
    private ProgressBar mPbEmptyFile;
    private ProgressBar mPbEmptyFolder;
    private ProgressBar mPbLogFile;
    private ProgressBar mPbTmpFile;
    private TextView mTvScanningFolder;

    /**
     * Result lists handed to FileScanner and filled from the scan thread; the main thread reads
     * their sizes after onComplete, and deleteFiles later passes the same lists to the clear
     * calls.
     */
    private LinkedList<File> mEmptyFolders = new LinkedList<>();
    private LinkedList<File> mEmptyFiles = new LinkedList<>();
    private LinkedList<File> mLogFiles = new LinkedList<>();
    private LinkedList<File> mTmpFiles = new LinkedList<>();
    private View mAnimView;
    /**
     * Set on the first clear tap; after that the clear button behaves like back.
     */
    private boolean mIsCleared = false;
    /**
     * Set by onClearComplete; until then showNativeAd refuses to slide the ad container in.
     */
    private boolean mIsClearComplete = false;
    private ViewGroup mAdContainer;
    private UnifiedNativeAd mNativeAd;
    private AdLoader mAdLoader;
    /**
     * Set by showResult; from then on folder-path updates are ignored.
     */
    private boolean isScanComplete = false;
    /**
     * Main-looper handler for delayed path updates and ad layout polling; showResult drops every
     * message pending on it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private long mStartScanTime;
    private InterstitialAd mInsertAd;
    /**
     * Keeps onBackPressed from showing the interstitial again after showInsertAd already showed
     * it.
     */
    private boolean isInsertAdShowed = false;
    private View mTopContainer;
    private View mBtnBack;
    /**
     * Makes the ad container slide run at most once, even though showNativeAd is reached from more
     * than one path.
     */
    private boolean mIsAdShowed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.logEvent("tb_redundant_show");
        loadInsertAd();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.toolbox_fragment_refundant_file, container, false);
    }

    private void loadInsertAd() {
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // These flags let the layout extend under the status and navigation bars.
        view.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        mLottieScanning = view.findViewById(R.id.anim_scanning);
        mLottieWait = view.findViewById(R.id.anim_wait);
        mLottieCleaning = view.findViewById(R.id.anim_cleaning);
        mLottieComplete = view.findViewById(R.id.anim_complete);
        mTopContainer = view.findViewById(R.id.top_container);
        mAdContainer = view.findViewById(R.id.ad_container);
        mAnimView = view.findViewById(R.id.anim_view);
        mBtnClear = view.findViewById(R.id.action_clear);
        mTvStatus = view.findViewById(R.id.status_title);
        mTvEmptyFile = view.findViewById(R.id.empty_file);
        mTvEmptyFolder = view.findViewById(R.id.empty_folder);
        mTvLogFile = view.findViewById(R.id.log_file);
        mTvTmpFile = view.findViewById(R.id.tmp_file);
        mPbEmptyFile = view.findViewById(R.id.empty_file_pb);
        mPbEmptyFolder = view.findViewById(R.id.empty_folder_pb);
        mPbLogFile = view.findViewById(R.id.log_file_pb);
        mPbTmpFile = view.findViewById(R.id.tmp_file_pb);
        mTvScanningFolder = view.findViewById(R.id.scanning_folder);

        mBtnClear.setOnClickListener(this);

        File root = Environment.getExternalStorageDirectory();
        // Taken just before the scan thread starts, so onComplete measures the minimum display
        // time from the start of the scan.
        mStartScanTime = System.currentTimeMillis();
        // The scan runs on a plain thread so the main thread stays free for the animations.
        new Thread(() -> scanFolder(root)).start();

        mBtnBack = view.findViewById(R.id.back);
        mBtnBack.setOnClickListener(this);
    }


    private void scanFolder(File folder) {
        FileScanner.scanFolder(folder, mEmptyFiles, mEmptyFolders, mLogFiles, mTmpFiles, this);
    }


    private void loadAd() {
    }

    public void onAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        applyNativeAd(unifiedNativeAd);
    }

    private void applyNativeAd(UnifiedNativeAd unifiedNativeAd) {
        // An ad delivered while the loader still reports loading is ignored.
        if (mAdLoader.isLoading()) {
            return;
        }
        mNativeAd = unifiedNativeAd;
        renderAd(unifiedNativeAd);
        // showNativeAd does nothing before the clear has finished, so an early ad is only rendered
        // here and is revealed when onClearComplete calls showNativeAd.
        showNativeAd();
    }

    @Override
    public void onScanningFolder(File folder) {
        // Paths reported after the fragment is gone or after results are shown are dropped.
        if (isBadParent() || isDetached() || isScanComplete) {
            return;
        }
        // Posted to the main thread with a 14 ms delay; updateScanningPath checks again because
        // showResult may run between the post and its execution.
        mHandler.postDelayed(() -> updateScanningPath(folder), 14);
    }

    private void updateScanningPath(File folder) {
        if (isBadParent()) {
            return;
        }
        if (isScanComplete) {
            return;
        }
        mTvScanningFolder.setText(folder.getAbsolutePath());
    }

    @Override
    public void emptyFile(File emptyFile) {
        // Forwards the file, with this fragment as the target, to FileEventDispatcher; the list
        // itself is not touched here.
        FileEventDispatcher.dispatchEmptyFile(this, emptyFile);
    }

    @Override
    public void emptyFolder(File emptyFolder) {
        FileEventDispatcher.dispatchEmptyFolder(this, emptyFolder);
    }

    @Override
    public void tmpFile(File tmpFile) {
        FileEventDispatcher.dispatchTmpFile(this, tmpFile);
    }

    @Override
    public void logFile(File logFile) {
        FileEventDispatcher.dispatchLogFile(this, logFile);
    }

    @Override
    public void onComplete() {
        if (isBadParent() || isDetached()) {
            return;
        }
        // Elapsed scan time in milliseconds, used to keep the scanning animation up long enough.
        long dur = System.currentTimeMillis() - mStartScanTime;
        long minDur = 2600L;
        // Example: a scan of 1000 ms schedules showResult after 1600 ms; a scan of 3000 ms runs it
        // at once on the UI thread.
        if (dur < minDur) {
            ThreadUtils.postDelayed(this::showResult, minDur - dur);
        } else {
            ThreadUtils.runOnUiThread(this::showResult);
        }
    }

    private void showResult() {
        // The flag is set and the handler emptied first, so no queued path update can overwrite
        // the view once results appear.
        isScanComplete = true;
        mHandler.removeCallbacksAndMessages(null);
        boolean clean = isClean();
        // clean is computed once, so the status title and the final animation agree.
        Runnable animEndCallback = () -> showScanResultAnim(clean);
        mTvStatus.setText(clean ? R.string.disk_very_clean : R.string.found_redundant_file);
        // The chain is built backwards: empty files, then empty folders, log files and tmp files,
        // and finally showScanResultAnim.
        Runnable animTmpFileCount = () -> animateTmpFileCount(animEndCallback);
        Runnable animLogFileCount = () -> animateLogFileCount(animTmpFileCount);
        Runnable animEmptyFolderCount = () -> animateEmptyFolderCount(animLogFileCount);
        hidePbShowTv(mPbEmptyFile, mTvEmptyFile);
        startTvCountAnim(mTvEmptyFile, 0, mEmptyFiles.size(),
                animEmptyFolderCount);
        // Fades out the scanning path, since it is no longer updated.
        mTvScanningFolder.animate().alpha(0f).start();
    }

    private boolean isClean() {
        return mEmptyFiles.isEmpty() && mEmptyFolders.isEmpty()
                && mLogFiles.isEmpty() && mTmpFiles.isEmpty();
    }

    private void showScanResultAnim(boolean isClean) {
        if (isBadParent()) {
            return;
        }
        LottieAnimationView animDisk;
        // A clean disk gets an OK button, which onClick treats as back because isClean is true;
        // otherwise the button reads Clear.
        if (isClean) {
            showBtn(getString(android.R.string.ok));
            animDisk = mLottieComplete;
        } else {
            showBtn(getString(R.string.clear));
            animDisk = mLottieWait;
        }
        mLottieScanning.animate()
                .alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mLottieScanning.cancelAnimation();
                        mLottieScanning.setVisibility(View.GONE);
                    }
                })
                .start();
        animDisk.animate()
                .alpha(1f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        animDisk.setVisibility(View.VISIBLE);
                        animDisk.playAnimation();
                    }
                })
                .start();
    }

    private void showBtn(String title) {
        if (isBadParent()) {
            return;
        }
        // The text and visibility are set when the fade starts, but the button is enabled only
        // when it ends, so a tap during the fade does nothing.
        mBtnClear.animate()
                .alpha(1f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mBtnClear.setText(title);
                        mBtnClear.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (isBadParent()) {
                            return;
                        }
                        mBtnClear.setEnabled(true);
                    }
                })
                .start();
    }

    private void animateTmpFileCount(Runnable animEndCallback) {
        hidePbShowTv(mPbTmpFile, mTvTmpFile);
        startTvCountAnim(mTvTmpFile, 0, mTmpFiles.size(),
                animEndCallback);
    }

    private void animateLogFileCount(Runnable animEndCallback) {
        hidePbShowTv(mPbLogFile, mTvLogFile);
        startTvCountAnim(mTvLogFile, 0, mLogFiles.size(),
                animEndCallback);
    }

    private void animateEmptyFolderCount(Runnable animEndCallback) {
        hidePbShowTv(mPbEmptyFolder, mTvEmptyFolder);
        startTvCountAnim(mTvEmptyFolder, 0, mEmptyFolders.size(),
                animEndCallback);
    }

    private void hidePbShowTv(ProgressBar progressBar, TextView target) {
        if (isBadParent()) {
            return;
        }
        // One 300 ms animation both fades the bar out and, through its fraction, fades the count
        // text in, so the two always cross over together.
        progressBar.animate()
                .alpha(0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (isBadParent()) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                })
                .setUpdateListener(a -> target.setAlpha(a.getAnimatedFraction()))
                .start();
    }

    private void startTvCountAnim(TextView target, int start, int end, Runnable animEndCallback) {
        if (isBadParent()) {
            return;
        }
        target.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        // Duration is 20 ms per counted item, clamped: 0 items gives 200 ms, 30 items (600 ms) is
        // raised to 1000 ms, 75 items gives 1500 ms, and 500 items is capped at 2000 ms.
        long dur = Math.abs(end - start) * 20;
        if (dur > 2000) {
            dur = 2000;
        } else if (dur == 0) {
            dur = 200;
        } else if (dur < 1000) {
            dur = 1000;
        }
        animator.setDuration(dur);
        animator.addUpdateListener(a -> target.setText(String.valueOf(a.getAnimatedValue())));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // If the fragment is gone, the callback is skipped, so the rest of the chain stops
                // here.
                if (isBadParent()) {
                    return;
                }
                if (animEndCallback != null) {
                    animEndCallback.run();
                }
            }
        });
        animator.start();
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnClear) {
            // Once cleared, or when there was nothing to clear, the button simply leaves the
            // screen.
            if (mIsCleared || isClean()) {
                requireActivity().onBackPressed();
                return;
            }
            // startClear runs before the delete task is queued, so it reads the list sizes before
            // any clearing starts.
            startClear();
            AsyncTask.execute(this::deleteFiles);
            mIsCleared = true;
            Analytics.logEvent("tb_redundant_clear");
        } else if (v == mBtnBack) {
            requireActivity().onBackPressed();
        }
    }

    /**
     * Runs on AsyncTask's executor while the countdown animations play on the main thread; the
     * displayed numbers come from the sizes taken in startClear, not from this work.
     */
    private void deleteFiles() {
        // delete empty files
        FileScanner.clearEmptyFiles(mEmptyFiles, null);
        // delete empty folders
        FileScanner.clearEmptyFolders(mEmptyFolders, null);
        // delete log files
        FileScanner.clearLogFiles(mLogFiles, null);
        // delete tmp files
        FileScanner.clearTmpFiles(mTmpFiles, null);
    }

    private void startClear() {
        // Disabled at once so a second tap during the fade cannot start another clear.
        mBtnClear.setEnabled(false);
        mBtnClear.animate()
                .alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (isBadParent()) {
                            return;
                        }
                        mBtnClear.setVisibility(View.INVISIBLE);
                    }
                })
                .start();
        mTvStatus.setText(R.string.cleaning);

        // Start values for the countdowns, taken before deleteFiles runs.
        final int numEmptyFile = mEmptyFiles.size();
        final int numEmptyFolder = mEmptyFolders.size();
        final int numLogFile = mLogFiles.size();
        final int numTmpFile = mTmpFiles.size();

        // Chain order, built backwards: empty files to zero, then empty folders, log files and tmp
        // files, then showInsertAd.
        Runnable showInsertAd = this::showInsertAd;
        Runnable clearTmpFile = () -> animateTmpFileClear(numTmpFile, showInsertAd);
        Runnable clearLogFile = () -> animateLogFileClear(numLogFile, clearTmpFile);
        Runnable clearEmptyFolder = () -> animateEmptyFolderClear(numEmptyFolder,
                clearLogFile);

        startTvCountAnim(mTvEmptyFile, numEmptyFile,
                0, clearEmptyFolder);
        mLottieWait.animate()
                .alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mLottieWait.setVisibility(View.GONE);
                        mLottieWait.cancelAnimation();
                    }
                })
                .start();
        mLottieCleaning.animate()
                .alpha(1f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mLottieCleaning.setVisibility(View.VISIBLE);
                        mLottieCleaning.playAnimation();
                    }
                })
                .start();
    }

    private void animateEmptyFolderClear(int start, Runnable callback) {
        startTvCountAnim(mTvEmptyFolder, start, 0, callback);
    }

    private void animateLogFileClear(int start, Runnable callback) {
        startTvCountAnim(mTvLogFile, start, 0, callback);
    }

    private void animateTmpFileClear(int start, Runnable callback) {
        startTvCountAnim(mTvTmpFile, start, 0, callback);
    }

    private void showInsertAd() {
        // With no loaded interstitial, completion happens immediately; otherwise it waits until
        // the ad is closed, and the flag stops onBackPressed from showing it again.
        if (mInsertAd != null && mInsertAd.isLoaded()) {
            mInsertAd.show();
            mInsertAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    onClearComplete();
                }
            });
            isInsertAdShowed = true;
        } else {
            onClearComplete();
        }
    }

    private void onClearComplete() {
        // Set before the parent check, so the state is recorded even if the views can no longer be
        // animated.
        mIsClearComplete = true;
        if (isBadParent()) {
            return;
        }
        mTvStatus.setText(R.string.complete);
        mTopContainer.animate()
                .alpha(0f)
                .translationY(-300f)
                .setDuration(600)
                .start();
        showNativeAd();
        // Moves the view so its centre lands at half its original top offset; for example, top 400
        // and height 200 give 200 - 100 - 400 = -300, so the new top is 100 and the centre is at
        // 200.
        int end = mAnimView.getTop() / 2 - mAnimView.getHeight() / 2 - mAnimView.getTop();
        mAnimView.animate()
                .translationY(end)
                .setDuration(600)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (isBadParent()) {
                            return;
                        }
                        // The back button appears only after the view has moved into place.
                        mBtnBack.animate()
                                .alpha(1f)
                                .setDuration(600)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                        mBtnBack.setVisibility(View.VISIBLE);
                                    }
                                })
                                .start();
                    }
                })
                .start();
        mLottieCleaning.animate()
                .alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mLottieCleaning.setVisibility(View.GONE);
                        mLottieCleaning.cancelAnimation();
                    }
                })
                .start();
        mLottieComplete.animate()
                .alpha(1f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mLottieComplete.setVisibility(View.VISIBLE);
                        mLottieComplete.playAnimation();
                    }
                })
                .start();
    }

    private void showNativeAd() {
        if (mIsAdShowed) {
            return;
        }
        // Both conditions must hold; the first call after the clear finishes with a laid-out
        // container performs the slide.
        if (isBadParent() || !mIsClearComplete) {
            return;
        }
        // A height of zero means the container has no layout yet; this retries every 10 ms until
        // it has one.
        if (mAdContainer.getHeight() == 0) {
            // wait until the container has been laid out
            mHandler.postDelayed(this::showNativeAd, 10);
            return;
        }
        mIsAdShowed = true;
        // Slides the container up by its own height plus 20 dp converted to pixels; for example, a
        // 250 px container with 20 dp equal to 60 px moves by -310 px.
        float translationY = -mAdContainer.getHeight()
                - Utilities.pxFromDp(20f, LauncherApp.getApp().getResources().getDisplayMetrics());
        mAdContainer.animate()
                .translationY(translationY)
                .setDuration(600)
                .start();
    }

    private void renderAd(UnifiedNativeAd nativeAd) {
        if (isBadParent() || nativeAd == null) {
            return;
        }
        UnifiedNativeAdView nativeAdView = (UnifiedNativeAdView) LayoutInflater.from(
                requireContext()).inflate(R.layout.ad_redundant_file,
                mAdContainer, false);
        // The inflated view is not attached here; the shared native ad helper renders the ad into
        // the container.
        AdManager.getInstance().getNativeAdHelper().renderNativeAd(mAdContainer, nativeAdView, nativeAd);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The first back press while a loaded interstitial has not yet been shown displays it and
        // consumes the press.
        if (!isInsertAdShowed && mInsertAd != null && mInsertAd.isLoaded()) {
            mInsertAd.show();
            mInsertAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if (isBadParent()) {
                        return;
                    }
                    // After the ad closes, the whole activity finishes instead of returning to
                    // this screen.
                    requireActivity().finish();
                }
            });
            return true;
        }

        return super.onBackPressed();
    }
}
