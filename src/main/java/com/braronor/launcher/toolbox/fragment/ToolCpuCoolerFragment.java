/*
 * Scans the running apps on a background thread, lists them with checkboxes, and on the confirm
 * button plays a cooling animation, then kills the processes of the ticked apps and shows a result
 * screen. The scan fills dataList, which ResultAdapter reads for its rows and updates through each
 * row's checkbox, and which the cooling step reads for its checked flags. A click chains a
 * repeating cooling clip, a one-shot completion clip, an optional interstitial and a MotionLayout
 * transition, and process killing waits for that transition to complete. A native ad requested in
 * onCreate is put at the top of the result list whenever it arrives, and isComplete decides
 * whether back asks for confirmation.
 */
package com.braronor.launcher.toolbox.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.BoostResultView;
import ca.ResultItem;

import com.airbnb.lottie.LottieAnimationView;
import com.braronor.launcher.R;
import com.braronor.launcher.base.LauncherApp;

import adconfig.AdUnitIds;
import analytics.EventReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

import permission.PermissionChecker;

import t9.AppConfig;

import com.braronor.launcher.pro.BillingManager;

import ya.ColorUtils;
import app.util.DisplayUtils;

public class ToolCpuCoolerFragment extends BaseNoActionBarToolboxFragment implements View.OnClickListener, BoostResultView.OnBackListener {
    /**
     * Scan results shared by the adapter and the cooling step. They are added once, inside the
     * posted callback after the scan, and never cleared here.
     */
    private List<ScanItem> dataList = new ArrayList<>();
    private ResultAdapter adapter = new ResultAdapter();

    /**
     * Set when the completion clip ends. Until then onBackPressed shows a confirmation dialog
     * instead of leaving.
     */
    private boolean isComplete;

    private TextView title;
    private View buttonCooldown;
    private RecyclerView recyclerView;
    private LottieAnimationView lottieAnimationView;
    private View lottieAnimationContainer;
    private MotionLayout motionLayout;

    private BoostResultView boostResultView;

    /**
     * Kept so the completion step can dismiss the exit-confirmation dialog if it is still open
     * when cooling finishes.
     */
    private AlertDialog dialog;

    /**
     * Entries of the result screen. A loaded native ad is inserted at index 0, ahead of these two.
     */
    private final List<ResultItem> resultItems = new ArrayList<>(Arrays.asList(ResultItem.secondaryItem(), ResultItem.primaryItem()));

    /**
     * Native ad for the result list. A newer load destroys and replaces it, and onDestroy destroys
     * it and clears the field.
     */
    private AdHolder mAdView;

    /**
     * Interstitial offered once after cooling. It is set to null right after its show call.
     */
    private InterstitialReadyCallback mInsertAd;

    @Override
    public CharSequence getTitle() {
        return getString(R.string.toolbox_core_temp);
    }

    /**
     * One row of the scan list. checked starts true, so every scanned app is selected for killing
     * unless the user unticks it.
     */
    private static class ScanItem {
        RunningAppInfo appInfo;

        CharSequence label;
        Drawable icon;
        boolean checked = true;

        public ScanItem(RunningAppInfo appInfo) {
            this.appInfo = appInfo;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.toolbox_fragment_cpu_cooler, container, false);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ads start loading before the view exists, so the native ad may arrive before or after
        // onViewCreated. Both orders are handled: onViewCreated covers an early arrival, onLoaded
        // covers a late one.
        loadAd();
    }

