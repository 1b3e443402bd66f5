/*
 * Hosts the home screen and wires it to the model. onCreate sets up the window, the views and the
 * drawer list, then calls LauncherModel.initialize, which binds the app list back through the
 * Callbacks methods into both the start drawer and the drawer grid's list. Moving between the home
 * page and the app drawer goes through LauncherStateManager, which calls back onStateSet. Home and
 * Back unwind overlays, drawers and the drawer state in a fixed order. The static restart flag and
 * the one-shot pause and resume callbacks are checked at each resume and pause.
 */
package com.android.launcher3;

import android.app.ActivityOptions;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.allapps.AllAppsGridAdapter;
import com.android.launcher3.allapps.AlphabeticalAppsList;
import com.android.launcher3.dragndrop.DragLayer;
import com.android.launcher3.util.ItemInfoMatcher;
import com.android.launcher3.util.SystemUiController;
import com.braronor.launcher.R;
import com.braronor.launcher.search.SearchActivity;
import com.braronor.launcher.view.AlphaDrawerLayout;
import com.braronor.launcher.view.GestureOverlayContainer;

import java.util.ArrayList;

import gesture.GestureActionManager;
import shortcut.ShortcutActions;

/**
 * The home screen: the date/time widget and the search bar over the wallpaper, the minibar as a
 * drawer at the start edge, the app drawer (state ALL_APPS) and the gesture pad.
 */
public class Launcher extends BaseActivity implements LauncherModel.Callbacks {
    /** Launch options (a Bundle) an intent brings for itself, used instead of the view's. */
    public static final String EXTRA_CUSTOM_LAUNCH_ANIMATION =
            "com.android.launcher3.intent.extra.shortcut.CUSTOM_LAUNCH_ANIMATION";

    /** Set by the settings screens: the home screen is built again when it next resumes. */
    public static boolean restart;

    private LauncherModel mModel;
    private LauncherStateManager mStateManager;
    private DragLayer mDragLayer;
    private AlphaDrawerLayout mDrawerLayout;
    private View mWorkspace;
    private RecyclerView mAppsView;
    private GestureOverlayContainer mGestureOverlay;
    private AlphabeticalAppsList mApps;
    /**
     * These are one-shot listeners: each is cleared just before it runs, at the next pause or
     * resume.
     */
    private OnPauseCallback mOnPauseCallback;
    private OnResumeCallback mOnResumeCallback;

