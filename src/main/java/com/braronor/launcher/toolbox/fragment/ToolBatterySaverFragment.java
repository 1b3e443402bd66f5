/*
 * Shows a battery-saver screen that animates app icons, kills running processes, and then shows a
 * result page with optional ads. In onViewCreated, a worker gets the running apps and picks up to
 * five icons, falling back to recommended apps or a random installed app. It starts the icon
 * animation after a random delay under one second, then kills every running process it found. When
 * the animation view calls onFinish, a completion Lottie animation plays; at its end isComplete is
 * set, the result view is built, and an interstitial, if loaded, is shown before MotionLayout
 * moves to the result. Ads load in onCreate, and a native ad is put at the top of the results
 * whether it arrives before or after the result view exists.
 */
package com.braronor.launcher.toolbox.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.motion.widget.TransitionAdapter;

import ca.BoostResultView;
import ca.ResultAdapter;
import ca.ResultItem;

import com.airbnb.lottie.LottieAnimationView;
import com.android.launcher3.AllAppsList;
import com.android.launcher3.AppInfo;
import com.android.launcher3.LauncherAppState;
import com.braronor.launcher.R;
import com.braronor.launcher.toolbox.view.BatterySaverAnimView;

import adconfig.AdUnitIds;
import analytics.EventReporter;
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
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import la.ProcessManager;
import la.RunningAppInfo;
import app.iconedit.ThreadUtils;

public class ToolBatterySaverFragment extends BaseNoActionBarToolboxFragment implements BatterySaverAnimView.OnFinishListener, BoostResultView.OnBackListener {
    private LottieAnimationView lottieAnimationView;
    private BatterySaverAnimView batterySaverAnimView;
    private MotionLayout motionLayout;
    private View resultLayout;
    private AlertDialog dialog;
    private BoostResultView boostResultView;
    private List<RunningAppInfo> runningApplicationInfoList;

    /**
     * Set only when the completion animation ends; until then onBackPressed asks before leaving.
     */
    private boolean isComplete;
    /**
     * Native ad; destroyed when a newer one replaces it and in onDestroy.
     */
    private AdHolder mAdView;
    /**
     * Interstitial from loadAd; cleared after one show attempt in onFinish.
     */
    private InterstitialReadyCallback mInsertAd;

    /**
     * Kept mutable because the native ad item is inserted at index 0.
     */
    private final List<ResultItem> resultItems = new ArrayList<>(
            Arrays.asList(ResultItem.primaryItem(), ResultItem.secondaryItem()));

