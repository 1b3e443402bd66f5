/*
 * Lets the user pick a scan type from a spinner, runs AppScanner on a background thread and shows
 * the result as a RecyclerView list with a native ad and a banner slot mixed in. Scanner callbacks
 * arrive off the UI thread and are posted to it: onCount clears the list and shows the loading
 * view, onProgress updates the counter, and onComplete wraps the result in an EntryList that
 * showResult installs. The isAnalyzing flag and the disabled spinner keep to one scan at a time.
 * Each row's view type picks its holder: -1 is the native ad, 0 the header, 10000 and up a banner
 * slot, and any other value a summary row, which opens its detail in the detail container when
 * tapped.
 */
package com.velvonor.module.app_analyzer.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import ads.AdHolder;
import ads.AdLoadListener;
import ads.AdLoader;
import ads.RevenueInfo;

import app.listing.EmptyViewHolder;
import app.listing.FrameViewHolder;

import app.scan.AdapterRegistry;
import app.scan.AppScanner;
import app.scan.ScanListener;
import app.scan.ScanResult;

import app.util.ActivityUtils;

import com.braronor.launcher.R;

import lb.HostStyle;
import ui.ScrollStyler;

public class AppsAnalyzeActivity extends AppCompatActivity implements ScanListener {
    private AppsAnalyzeActivity self = this;
    /**
     * The rows the adapter draws. It is null before the first result and again once onCount starts
     * a new scan, so getItemCount then reports zero.
     */
    private EntryList permissionProvider;
    private AppListAdapter adapter;
    private Spinner typeSpinner;
    /**
     * Also serves as the spinner position; the intent extra "type" can replace the default of 2.
     */
    private int analyzeType = 2;
    private TextView countText;
    private View emptyView;
    private FrameLayout adContainer;
    private RecyclerView recyclerView;
    private AdHolder nativeAd;
    /**
     * Row index where the native ad row (view type -1) is inserted, both in showResult and when
     * the ad arrives after the list is already shown.
     */
    private int adInsertPosition = 1;
    private final HostStyle themeColors = AdapterRegistry.getAdapter().getStyle();
    private DetailView adContainerView;
    private boolean isAnalyzing = false;

    @Override
    public void onBackPressed() {
        // While a detail view is shown in the container, Back only closes it and stays on this
        // screen.
        if (adContainer.getChildCount() != 0) {
            adContainer.removeAllViews();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AdapterRegistry.getAdapter().getThemeRes());
        super.onCreate(savedInstanceState);
        AdapterRegistry.getAdapter().setActivity(this);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.activity_apps_analyze);
        adContainer = findViewById(R.id.detail_container);

