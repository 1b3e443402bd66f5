/*
 * Search bar container that opens the search activity from its search button, engine icon or
 * search box, with a shared-element transition on the search view. The voice button opens the same
 * activity with a recognition extra. While attached, it listens to both the runtime and the
 * persistent preference stores: an engine change swaps the icon, and a search-enabled change
 * rebuilds the view. onFinishInflate must bind the child views before setUpView runs, because
 * setUpView dereferences them.
 */
package com.android.launcher3.views;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.Utilities;
import com.braronor.launcher.search.SearchActivity;

import prefs.AppPrefs;
import prefs.AppPrefs.PrefKeys;

import search.SearchEngineUtils;

import com.braronor.launcher.R;

public class QsbContainerView extends FrameLayout implements
        View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

    private TextView mBtnSearch;
    private ImageView mEngineIcon;
    private View mSearchView;

    public QsbContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With reloadPrefs true the flag is read from stored preferences, defaulting to true; with
     * false the cached value on the AppPrefs instance is used. Edit mode shows the default icon
     * and returns before any preference is touched.
     */
    private void setUpView(boolean reloadPrefs) {
        if (isInEditMode()) {
            mEngineIcon.setImageResource(R.drawable.ic_search_engine_default);
            mEngineIcon.setVisibility(VISIBLE);
            return;
        }

        mEngineIcon.setImageResource(SearchEngineUtils.getCurrentEngineIconRes());

        boolean searchEnabled = reloadPrefs
                ? AppPrefs.getPrefs().getBoolean(PrefKeys.keySearchEnabled, true)
                : AppPrefs.getInstance().searchEnabled;

        mEngineIcon.setVisibility(searchEnabled ? VISIBLE : GONE);

        View btnVoice = findViewById(R.id.voice_button);
        // The click listener is attached only when voice recognition exists, so a hidden button
        // never receives one.
        if (!Utilities.hasVoiceRecognition()) {
            btnVoice.setVisibility(View.GONE);
        } else {
            btnVoice.setVisibility(View.VISIBLE);
            btnVoice.setOnClickListener(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        // Both stores are registered here and unregistered in onDetachedFromWindow, so the pair
        // must stay in sync.
        AppPrefs.getRuntimePrefs().registerOnSharedPreferenceChangeListener(this);
        AppPrefs.getPrefs().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        Launcher launcher = Launcher.getLauncher(getContext());
        Intent intent = new Intent(getContext(), SearchActivity.class);
        // The shared element is always mSearchView, whichever child was clicked, and the options
        // are built before the id check.
        Bundle sceneOptions = ActivityOptions.makeSceneTransitionAnimation(launcher,
                mSearchView, "qbs_shared_element_search").toBundle();
        intent.putExtra("com.android.launcher3.intent.extra.shortcut.CUSTOM_LAUNCH_ANIMATION",
                sceneOptions);
        // Clicks from any other view id build the intent but start nothing.
        if (v.getId() == R.id.search_button ||
                v.getId() == R.id.engine_icon ||
                v.getId() == R.id.search_box) {
            launcher.startActivitySafely(v, intent, null);
        } else if (v.getId() == R.id.voice_button) {
            intent.putExtra("recognition", true);
            launcher.startActivitySafely(v, intent, null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppPrefs.getRuntimePrefs().unregisterOnSharedPreferenceChangeListener(this);
        AppPrefs.getPrefs().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBtnSearch = findViewById(R.id.search_button);
        mBtnSearch.setOnClickListener(this);
        mEngineIcon = findViewById(R.id.engine_icon);
        mEngineIcon.setOnClickListener(this);
        View searchBox = findViewById(R.id.search_box);
        searchBox.setOnClickListener(this);
        mSearchView = findViewById(R.id.search_view);
        setUpView(false);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The null check covers a change arriving before inflation binds the icon. "Google" is
        // used if the key has no value, and the return keeps an engine change from rebuilding the
        // view.
        if ("search_engine".equals(key) && mEngineIcon != null) {
            mEngineIcon.setImageResource(SearchEngineUtils.getEngineIconRes(
                    sharedPreferences.getString(key, "Google")));
            return;
        }
        if (PrefKeys.keySearchEnabled.equals(key)) {
            setUpView(true);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Any requested padding is discarded; this view always keeps zero padding.
        super.setPadding(0, 0, 0, 0);
    }
}
