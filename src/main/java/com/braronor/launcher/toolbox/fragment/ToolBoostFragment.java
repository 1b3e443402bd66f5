/*
 * Runs a two-phase memory boost screen. A scan phase counts an estimated memory figure up from
 * zero. A clean phase then counts it back down while running apps are killed on a background
 * thread, and ends on a result list. Control passes through callbacks: onViewCreated calls
 * startScan, the scan animation's end starts the scanning MotionLayout transition, and that
 * transition's completion calls startClean. The clean phase plays a completion Lottie, then an
 * interstitial if one loaded, then the boost layout transition, whose completion shows the result
 * view. The native ad requested in onCreate may arrive before or after the views exist, so
 * whichever side runs second inserts it into resultItems.
 */
package com.braronor.launcher.toolbox.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.motion.widget.TransitionAdapter;
import androidx.recyclerview.widget.RecyclerView;

import ca.BoostResultView;
import ca.ResultAdapter;
import ca.ResultItem;

import com.airbnb.lottie.LottieAnimationView;
import com.braronor.launcher.R;
import com.braronor.launcher.base.LauncherApp;

import adconfig.AdUnitIds;

import analytics.EventReporter;

import la.ProcessManager;
import la.RunningAppInfo;
import app.iconedit.ThreadUtils;

import ads.AdLoader;
import ads.RevenueInfo;
import ads.InterstitialReadyCallback;
import ads.AdShowListener;
import ads.InsertAdLoadListener;
import ads.AdHolder;
import ads.NativeAdLoadListener;

import t9.AppConfig;

import com.braronor.launcher.pro.BillingManager;

import ya.ColorUtils;
import app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import util.io.FileUtils;

public class ToolBoostFragment extends BaseNoActionBarToolboxFragment {
    private MotionLayout boostLayout, scanningStatusLayout;
    private TextView tvSize, tvSizeUnit, tvStatus;
    private LottieAnimationView lottieScanning, lottieCleaning;
    private AlertDialog dialog;
    /**
     * Set only when the completion Lottie finishes; until then onBackPressed asks for confirmation
     * instead of leaving.
     */
    private boolean isComplete;
    private BoostResultView boostResultView;
    /**
     * Estimated bytes fixed in startScan; it is the end of the scan count and the start of the
     * clean count.
     */
    private long mTotalBoostMemory;
    /**
     * Filled by startScan and read by startClean, so startClean must not run before a scan.
     */
    private List<RunningAppInfo> mRunningApps;

    private AdHolder mAdView;
    private InterstitialReadyCallback mInsertAd;

    /**
     * Adapter data for the result list; a native ad view goes in at index 0 so it shows above the
     * two fixed items.
     */
    private final List<ResultItem> resultItems = new ArrayList<>(Arrays.asList(ResultItem.primaryItem(), ResultItem.secondaryItem()));

    /**
     * Two-decimal US format with a literal ".00" removed, e.g. 3.0f gives "3" while 1.5f stays
     * "1.50".
     */
    private String formatFloatNum(float f) {
        return String.format(Locale.US, "%.2f", f).replace(".00", "");
    }