    @Override
    public CharSequence getTitle() {
        // Guard before getString, which needs the fragment to have a host.
        if (isBadParent()) {
            return "";
        }
        return getString(R.string.toolbox_power_check);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayUtils.setTransparentStatusBar(requireActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lottieAnimationView = view.findViewById(R.id.lottie_animation);
        batterySaverAnimView = view.findViewById(R.id.icon_animation);
        motionLayout = view.findViewById(R.id.motion_layout);
        resultLayout = view.findViewById(R.id.result_layout);
        ThreadUtils.execute(() -> {
            runningApplicationInfoList = ProcessManager.getRunningApps(requireContext());
            List<ApplicationInfo> list = new ArrayList<>();
            // With more than five running apps, five distinct ones are picked at random; Math.abs
            // of nextInt modulo size keeps the index in range, e.g. size 8 and nextInt -13 give
            // -13 % 8 = -5, index 5.
            if (runningApplicationInfoList.size() > 5) {
                Random random = new Random(System.currentTimeMillis());
                HashSet<ApplicationInfo> set = new HashSet<>();
                while (list.size() < 5) {
                    int i = Math.abs(random.nextInt() % runningApplicationInfoList.size());
                    final ApplicationInfo info = runningApplicationInfoList.get(i).getApplicationInfo();
                    if (set.contains(info)) {
                        continue;
                    }
                    set.add(info);
                    list.add(info);
                }
                set.clear();
            } else if (runningApplicationInfoList.isEmpty()) {
                List<ComponentName> recommendList = AppConfig.getInstance().getRecommendApps();
                PackageManager packageManager = view.getContext().getPackageManager();
                for (ComponentName componentName : recommendList) {
                    try {
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(componentName.getPackageName(), 0);
                        if (applicationInfo != null) {
                            list.add(applicationInfo);
                        }
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                }
            } else {
                // One to five running apps are all shown.
                for (RunningAppInfo info : runningApplicationInfoList) {
                    list.add(info.getApplicationInfo());
                }
            }
            // 如果什么都没扫描到，那就弄一个随机的应用图标
            AllAppsList allAppsList = LauncherAppState.getInstance(view.getContext()).getModel().getAllAppsList();
            // The random index lies in 0 up to size minus one.
            if (list.isEmpty() && allAppsList.size() > 0) {
                AppInfo appInfo = allAppsList.get(new Random().nextInt(allAppsList.size()));
                ApplicationInfo applicationInfo = null;
                try {
                    applicationInfo = view.getContext().getPackageManager().getApplicationInfo(appInfo.componentName.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException ignored) {
                }
                list.add(applicationInfo);
            }
            // The start is delayed 0 to 999 ms; passing this as the listener makes the animation
            // view call onFinish when done.
            ThreadUtils.postDelayed(() -> {
                batterySaverAnimView.setApplicationInfoList(list);
                batterySaverAnimView.start(this);
            }, new Random().nextInt(1000));

            // If the fragment has detached by now, the kill step is skipped.
            Context context = getContext();
            if (context == null) {
                return;
            }
            // Every running app found is killed, not just the ones whose icons are shown.
            for (RunningAppInfo info : runningApplicationInfoList) {
                ProcessManager.killProcess(context, info);
            }
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.toolbox_fragment_battery_saver, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
    }

    @Override
    public void onBack() {
        // Back from the result view closes the whole activity.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press while the dialog asks whether to stay.
        if (!isComplete) {
            dialog = new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.notice)
                    .setMessage(R.string.exit_boost_notice_msg)
                    .setPositiveButton(R.string.stay, null)
                    .setNegativeButton(R.string.exit, (di, i) -> requireActivity().finish())
                    .show();
            // The exit button is drawn in gray at 0.75 alpha.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ColorUtils.withAlpha(Color.GRAY, 0.75f));
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onFinish() {
        if (isBadParent()) return;

        // The running animation is cancelled and its scale reset to 1 before the completion asset
        // is loaded into the same view.
        lottieAnimationView.cancelAnimation();
        lottieAnimationView.clearAnimation();
        lottieAnimationView.setScaleX(1);
        lottieAnimationView.setScaleY(1);
        // Padding is a third of the shorter screen side, e.g. 1080x2340 gives 360 px on every
        // edge.
        int paddingValue = (Math.min(DisplayUtils.getScreenWidth(requireContext()), DisplayUtils.getScreenHeight(requireContext()))) / 3;
        lottieAnimationView.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        lottieAnimationView.setAnimation("lottie/complete_green.json");
        lottieAnimationView.setRepeatCount(0);
        lottieAnimationView.playAnimation();
        // The listener removes itself on end, so the result setup runs once.
        lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isComplete = true;
                lottieAnimationView.removeAnimatorListener(this);
                if (isBadParent()) return;

                // An open exit dialog is closed since the work is now complete.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                boostResultView = new BoostResultView(resultLayout);
                boostResultView.setOnBackListener(ToolBatterySaverFragment.this);
                boostResultView.setTipText(getString(R.string.complete));
                // If the native ad already loaded, it goes on top before the adapter is built;
                // otherwise loadAd's callback inserts it later.
                if (mAdView != null) {
                    resultItems.add(0, new ResultItem(mAdView.getView()));
                }

                boostResultView.setAdapter(new ResultAdapter(getContext(), resultItems));

                // Set before the transition starts, so onShow runs once the result layout is fully
                // in place.
                motionLayout.setTransitionListener(new TransitionAdapter() {
                    @Override
                    public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                        boostResultView.onShow();
                    }
                });

                // The transition waits for the interstitial to close or fail to show; clearing it
                // makes this a single attempt.
                if (mInsertAd != null) {
                    mInsertAd.show(requireActivity(), new AdShowListener() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onClose() {
                            motionLayout.transitionToEnd();
                        }

                        @Override
                        public void onFailedToShow(String msg) {
                            motionLayout.transitionToEnd();
                        }
                    });
                    mInsertAd = null;
                } else {
                    motionLayout.transitionToEnd();
                }
                AppConfig.getTracker().trackEvent("battery");
            }
        });
    }

    private void loadAd() {
        // Pro or ad-free users load neither ad.
        if (BillingManager.getInstance().isPro() || AppConfig.getInstance().isAdFree()) return;

        AdLoader.load(requireContext(), AdUnitIds.getNativeAdId(), new NativeAdLoadListener() {
            @Override
            public void onLoaded(AdHolder nativeAd) {
                // When isBadParent reports true, the new ad is destroyed and not kept.
                if (isBadParent()) {
                    nativeAd.destroy();
                    return;
                }
                // A previous native ad is destroyed before the new one replaces it.
                if (mAdView != null) {
                    mAdView.destroy();
                }
                mAdView = nativeAd;
                // If the result view already exists, the ad row is inserted at the top and the
                // adapter is told of it.
                if (boostResultView != null) {
                    resultItems.add(0, new ResultItem(mAdView.getView()));
                    boostResultView.getRecyclerView().getAdapter().notifyItemInserted(0);
                }
            }

            @Override
            public void onAdRevenue(RevenueInfo adRevenueInfo) {
                EventReporter.reportRevenue(adRevenueInfo);
            }
        });

        AdLoader.load(requireContext(), AdUnitIds.getInsertAdId(), new InsertAdLoadListener() {
            @Override
            public void onAdRevenue(RevenueInfo adRevenueInfo) {
                EventReporter.reportRevenue(adRevenueInfo);
            }

            @Override
            public void onInsertLoaded(InterstitialReadyCallback insertAd) {
                // Stored for onFinish to show when the completion animation ends.
                mInsertAd = insertAd;
            }
        });
    }
}
