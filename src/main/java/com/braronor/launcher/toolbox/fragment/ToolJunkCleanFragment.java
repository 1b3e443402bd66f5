/*
 * Runs a junk-file scan and clean screen: onViewCreated starts a thread that scans each
 * JunkCategory and streams size increments through a throttled listener to the header text. When
 * the scan ends, it hands the collected items to the adapter and calls showScanResult on the UI
 * thread. A button tap runs startClear, which cleans the file items and plays a cleaning animation
 * for a size-dependent time. It then shows a preloaded interstitial if one exists and finishes in
 * onClearComplete. Unless the user is pro, onCreate requests an interstitial and onViewCreated
 * requests a native ad, which slides in only once it has loaded and cleaning is complete.
 */
package com.braronor.launcher.toolbox.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import pa.ToolboxBaseFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.android.launcher3.Utilities;
import com.android.launcher3.util.Themes;
import com.braronor.launcher.R;
import com.braronor.launcher.base.LauncherApp;

import junkitems.JunkCleanAdapter;
import junkitems.JunkFileItem;
import junkitems.JunkListItem;

import junkscan.JunkCategory;
import junkscan.JunkCategoryProvider;
import junkscan.ScanProgressListener;

import adconfig.AdUnitIds;

import analytics.EventReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import app.iconedit.ThreadUtils;

import ads.AdLoader;
import ads.RevenueInfo;
import ads.InterstitialReadyCallback;
import ads.AdShowListener;
import ads.InsertAdLoadListener;
import ads.AdHolder;
import ads.NativeAdLoadListener;

import com.braronor.launcher.pro.BillingManager;

import util.io.FileUtils;
import app.util.DisplayUtils;

public class ToolJunkCleanFragment extends ToolboxBaseFragment implements View.OnClickListener {