    /** The Launcher a view's context belongs to, or null. */
    public static Launcher getLauncher(Context context) {
        // Walks down the chain of ContextWrapper base contexts, so a theme wrapper around this
        // activity yields the activity; a chain that ends in a non-wrapper that is not a Launcher
        // returns null.
        while (context != null) {
            if (context instanceof Launcher) {
                return (Launcher) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh build already reads the current settings, so a flag set earlier must not force
        // another rebuild at the first resume.
        restart = false;
        LauncherAppState app = LauncherAppState.getInstance(this);
        mModel = app.getModel();
        // Set before the views exist, because AllAppsGridAdapter reads the cell height and icon
        // size from the device profile when it creates cells.
        mDeviceProfile = app.getInvariantDeviceProfile().getDeviceProfile(this);
        mStateManager = new LauncherStateManager(this);
        ShortcutActions.init();
        GestureActionManager.getInstance().setLauncher(this);

        // The wallpaper shows through, and the content goes under the system bars.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);

        setContentView(R.layout.launcher);
        mDragLayer = findViewById(R.id.launcher);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mWorkspace = findViewById(R.id.workspace);
        mAppsView = findViewById(R.id.apps_view);
        mGestureOverlay = findViewById(R.id.gesture_container);
        mGestureOverlay.setLauncherDrawer(mDrawerLayout);

        mApps = new AlphabeticalAppsList(this);
        mAppsView.setLayoutManager(new GridLayoutManager(this,
                app.getInvariantDeviceProfile().numDrawerColumns));
        // The adapter hands itself to mApps through setAdapter, which links the list to the grid.
        mAppsView.setAdapter(new AllAppsGridAdapter(this, mApps));

        // This comes last on purpose: initialize calls bindAllApplications at once, and that needs
        // mDrawerLayout and mApps set up above.
        mModel.initialize(this);
    }

    @Override
    public void bindAllApplications(ArrayList<AppInfo> apps) {
        // Both the start drawer and the grid's list receive the list the model copied for this
        // bind.
        mDrawerLayout.setApps(apps);
        mApps.setApps(apps);
    }

    @Override
    public void bindAppInfosRemoved(ArrayList<AppInfo> apps) {
        mDrawerLayout.removeApps(apps);
        mApps.removeApps(apps);
    }

    @Override
    public void bindWorkspaceComponentsRemoved(ItemInfoMatcher matcher) {
        // Only the start drawer is given the matcher; the grid's list is updated through
        // bindAppInfosRemoved.
        mDrawerLayout.removeMatchingApps(matcher);
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    /** The view the whole home screen is in; overlays such as the first-run guide go here. */
    public ViewGroup getRootView() {
        return mDragLayer;
    }

    public AlphabeticalAppsList getAppsList() {
        return mApps;
    }

    public LauncherStateManager getStateManager() {
        return mStateManager;
    }

    public boolean isInState(LauncherState state) {
        return mStateManager.getState() == state;
    }

    /** Shows the app drawer (fading in) or the home page. */
    void onStateSet(LauncherState state) {
        boolean allApps = state == LauncherState.ALL_APPS;
        if (allApps) {
            mDrawerLayout.closeOpenDrawers();
            // Resets before showing: the grid opens at the top, and alpha 0 is set before the 200
            // ms fade so the grid never flashes at full opacity.
            mAppsView.scrollToPosition(0);
            mAppsView.setVisibility(View.VISIBLE);
            mAppsView.setAlpha(0f);
            mAppsView.animate().alpha(1f).setDuration(200).start();
        } else {
            mAppsView.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE, so the home page keeps its layout while the drawer covers
        // it.
        mWorkspace.setVisibility(allApps ? View.INVISIBLE : View.VISIBLE);
        // Turns the drawer's dark system-bar flags on in ALL_APPS and clears them (0) on the home
        // page.
        getSystemUiController().updateUiState(SystemUiController.UI_STATE_ALL_APPS,
                allApps ? SystemUiController.FLAG_DARK_NAV | SystemUiController.FLAG_DARK_STATUS : 0);
    }

    public boolean hasOpenedFloatingView() {
        return AbstractFloatingView.getTopOpenView(this) != null;
    }

    /** Opens the minibar. */
    public void showMinibar() {
        mDrawerLayout.openStartDrawer();
    }

    /** Shows the gesture pad over the home screen. */
    public void showGesturePop() {
        // Drawers are closed first, so the pad is not shown under an open minibar.
        mDrawerLayout.closeOpenDrawers();
        mGestureOverlay.show();
    }

    /** Search opens the launcher's own search screen. */
    @Override
    public void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData,
            boolean globalSearch) {
        Intent intent = new Intent(this, SearchActivity.class);
        // An empty or null query is left out instead of being sent as an empty QUERY extra.
        if (!TextUtils.isEmpty(initialQuery)) {
            intent.putExtra(SearchManager.QUERY, initialQuery);
        }
        // No view is passed, so no scale-up options apply unless the intent brings its own.
        startActivitySafely(null, intent, null);
    }

    /** Options that open an activity growing out of the view. */
    public Bundle getActivityLaunchOptionsAsBundle(View v) {
        if (v == null) {
            return null;
        }
        // The new window grows from the view's whole bounds: a start rectangle at 0,0 of the view,
        // as wide and as tall as the view.
        return ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight()).toBundle();
    }

    /**
     * Starts the intent, with the launch options it brings in EXTRA_CUSTOM_LAUNCH_ANIMATION or
     * else those of the view. Shows a message and returns false when nothing can open it.
     */
    public boolean startActivitySafely(View v, Intent intent, ItemInfo item) {
        // For example, an intent carrying a Bundle in EXTRA_CUSTOM_LAUNCH_ANIMATION uses that
        // Bundle even when v is null; without the extra, a null v gives null options and the
        // system's default animation.
        Bundle options = intent.hasExtra(EXTRA_CUSTOM_LAUNCH_ANIMATION)
                ? intent.getBundleExtra(EXTRA_CUSTOM_LAUNCH_ANIMATION)
                : getActivityLaunchOptionsAsBundle(v);
        // The flag is added to the caller's own intent, which is changed in place, so the target
        // opens in its own task rather than on top of the launcher's.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent, options);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            // Both failures end the same way, with a short toast and false, so callers can tell
            // that the launch did not happen.
            Toast.makeText(this, R.string.launch_failed, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Home pressed while the home screen shows: back to the home page.
        if (Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_HOME)) {
            // The order matters: floating views, drawers and the gesture pad close before the
            // state change, so NORMAL shows with nothing over it.
            AbstractFloatingView.closeAllOpenViews(this);
            mDrawerLayout.closeOpenDrawers();
            if (mGestureOverlay.isShowing()) {
                mGestureOverlay.hide();
            }
            mStateManager.goToState(LauncherState.NORMAL);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the topmost open floating view first; the gesture pad, the drawers and then
        // the drawer state get their turn only when that view does not consume the press.
        AbstractFloatingView topView = AbstractFloatingView.getTopOpenView(this);
        if (topView != null && topView.onBackPressed()) {
            return;
        }
        // closeOpenDrawers is evaluated before the state check, so Back always tries to close the
        // drawers; ALL_APPS is left only when that call returns false.
        if (mGestureOverlay.isShowing()) {
            mGestureOverlay.hide();
        } else if (!mDrawerLayout.closeOpenDrawers() && isInState(LauncherState.ALL_APPS)) {
            mStateManager.goToState(LauncherState.NORMAL);
        }
        // The home screen stays: back never leaves it.
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (restart) {
            // A setting changed: build the home screen again from the new values.
            restart = false;
            // Returning right after recreate skips the resume callback on this instance; the flag
            // was cleared just before so the new instance does not rebuild again.
            recreate();
            return;
        }
        if (mOnResumeCallback != null) {
            // The callback is copied and cleared before it runs, so a callback that registers a
            // new one for the next resume does not have it wiped.
            OnResumeCallback callback = mOnResumeCallback;
            mOnResumeCallback = null;
            callback.onLauncherResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mOnPauseCallback != null) {
            OnPauseCallback callback = mOnPauseCallback;
            mOnPauseCallback = null;
            callback.onLauncherPause();
        }
    }

    /** Called once, at the next resume. */
    public void setOnResumeCallback(OnResumeCallback callback) {
        mOnResumeCallback = callback;
    }

    /** Called once, at the next pause. */
    public void setOnPauseCallback(OnPauseCallback callback) {
        mOnPauseCallback = callback;
    }

    public interface OnResumeCallback {
        void onLauncherResume();
    }

    public interface OnPauseCallback {
        void onLauncherPause();
    }
}