    /**
     * Builds the count prefix of the header, enlarged 2.4 times and bold italic over the digits
     * only. For 7 apps it holds just "7", and the caller appends the header string with no span.
     */
    private SpannableStringBuilder buildSpannableNum(int num) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String str = String.valueOf(num);
        sb.append(str);
        sb.setSpan(new RelativeSizeSpan(2.4f), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = view.findViewById(R.id.tv_title);
        motionLayout = view.findViewById(R.id.motion_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        lottieAnimationView = view.findViewById(R.id.lottie_animation);
        lottieAnimationContainer = view.findViewById(R.id.lottie_animation_container);
        lottieAnimationContainer.setVisibility(View.INVISIBLE);
        buttonCooldown = view.findViewById(R.id.confirm_button);
        buttonCooldown.setOnClickListener(this);
        // The button stays inert until the scan results arrive.
        buttonCooldown.setClickable(false);
        boostResultView = new BoostResultView(view.findViewById(R.id.result_layout));

        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);

        title.setText(R.string.scanning);
        boostResultView.setOnBackListener(this);

        // Covers a native ad that loaded before the view existed. onLoaded skipped the insertion
        // then, because boostResultView was still null.
        if (mAdView != null) {
            resultItems.add(0, new ResultItem(mAdView.getView()));
        }
        boostResultView.setAdapter(new ca.ResultAdapter(getContext(), resultItems));

        // skip scanning and start cooling right away
        if (!PermissionChecker.hasPermission(requireContext())) {
            // performClick runs onClick even though the button was made non-clickable, so cooling
            // starts with an empty dataList and the kill loop finds nothing to kill.
            buttonCooldown.performClick();
            return;
        }

        // The scan runs through ThreadUtils.execute. isBadParent is checked before and after it so
        // a detached fragment neither calls requireContext nor touches views.
        ThreadUtils.execute(() -> {
            if (isBadParent()) {
                return;
            }
            final long startTimestamp = System.currentTimeMillis();
            // Collected in a local list and only added to the field inside the posted callback,
            // together with the view updates that rely on it.
            List<ScanItem> dataList = new ArrayList<>();
            PackageManager pm = requireContext().getPackageManager();
            for (RunningAppInfo appInfo : ProcessManager.getRunningApps(requireContext())) {
                ScanItem scanItem = new ScanItem(appInfo);
                scanItem.icon = appInfo.getApplicationInfo().loadIcon(pm);
                scanItem.label = appInfo.getApplicationInfo().loadLabel(pm);
                dataList.add(scanItem);
            }
            if (isBadParent()) {
                return;
            }
            final long duration = System.currentTimeMillis() - startTimestamp;
            // Scans shorter than 2000 ms get a fixed extra 1000 ms before results show. A 300 ms
            // scan shows results after about 1300 ms, while a 2500 ms scan shows them at once.
            long delayMillis = duration < 2000 ? 1000 : 0;
            ThreadUtils.postDelayed(() -> {
                if (isBadParent()) {
                    return;
                }
                this.dataList.addAll(dataList);
                // Enables the confirm button that onViewCreated left inert, now that dataList
                // holds the scan.
                buttonCooldown.setClickable(true);
                View progressBar = view.findViewById(R.id.progressBar);
                progressBar.setVisibility(View.GONE);
                SpannableStringBuilder sb = buildSpannableNum(this.dataList.size());
                sb.append(getString(R.string.cpu_cooler_header_text));
                title.setText(sb);
                adapter.notifyDataSetChanged();
            }, delayMillis);
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayUtils.setTransparentStatusBar(requireActivity());
    }

    @Override
    public void onBack() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (motionLayout != null) motionLayout.clearAnimation();
        // Before cooling completes, back shows a dialog and consumes the event by returning true.
        // Exit finishes the activity, and Stay passes no listener, so it only closes the dialog.
        if (!isComplete) {
            dialog = new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.notice)
                    .setMessage(R.string.exit_boost_notice_msg)
                    .setPositiveButton(R.string.stay, null)
                    .setNegativeButton(R.string.exit, (d, w) -> requireActivity().finish())
                    .show();
            // The Exit label is greyed only after show(), because AlertDialog creates its buttons
            // when it is shown.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(ColorUtils.withAlpha(Color.GRAY, 0.75f));
            return true;
        }
        return super.onBackPressed();
    }