    private void loadAd() {
        // Pro and ad-free users request neither ad, so mAdView and mInsertAd stay null and the
        // flow skips straight to the result transition.
        if (BillingManager.getInstance().isPro() || AppConfig.getInstance().isAdFree()) {
            return;
        }
        AdLoader.load(requireContext(), AdUnitIds.getNativeId(), new NativeAdLoadListener() {
            @Override
            public void onAdRevenue(RevenueInfo adRevenueInfo) {
                EventReporter.reportRevenue(adRevenueInfo);
            }

            @Override
            public void onLoaded(@NonNull AdHolder nativeAd) {
                // A load that lands after the fragment is gone is destroyed at once; a second load
                // destroys and replaces the earlier holder.
                if (isBadParent()) {
                    nativeAd.destroy();
                    return;
                } else if (mAdView != null) {
                    mAdView.destroy();
                }
                mAdView = nativeAd;
                // If the list is not built yet, onViewCreated adds the ad item itself when it
                // finds mAdView set.
                if (boostResultView != null) {
                    RecyclerView.Adapter adapter = boostResultView.getRecyclerView().getAdapter();
                    if (adapter != null) {
                        resultItems.add(0, new ResultItem(mAdView.getView()));
                        adapter.notifyItemInserted(0);
                    }
                }
            }
        });
        AdLoader.load(requireContext(), AdUnitIds.getInsertId(), new InsertAdLoadListener() {
            @Override
            public void onAdRevenue(RevenueInfo adRevenueInfo) {
                EventReporter.reportRevenue(adRevenueInfo);
            }

            @Override
            public void onInsertLoaded(@NonNull InterstitialReadyCallback insertAd) {
                // Kept until the clean phase ends, where it is shown once and then cleared.
                mInsertAd = insertAd;
            }
        });
    }

    private void setCleanedTipText() {
        boostResultView.setTipText(getString(R.string.complete));
    }