    private Button mBtnClear;
    private View mTopContainer, mAnimView, mResultContainer, mHeaderContainer, mBtnBack;
    private LottieAnimationView mLottieScanning;
    private LottieAnimationView mLottieCleaning;
    private LottieAnimationView mLottieComplete;
    private TextView mTvMsg;
    private ViewGroup mAdContainer;
    /**
     * Interstitial held until shown; it is set to null right after show() so it is offered at most
     * once, either after cleaning or on back.
     */
    private InterstitialReadyCallback mInsertAd;
    /**
     * mIsCleared makes the next clear-button tap navigate back; mIsClearComplete gates
     * showNativeAd until onClearComplete has run.
     */
    private boolean mIsCleared = false, mIsClearComplete = false;
    private RecyclerView mRv;
    private JunkCleanAdapter mAdapter;
    private AdHolder mNativeAd;
    /**
     * Main-looper handler carrying throttled progress posts and the native-ad layout retries;
     * showScanResult clears it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Scanned junk size in bytes, written by progress updates and then by the final scan total;
     * startClear picks the animation length from it.
     */
    private long mTrashSize = 0;
    /**
     * Used as dip, since every AbsoluteSizeSpan here passes true for the dip flag.
     */
    private final int mTrashSizeFontSize = 34;
    private final int mTrashSizeColor = Color.WHITE;
    /**
     * Ensures the native ad's slide-in animation runs once even though showNativeAd is reached
     * from both the ad load and clean completion paths.
     */
    private boolean mIsAdShowed = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayUtils.setActivityStatusBarColor(requireActivity(),
                Themes.getAttrColor(requireContext(), R.attr.colorPrimary));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadInsertAd();
    }

    private void loadInsertAd() {
        // Pro users get no interstitial, so mInsertAd stays null and the later show paths fall
        // through.
        if (BillingManager.getInstance().isPro()) return;
        AdLoader.load(requireContext(), AdUnitIds.junkCleanInsertId(), new InsertAdLoadListener() {
            @Override
            public void onInsertLoaded(InterstitialReadyCallback ad) {
                // Only stored here; it is shown after cleaning or on back press, whichever comes
                // first.
                mInsertAd = ad;
            }

            @Override
            public void onAdRevenue(@NonNull final RevenueInfo adValue) {
                EventReporter.reportRevenue(adValue);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.toolbox_fragment_junk_clean, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        mLottieScanning = view.findViewById(R.id.anim_scanning);
        mLottieCleaning = view.findViewById(R.id.anim_cleaning);
        mLottieComplete = view.findViewById(R.id.anim_complete);
        mTopContainer = view.findViewById(R.id.top_container);
        mAdContainer = view.findViewById(R.id.ad_container);
        mAnimView = view.findViewById(R.id.anim_view);
        mHeaderContainer = view.findViewById(R.id.header_container);

        mBtnClear = view.findViewById(R.id.action_clear);
        mBtnClear.setOnClickListener(this);
        mTvMsg = view.findViewById(R.id.tv_msg);
        mResultContainer = view.findViewById(R.id.result_container);
        // The result list starts hidden and fully transparent so showScanResult can fade it in
        // from alpha 0.
        mResultContainer.setVisibility(View.GONE);
        mResultContainer.setAlpha(0f);

        mRv = view.findViewById(R.id.recycler_view);
        mAdapter = new JunkCleanAdapter(mRv, getLayoutInflater());
        mRv.setAdapter(mAdapter);

        ScanProgressListener listener = new ScanProgressListener() {
            final AtomicLong totalSize = new AtomicLong();
            // Only touched from onProgress, so it needs no atomic; totalSize is atomic because
            // publishTotal reads it on the main thread.
            long lastPostTime = 0;

            @Override
            public void onProgress(long deltaAddedSize) {
                // The increment is always added, even when the UI post below is skipped, so no
                // bytes are lost. For calls at 0, 30 and 90 ms, only the first and third post.
                totalSize.addAndGet(deltaAddedSize);
                // Throttle UI updates to at most one every 80 ms
                if (System.currentTimeMillis() - lastPostTime < 80)
                    return;
                lastPostTime = System.currentTimeMillis();
                mHandler.post(() -> {publishTotal();});
            }

            private void publishTotal() {
                // The main thread reads the running total here rather than a captured value, so
                // each post shows the latest sum.
                mTrashSize = totalSize.get();
                if (isBadParent()) return;
                updateTextMsgSize(mTrashSize);
            }
        };

        // Shows a zero size before the first progress post arrives.
        updateTextMsgSize(0);
        new Thread(() -> {
            List<JunkCategory> categories = JunkCategoryProvider.getCategories();
            List<JunkListItem> list = new ArrayList<>();
            long totalSize = 0;
            for (JunkCategory c : categories) {
                // Checked between categories, so a scan stops after the current category once the
                // thread is interrupted or the fragment is no longer usable.
                if (Thread.currentThread().isInterrupted() || isBadParent()) return;
                c.scan(listener);
                list.addAll(c.getItems());
                // The final total comes from each category's own getTotalSize, not from the
                // listener's running sum.
                totalSize += c.getTotalSize();
            }
            if(isBadParent()) return;
            // Copied into an effectively final local so the UI-thread lambda can capture it.
            long finalSize = totalSize;
            ThreadUtils.runOnUiThread(() -> {
                // Rechecked on the UI thread because the fragment may have gone away while the
                // post was queued.
                if(isBadParent()) return;
                mAdapter.setItems(list);
                showScanResult(finalSize);
            });
        }).start();

        mBtnBack = view.findViewById(R.id.back);
        mBtnBack.setOnClickListener(this);
        loadNativeAd();
    }

    private void loadNativeAd() {
        if (BillingManager.getInstance().isPro()) return;

        AdLoader.load(requireContext(), AdUnitIds.junkCleanNativeId(), new NativeAdLoadListener() {
            @Override
            public void onLoaded(AdHolder nativeAd) {
                // A late load after the fragment is gone is destroyed at once instead of being
                // attached.
                if (isBadParent()) {
                    nativeAd.destroy();
                    return;
                }
                // Replacing an earlier ad destroys it first so only one AdHolder is kept.
                if (mNativeAd != null) {
                    mNativeAd.destroy();
                }
                mNativeAd = nativeAd;
                mAdContainer.removeAllViews();
                mAdContainer.addView(nativeAd.getView());
                // Does nothing yet if cleaning has not completed; onClearComplete calls
                // showNativeAd again later.
                showNativeAd();
            }

            @Override
            public void onAdRevenue(RevenueInfo adValue) {
                EventReporter.reportRevenue(adValue);
            }
        });

    }

    private void showScanResult(long totalSize) {
        mTrashSize = totalSize;
        // Drops queued progress posts so a late publishTotal cannot overwrite the final message
        // set below.
        mHandler.removeCallbacksAndMessages(null);
        // An empty scan skips the clean button and goes straight to the completion state with the
        // very-clean message, so mIsCleared stays false.
        if(mTrashSize == 0) {
            mTvMsg.setText(R.string.disk_very_clean);
            mTopContainer.animate().alpha(0f).setDuration(200).setListener(null)
                    .setUpdateListener(null).start();
            mLottieScanning.cancelAnimation();
            mLottieScanning.setVisibility(View.GONE);
            onClearComplete(getString(R.string.disk_very_clean));
            return;
        }
        // The message fades out, is replaced by the formatted scan summary, then fades back in
        // over 200 ms.
        mTvMsg.animate().alpha(0f).setDuration(300).setUpdateListener(null)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (isBadParent()) return;
                        animation.removeAllListeners();
                        String sizeStr = FileUtils.formatSize(mTrashSize);
                        String msg = getString(R.string.junk_cleaner_scanned_junk, sizeStr);
                        SpannableString spannableString = new SpannableString(msg);
                        // The size text is located inside the localized message so only that
                        // substring gets the large white bold italic styling. The spans are
                        // applied only when it is found at an index above zero.
                        int sizeIndex = msg.indexOf(sizeStr);
                        if (sizeIndex > 0) {
                            spannableString.setSpan(new AbsoluteSizeSpan(mTrashSizeFontSize, true),
                                    sizeIndex, sizeIndex + sizeStr.length(), Spannable
                                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(mTrashSizeColor),
                                    sizeIndex, sizeIndex + sizeStr.length(), Spannable
                                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                                    sizeIndex, sizeIndex + sizeStr.length(), Spannable
                                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        mTvMsg.setText(spannableString);
                        mTvMsg.animate().alpha(1f).setListener(null)
                                .setUpdateListener(null)
                                .setDuration(200).start();
                    }
                }).start();

        mLottieScanning.animate().alpha(0f).setDuration(800).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLottieScanning.cancelAnimation();
                mLottieScanning.setVisibility(View.GONE);
                animation.removeAllListeners();
            }
        }).start();

        mResultContainer.setVisibility(View.VISIBLE);
        mResultContainer.animate().alpha(1f).setDuration(800).start();
        mTopContainer.animate().alpha(0f).setDuration(400).start();
        // Fades the button in with the clean-up label; showBtn enables it only when its fade ends.
        showBtn(getString(R.string.clean_up));
    }

    private void showBtn(final String btnText) {
        if (isBadParent()) return;
        // The label and visibility are set when the fade starts, and the button is enabled when it
        // ends, so it cannot be tapped while still invisible.
        mBtnClear.animate().alpha(1f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBtnClear.setText(btnText);
                mBtnClear.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isBadParent()) return;
                mBtnClear.setEnabled(true);
                animation.removeAllListeners();
            }
        }).start();
    }

    /**
     * Styles the whole size string the same way as the size inside the scan summary, for the live
     * progress display.
     */
    private void updateTextMsgSize(long totalSize) {
        String sizeStr = FileUtils.formatSize(totalSize);
        SpannableString spannableString = new SpannableString(sizeStr);
        spannableString.setSpan(new AbsoluteSizeSpan(mTrashSizeFontSize, true),
                0, sizeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mTrashSizeColor),
                0, sizeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),
                0, sizeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvMsg.setText(spannableString);
    }

    private void startClear() {
        // Disabled at once, before the 0-alpha fade finishes, so a fast second tap cannot reach
        // onClick while the button is still drawn.
        mBtnClear.setEnabled(false);
        mBtnClear.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isBadParent()) return;
                mBtnClear.setVisibility(View.INVISIBLE);
            }
        }).start();
        mRv.animate().alpha(0).setDuration(250).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeAllListeners();
                mRv.setVisibility(View.GONE);
            }
        }).start();
        mLottieCleaning.animate().alpha(1f).setDuration(360).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mLottieCleaning.setVisibility(View.VISIBLE);
                mLottieCleaning.playAnimation();
                animation.removeAllListeners();
            }
        }).start();

        // Iterates a snapshot of the adapter's items so the cleaning task does not walk the
        // adapter's own list. Only JunkFileItem entries are cleaned and marked.
        List<JunkListItem> items = new ArrayList<>(mAdapter.getItems());
        ThreadUtils.execute(() -> {
            for (JunkListItem item : items) {
                if (item instanceof JunkFileItem) {
                    item.clean();
                    item.markCleaned();
                }
            }
        });

        // The cleaning animation lasts longer for larger amounts of junk
        long timeout;
        // 1 << 20 is one MiB. For 200 MiB the third branch applies, giving 1600 plus 0 to 799, so
        // 1600 to 2399 ms. At one GiB or more the wait is 3600 to 5199 ms.
        if (mTrashSize < 50 * (1 << 20)) {
            timeout = 1000 + new Random().nextInt(600);
        } else if (mTrashSize < 100 * (1 << 20)) {
            timeout = 1200 + new Random().nextInt(600);
        } else if (mTrashSize < 500 * (1 << 20)) {
            timeout = 1600 + new Random().nextInt(800);
        } else if (mTrashSize < (1 << 30)) {
            timeout = 2400 + new Random().nextInt(1200);
        } else {
            timeout = 3600 + new Random().nextInt(1600);
        }

        mTvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTvMsg.setTypeface(Typeface.DEFAULT_BOLD);
        mTvMsg.setText(R.string.cleaning);
        // No property is animated here; the duration acts as the wait before the end listener
        // moves on to the ad and completion.
        mTvMsg.animate().setDuration(timeout).setInterpolator(new
                AccelerateDecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeAllListeners();
                showInsertAdWhenCleaned();
            }
        }).start();
    }

    private void showInsertAdWhenCleaned() {
        // With no interstitial loaded, completion happens immediately. Otherwise it waits for the
        // ad to close or fail to show.
        if (mInsertAd != null) {
            mInsertAd.show(requireActivity(), new AdShowListener() {

                @Override
                public void onShow() {
                }

                @Override
                public void onFailedToShow(String error) {
                    if (isBadParent()) return;
                    onClearComplete(getString(R.string.complete));
                }

                @Override
                public void onClose() {
                    if (isBadParent()) return;
                    onClearComplete(getString(R.string.complete));
                }
            });
            mInsertAd = null;
        } else {
            if (isBadParent()) return;
            onClearComplete(getString(R.string.complete));
        }
    }

    private void onClearComplete(String msg) {
        // Set before the isBadParent check so the flag reflects completion even when the UI work
        // below is skipped.
        mIsClearComplete = true;
        if (isBadParent()) return;
        // Runs whether or not the native ad has loaded yet; if it has not, onLoaded triggers
        // showNativeAd later.
        showNativeAd();
        mLottieCleaning.animate().alpha(0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLottieCleaning.setVisibility(View.GONE);
                mLottieCleaning.cancelAnimation();
            }
        }).start();
        mLottieComplete.animate().alpha(1f).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mLottieComplete.setVisibility(View.VISIBLE);
                mLottieComplete.playAnimation();
            }
        }).start();
        mTvMsg.setText(msg);
    }

    private void showNativeAd() {
        // Needs all three conditions: not yet shown, fragment still usable, and cleaning complete.
        if (mIsAdShowed || isBadParent() || !mIsClearComplete) return;

        // Wait until the ad container has been laid out
        if (mAdContainer.getHeight() == 0) {
            // Retries every 10 ms until layout gives the container a height, because the slide
            // distance below depends on it.
            mHandler.postDelayed(() -> showNativeAd(), 10);
            return;
        }

        mIsAdShowed = true;
        // Moves the ad up by its own height plus 20 dp.
        mAdContainer.animate().translationY(-mAdContainer.getHeight() -
                Utilities.pxFromDp(20, LauncherApp.getInstance().getResources().getDisplayMetrics()))
                .setDuration(600).start();

        // For example, with the header bottom at 300 px, the animation top at 600 px and 80 dp
        // equal to 240 px, dy is -60. The animation view then moves up 60 px; when dy is zero or
        // positive it stays put.
        int dy = mHeaderContainer.getBottom() - mAnimView.getTop() +
                Utilities.pxFromDp(80, getResources().getDisplayMetrics());
        if (dy < 0) {
            mAnimView.animate().translationY(dy).setDuration(600).start();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnClear) {
            // Once cleaning has started, the same button acts as a back action.
            if (mIsCleared) {
                requireActivity().onBackPressed();
                return;
            }
            startClear();
            mIsCleared = true;
        } else if (v == mBtnBack) {
            requireActivity().onBackPressed();
        }
    }

    @Override
    public boolean onBackPressed() {
        // If an interstitial is still pending, back shows it and the activity finishes when it
        // closes or fails to show. Returning true consumes the back press meanwhile.
        if (mInsertAd != null) {
            mInsertAd.show(requireActivity(), new AdShowListener() {
                @Override
                public void onShow() {
                }

                @Override
                public void onFailedToShow(String error) {
                    if (isBadParent()) return;
                    requireActivity().finish();
                }

                @Override
                public void onClose() {
                    if (isBadParent()) return;
                    requireActivity().finish();
                }
            });
            mInsertAd = null;
            return true;
        }
        // With no pending interstitial, the base fragment decides how back is handled.
        return super.onBackPressed();
    }
}