    private void loadAd() {
        // Pro users and ad-free configurations skip both loads. mAdView and mInsertAd then stay
        // null, so the result list has no ad and cooling goes straight to the transition.
        final boolean rewarded = BillingManager.getInstance().isPro()
                || AppConfig.getInstance().isAdFree();
        if (!rewarded) {
            AdLoader.loadNative(requireContext(), AdUnitIds.nativeUnitId(), new NativeAdLoadListener() {
                @Override
                public void onAdRevenue(RevenueInfo info) {
                    EventReporter.reportRevenue(info);
                }

                @Override
                public void onLoaded(AdHolder ad) {
                    // An ad that arrives after the fragment is gone is destroyed at once instead
                    // of being kept.
                    if (isBadParent()) {
                        ad.destroy();
                        return;
                    }
                    // A second load replaces the first, and the older ad is destroyed.
                    if (mAdView != null) {
                        mAdView.destroy();
                    }
                    mAdView = ad;
                    if (boostResultView != null) {
                        // The adapter exists only after onViewCreated. Before that, onViewCreated adds
                        // the item instead.
                        RecyclerView.Adapter<?> adapter = boostResultView.getRecyclerView().getAdapter();
                        if (adapter != null) {
                            resultItems.add(0, new ResultItem(mAdView.getView()));
                            adapter.notifyItemInserted(0);
                        }
                    }
                }
            });
            AdLoader.loadInsert(requireContext(), AdUnitIds.insertUnitId(), new InsertAdLoadListener() {
                @Override
                public void onAdRevenue(RevenueInfo info) {
                    EventReporter.reportRevenue(info);
                }

                @Override
                public void onInsertLoaded(InterstitialReadyCallback ad) {
                    mInsertAd = ad;
                }
            });
        }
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
    protected void syncSystemUiColor() {
        // System UI colours are synced only when the motion layout sits at its end state.
        // onTransitionCompleted calls this after the result is shown.
        if (motionLayout != null) {
            if (motionLayout.getCurrentState() == motionLayout.getEndState()) {
                super.syncSystemUiColor();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm_button) {
            // Hides the header and the button, then fades the animation container in from zero
            // alpha while shrinking it from 105% to its normal size.
            title.setVisibility(View.GONE);
            v.setVisibility(View.GONE);
            lottieAnimationContainer.setAlpha(0f);
            lottieAnimationContainer.setVisibility(View.VISIBLE);
            lottieAnimationContainer.setScaleX(1.05f);
            lottieAnimationContainer.setScaleY(1.05f);
            lottieAnimationContainer.animate()
                    .alpha(1f)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .start();
            // This listener fires once the cooling clip has finished its repeats. It removes
            // itself first, so swapping in the completion clip cannot trigger it again.
            lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    lottieAnimationView.removeAnimatorListener(this);
                    if (isBadParent()) {
                        return;
                    }
                    // Stops the cooling clip and replaces it with a completion clip that plays
                    // once.
                    lottieAnimationView.cancelAnimation();
                    lottieAnimationView.clearAnimation();

                    lottieAnimationView.setAnimation("lottie/complete_green.json");
                    lottieAnimationView.setRepeatCount(0);
                    lottieAnimationView.playAnimation();
                    lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Set before the isBadParent check, so back stops asking for
                            // confirmation even when the fragment is leaving.
                            isComplete = true;
                            lottieAnimationView.removeAnimatorListener(this);
                            if (isBadParent()) {
                                return;
                            }
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // Processes are killed only when the transition completes, which comes
                            // after any interstitial, and only for rows still ticked at that
                            // moment.
                            motionLayout.setTransitionListener(new androidx.constraintlayout.motion.widget.TransitionAdapter() {
                                @Override
                                public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                                    if (isBadParent()) {
                                        return;
                                    }
                                    // Reads dataList as the user left it. An app unticked in the
                                    // list keeps running.
                                    for (ScanItem scanItem : dataList) {
                                        if (scanItem.checked) {
                                            ProcessManager.killProcess(LauncherApp.getInstance(), scanItem.appInfo);
                                        }
                                    }
                                    boostResultView.setTipText(getString(R.string.complete));
                                    boostResultView.onShow();
                                    syncSystemUiColor();
                                }
                            });
                            // Raises the motion layout above the animation container before it
                            // transitions to the result screen.
                            motionLayout.bringToFront();
                            // Every branch reaches motionLayout.transitionToEnd(), whether the ad closes, fails
                            // to show or was never loaded.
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
                                    public void onFailedToShow(String errorMsg) {
                                        motionLayout.transitionToEnd();
                                    }
                                });
                                // Dropped after one show call. The listener above still drives the
                                // transition.
                                mInsertAd = null;
                            } else {
                                motionLayout.transitionToEnd();
                            }
                        }
                    });
                }
            });
            // A repeat count of 4 with REVERSE plays the clip five times, alternating forward and
            // backward, before the first onAnimationEnd fires.
            lottieAnimationView.setRepeatCount(4);
            lottieAnimationView.setRepeatMode(ValueAnimator.REVERSE);
            lottieAnimationView.playAnimation();
            // Reported on every run of onClick, including the automatic click made when permission
            // is missing.
            AppConfig.getTracker().trackEvent("cooler");
        }
    }

    /**
     * Rows mirror dataList. Ticking a row writes straight back to its ScanItem, which the cooling
     * step later reads.
     */
    private class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ItemViewHolder> {
        private LayoutInflater inflater;

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The inflater is created from the fragment's context when the first holder is needed
            // and reused after that.
            if (inflater == null) {
                inflater = LayoutInflater.from(getContext());
            }
            return new ResultViewHolder(inflater.inflate(R.layout.toolbox_cpu_cooler_scan_result_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // Returns 0 until the scan callback fills dataList and calls notifyDataSetChanged.
            return dataList.size();
        }

        abstract class ItemViewHolder extends RecyclerView.ViewHolder {
            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            abstract void bind(int index);
        }

        class ResultViewHolder extends ItemViewHolder implements View.OnClickListener,
                CompoundButton.OnCheckedChangeListener {
            ImageView iconView;

            TextView titleView;

            CheckBox checkBox;

            public ResultViewHolder(@NonNull View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iv_icon);
                titleView = itemView.findViewById(R.id.tv_title);
                checkBox = itemView.findViewById(R.id.checkbox);

                // A tap anywhere in the row toggles the checkbox, which updates the ScanItem
                // through onCheckedChanged.
                itemView.setOnClickListener(this);
                checkBox.setOnCheckedChangeListener(this);
            }

            @Override
            void bind(int index) {
                // Restores icon, label and tick from the ScanItem, so a recycled holder shows the
                // state of its new row.
                ScanItem scanItem = dataList.get(index);
                iconView.setImageDrawable(scanItem.icon);
                titleView.setText(scanItem.label);
                checkBox.setChecked(scanItem.checked);
            }

            @Override
            public void onClick(View v) {
                checkBox.toggle();
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // getAdapterPosition maps this holder to its current index in dataList, so the
                // flag lands on the app shown in the row.
                dataList.get(getAdapterPosition()).checked = isChecked;
            }
        }
    }
}