    private void startClean() {
        tvStatus.setText(R.string.cleaning);
        // Counts the displayed figure down from the scanned total to zero over the same 4.5
        // seconds as the scan.
        startNumberAnimation(mTotalBoostMemory, 0, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isBadParent()) {
                    return;
                }
                lottieCleaning.cancelAnimation();
                lottieCleaning.clearAnimation();
                lottieCleaning.setAnimation("lottie/complete_green.json");
                lottieCleaning.setRepeatCount(0);
                lottieCleaning.playAnimation();

                // A third of the shorter screen side on every edge shrinks the completion icon,
                // e.g. a 1080x2340 screen gives 360 px of padding.
                int padding = Math.min(DisplayUtils.getScreenWidth(requireContext()), DisplayUtils.getScreenHeight(requireContext())) / 3;
                lottieCleaning.setPadding(padding, padding, padding, padding);
                lottieCleaning.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator a) {
                        // Marked complete before the parent check, so back navigation stops being
                        // blocked even if the rest is skipped.
                        isComplete = true;
                        // Removed so later plays on the same view do not rerun this completion
                        // logic.
                        lottieCleaning.removeAnimatorListener(this);
                        if (isBadParent()) {
                            return;
                        }
                        // A stay-or-exit dialog still open at this point is closed, since there is
                        // nothing left to confirm.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        if (mInsertAd != null) {
                            mInsertAd.show(requireActivity(), new AdShowListener() {
                                @Override
                                public void onShow() {
                                }

                                @Override
                                public void onClose() {
                                    // Closing the ad and failing to show it both lead to the
                                    // result transition, so the flow continues either way.
                                    boostLayout.transitionToEnd();
                                }

                                @Override
                                public void onFailedToShow(@NonNull String s) {
                                    boostLayout.transitionToEnd();
                                }
                            });
                            // Cleared so the same interstitial cannot be shown a second time.
                            mInsertAd = null;
                        } else {
                            boostLayout.transitionToEnd();
                        }
                    }
                });
            }
        });
        // Process kills run off the main thread while the count-down plays, and they use the
        // application instance as context.
        ThreadUtils.execute(() -> {
            for (RunningAppInfo runningApp : mRunningApps) {
                ProcessManager.killProcess(LauncherApp.getInstance(), runningApp);
            }
        });
        // Registered only now, so the result view and the "boost" event happen only after the
        // clean phase's transition completes.
        boostLayout.setTransitionListener(new TransitionAdapter() {
            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                super.onTransitionCompleted(motionLayout, currentId);
                if (isBadParent()) {
                    return;
                }
                boostResultView.onShow();
                AppConfig.getTracker().trackEvent("boost");
            }
        });
    }

    /**
     * Animates a byte count between the two values over 4.5 seconds, showing each frame as a value
     * and unit from FileUtils.splitSize; the caller's listener decides what follows.
     */
    private void startNumberAnimation(float startSize, float endSize, Animator.AnimatorListener listener) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startSize, endSize);
        valueAnimator.addUpdateListener(animation -> {
            float size = (float) animation.getAnimatedValue();
            // The animated float is truncated to whole bytes before it is split into value and
            // unit.
            Pair<Float, String> pair = FileUtils.splitSize((long) size);
            tvSize.setText(formatFloatNum(pair.first));
            tvSizeUnit.setText(pair.second);
        });

        valueAnimator.setDuration(4500);
        valueAnimator.addListener(listener);
        valueAnimator.start();
    }

    private void startScan() {
        mRunningApps = ProcessManager.getRunningApps(requireContext());
        // Use a random app count when no running apps are reported
        int size = mRunningApps.isEmpty() ? (new Random().nextInt(4) + 3) : mRunningApps.size();
        // The count, 3 to 6 when the list was empty, goes to getMemorySize to produce the total
        // that both animations use.
        mTotalBoostMemory = ProcessManager.getMemorySize(requireContext(), size);

        // The result tip is set up front, so it is already in place when the result view is
        // revealed later.
        setCleanedTipText();
        // The display starts at 0 B before the first animation frame replaces it.
        tvSizeUnit.setText("B");
        tvSize.setText("0");
        tvStatus.setText(R.string.scanning);

        startNumberAnimation(0, mTotalBoostMemory, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isBadParent()) {
                    return;
                }
                // The scan figure is final; this transition's completion listener starts the clean
                // phase.
                scanningStatusLayout.transitionToEnd();
            }
        });
        scanningStatusLayout.setTransitionListener(new TransitionAdapter() {
            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                super.onTransitionCompleted(motionLayout, currentId);
                if (isBadParent()) {
                    return;
                }
                startClean();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayUtils.setTransparentStatusBar(requireActivity());
    }

    @Override
    public boolean onBackPressed() {
        if (!isComplete) {
            // While the boost runs, back opens this dialog and returns true to consume the event.
            // Exit finishes the whole activity, Stay just closes the dialog, and the dialog is
            // stored so the completion callback can dismiss it.
            dialog = new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.notice)
                    .setMessage(R.string.exit_boost_notice_msg)
                    .setPositiveButton(R.string.stay, null)
                    .setNegativeButton(R.string.exit, (d, which) -> requireActivity().finish())
                    .show();
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ColorUtils.withAlpha(Color.GRAY, 0.75f));
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts here, before the view exists, so a native ad may already be waiting when
        // onViewCreated builds the list.
        loadAd();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.toolbox_fragmnet_boost, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the native ad holder when the fragment is destroyed and drops the reference.
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boostLayout = view.findViewById(R.id.boost_layout);
        scanningStatusLayout = view.findViewById(R.id.loading_layout);
        tvSize = view.findViewById(R.id.tv_size);
        tvSizeUnit = view.findViewById(R.id.tv_size_unit);
        tvStatus = view.findViewById(R.id.tv_status);
        lottieScanning = view.findViewById(R.id.lottie_scanning);
        lottieCleaning = view.findViewById(R.id.lottie_cleaning);
        boostResultView = new BoostResultView(view);

        // Covers a native ad that loaded before the view was created; otherwise onLoaded inserts
        // it later.
        if (mAdView != null) {
            resultItems.add(0, new ResultItem(mAdView.getView()));
        }
        ResultAdapter resultAdapter = new ResultAdapter(getContext(), resultItems);
        boostResultView.setAdapter(resultAdapter);
        boostResultView.setOnBackListener(new BoostResultView.OnBackListener() {
            @Override
            public CharSequence getTitle() {
                return getString(R.string.toolbox_memory_check);
            }

            @Override
            public void onBack() {
                // The result screen's back action is routed through the activity's back handling.
                requireActivity().onBackPressed();
            }
        });
        // Starts the scan-then-clean chain as soon as the views are bound.
        startScan();
    }
}