        analyzeType = getIntent().getIntExtra("type", analyzeType);
        typeSpinner = (Spinner) findViewById(R.id.type_spinner);
        // The selection is set before the listener is attached. A selection callback that arrives
        // while the scan started in onCreate is running only updates analyzeType, because
        // startAnalysis returns early.
        typeSpinner.setSelection(analyzeType);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView parent, View view, int pos, long id) {
                analyzeType = pos;
                startAnalysis();
            }

            @Override
            public void onNothingSelected(AdapterView parent) {
            }
        });

        countText = (TextView) findViewById(R.id.count_text);
        countText.setTextColor(themeColors.getColor(this));

        emptyView = findViewById(R.id.loading_view);

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        ScrollStyler.styleProgressBar(progressBar, themeColors);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        ScrollStyler.styleRecyclerView(recyclerView, themeColors);
        adapter = new AppListAdapter();
        recyclerView.setAdapter(adapter);

        startAnalysis();

        // load ad
        loadAd();
        AdapterRegistry.getAdapter().destroy();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showResult(EntryList permissionSet) {
        // adPos starts at -1, and inserting the native ad raises it to 0. With a banner position
        // of 3, the banner goes to index 2 when there is no native ad and to index 3 once the
        // native ad sits at index 1. The result is clamped to the range 0 through the list size.
        int adPos = -1;
        int appIndex = AdapterRegistry.getAdapter().getBannerPosition();
        if (nativeAd != null) {
            // insert ad
            permissionSet.items.add(adInsertPosition, new ListItem(this, -1));
            adPos = 0;
        }
        if (appIndex >= 0) {
            int position = appIndex + adPos;
            int index = Math.min(Math.max(0, position), permissionSet.items.size());
            // insert ad; view types from 10000 up carry the ad slot index
            permissionSet.items.add(index, new ListItem(this, 10000 + appIndex));
        }
        emptyView.setVisibility(View.GONE);
        this.permissionProvider = permissionSet;
        adapter.notifyDataSetChanged();
        // Clearing the flag and re-enabling the spinner here, on the UI thread, is what lets the
        // next startAnalysis run.
        isAnalyzing = false;
        typeSpinner.setEnabled(true);
    }

    @SuppressLint("SetTextI18n")
    private void updateProgress(int progress, int total) {
        countText.setText(progress + "/" + total);
    }

    @SuppressLint("SetTextI18n")
    private void resetProgress(int total) {
        // Nulling the list before notifyDataSetChanged makes the adapter show no rows while the
        // loading view is visible.
        permissionProvider = null;
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.VISIBLE);
        countText.setText("0/" + total);
    }

    private void runAnalysis() {
        new AppScanner().scan(self, analyzeType, self);
    }

    private void loadAd() {
        AdapterRegistry.AdAdapter adapter = AdapterRegistry.getAdapter();
        if (!adapter.canLoadAd()) {
            return;
        }
        adapter.pause();
        AdLoader.load(this, adapter.getAdInfo(), new AdLoadListener() {
            @Override
            public void onLoaded(AdHolder holder) {
                // The ad can arrive after the activity is destroyed or once ads are no longer
                // allowed; in that case the holder is destroyed instead of kept.
                if (!ActivityUtils.isDestroyed(AppsAnalyzeActivity.this)
                        && adapter.canLoadAd()) {
                    // A held ad is released before it is replaced, unless the same holder is
                    // delivered again.
                    if (nativeAd != null && nativeAd != holder) {
                        nativeAd.destroy();
                    }
                    nativeAd = holder;
                    // If the list is already on screen, the ad row is inserted now. Otherwise
                    // showResult inserts it when the scan completes, because nativeAd is now set.
                    if (permissionProvider != null && !permissionProvider.items.isEmpty()) {
                        permissionProvider.items.add(adInsertPosition, new ListItem(self, -1));
                        AppsAnalyzeActivity.this.adapter.notifyItemInserted(adInsertPosition);
                    }
                    return;
                }
                holder.destroy();
            }

            @Override
            public void onAdRevenue(RevenueInfo revenueInfo) {
                adapter.onAdRevenue(revenueInfo);
            }

            @Override
            public void onAdShow() {
                adapter.onAdShow();
            }

            @Override
            public void onDislike(String unitId) {
                if (permissionProvider != null && !permissionProvider.items.isEmpty()) {
                    int pos = -1;
                    // Only the first row with view type -1, the native ad row, is removed.
                    for (int i = 0; i < permissionProvider.items.size(); i++) {
                        if (permissionProvider.items.get(i).viewType == -1) {
                            pos = i;
                            break;
                        }
                    }
                    if (pos != -1) {
                        permissionProvider.items.remove(pos);
                        AppsAnalyzeActivity.this.adapter.notifyItemRemoved(pos);
                    }
                }
                // The disliked ad is released, so that a later result list does not show it again.
                if (nativeAd != null) {
                    nativeAd.destroy();
                    nativeAd = null;
                }
                // Asks the adapter to load a replacement for the disliked unit.
                adapter.loadAd(self, unitId);
            }

            @Override
            public void onFailedToLoad(String unitId) {
                adapter.onFailedToLoad(unitId);
            }
        });
    }

    private void showDetailView(ListItem item) {
        adContainer.removeAllViews();
        // One DetailView is created on first use and reused for every item; the container is
        // cleared first so only one detail is shown at a time.
        if (adContainerView == null) {
            adContainerView = new DetailView(self);
        }
        item.showDetail(adContainer, adContainerView);
    }

    private void startAnalysis() {
        // A request made while a scan is running is ignored, and the spinner stays disabled until
        // showResult clears the flag.
        if (isAnalyzing) {
            return;
        }
        isAnalyzing = true;
        typeSpinner.setEnabled(false);
        // The scan runs on its own thread; the callbacks below pass back to the UI thread before
        // they touch views or the list.
        new Thread(() -> runAnalysis()).start();
    }

    @Override
    public void onProgress(int progress, int total) {
        runOnUiThread(() -> updateProgress(progress, total));
    }

    @Override
    public void onCount(final int total) {
        runOnUiThread(() -> resetProgress(total));
    }

    @Override
    public void onComplete(ScanResult result) {
        // The EntryList is built on the scanner's callback thread and only handed to the UI thread
        // for display.
        EntryList permissionSet = new EntryList(self, result);
        runOnUiThread(() -> showResult(permissionSet));
    }

    class AppListAdapter extends RecyclerView.Adapter {
        LayoutInflater inflater = LayoutInflater.from(self);

        @Override
        public int getItemCount() {
            return permissionProvider == null ? 0 : permissionProvider.items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // RecyclerView only asks for positions below getItemCount, so the list is non-null
            // here.
            return permissionProvider.items.get(position).viewType;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, @SuppressLint("RecyclerView") int position) {
            ListItem item = permissionProvider.items.get(position);
            if (holder1 instanceof SummaryViewHolder) {
                SummaryViewHolder holder = (SummaryViewHolder) holder1;
                holder.bind(item);
                holder1.itemView.setOnClickListener(view -> onItemClick(item, view));
            } else if (holder1 instanceof HeaderViewHolder) {
                HeaderViewHolder holder = (HeaderViewHolder) holder1;
                holder.bind(permissionProvider);
            } else if (holder1 instanceof FrameViewHolder) {
                FrameViewHolder holder = (FrameViewHolder) holder1;
                // The ad row shows the view of the native ad currently held in nativeAd.
                holder.setContent(nativeAd.getView());
            } else if (holder1 instanceof EmptyViewHolder) {
                // Recovers the banner slot index from the view type; for example, 10003 gives slot
                // 3.
                int viewType = getItemViewType(position);
                viewType -= 10000;
                AdapterRegistry.getAdapter().hideBanner(viewType, (ViewGroup) holder1.itemView);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Banner rows reuse the ad layout, and the banner is attached to its ad_container when
            // the holder is created, not when it is bound.
            if (viewType == -1) {
                return new FrameViewHolder(inflater.inflate(R.layout.item_ad, parent, false));
            } else if (viewType == 0) {
                return HeaderViewHolder.create(inflater, parent);
            } else if (viewType >= 10000) {
                // ad
                View layout = inflater.inflate(R.layout.item_ad, parent, false);
                View adView = layout.findViewById(R.id.ad_container);
                AdapterRegistry.getAdapter().showBanner(viewType - 10000, (ViewGroup) adView);
                return new EmptyViewHolder(layout);
            } else {
                return SummaryViewHolder.create(inflater, parent);
            }
        }

        private void onItemClick(ListItem item, View view) {
            showDetailView(item);
        }
    }
}
