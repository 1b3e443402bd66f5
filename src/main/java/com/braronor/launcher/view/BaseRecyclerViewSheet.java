/*
 * A bottom sheet slides up over the launcher's drag layer and shows a RecyclerView filled by a
 * caller-supplied ViewHelper. showSheet inflates a sheet, keeps it in a static field, adds it to
 * the drag layer and animates it open; a second call while that sheet is still attached does
 * nothing. The helper binds the list from setViewHelper or onFinishInflate, whichever finds both
 * the list and the helper present. The height is fixed at three quarters of the device height, the
 * scrim follows the slide, and navigation-bar flags are set while the sheet is open and cleared on
 * close.
 */
package com.braronor.launcher.view;

import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.Insettable;
import com.android.launcher3.Launcher;
import com.android.launcher3.anim.Interpolators;
import com.android.launcher3.graphics.ColorScrim;
import com.android.launcher3.util.SystemUiController;
import com.android.launcher3.util.Themes;
import com.android.launcher3.views.AbstractSlideInView;
import com.android.launcher3.views.SpringRelativeLayout;

import com.braronor.launcher.R;

public class BaseRecyclerViewSheet extends AbstractSlideInView implements Insettable {
    /**
     * Sheet from the last showSheet call; it may refer to a sheet already removed from the drag
     * layer, which showSheet checks.
     */
    public static BaseRecyclerViewSheet instance;
    private final Rect insets = new Rect();
    private RecyclerView recyclerView;
    private SpringRelativeLayout springLayout;
    private ViewHelper viewHelper;
    private ColorScrim scrim;

    public BaseRecyclerViewSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecyclerViewSheet(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContent = this;
        scrim = ColorScrim.createExtractedColorScrim(this);
    }


    public static void showSheet(Launcher launcher, ViewHelper viewHelper) {
        if (instance != null) {
            if (launcher.getDragLayer().indexOfChild(instance) >= 0) {
                return;
            }
            // A stale sheet that is no longer attached is dropped, and a fresh one is inflated.
            instance = null;
        }
        instance = (BaseRecyclerViewSheet) LayoutInflater.from(launcher)
                .inflate(R.layout.sheet_recycler_view, launcher.getDragLayer(), false);
        instance.setViewHelper(viewHelper);
        launcher.getDragLayer().addView(instance);
        instance.open(true);
    }

    private void open(boolean animate) {
        // Repeat calls are ignored while the sheet is open or an open/close animation is running.
        if (mIsOpen || mOpenCloseAnimator.isRunning()) {
            return;
        }
        mIsOpen = true;
        if (animate) {
            // A shift of 0 is the fully open position, which drives the scrim to progress 1
            // through setTranslationShift.
            mOpenCloseAnimator.setValues(PropertyValuesHolder.ofFloat(TRANSLATION_SHIFT, 0));
            mOpenCloseAnimator.setInterpolator(Interpolators.FAST_OUT_SLOW_IN);
            mOpenCloseAnimator.start();
        } else {
            setTranslationShift(0);
        }
        setupNavBarColor();
    }

    private void setViewHelper(ViewHelper viewHelper) {
        this.viewHelper = viewHelper;
        // Binds only when the list is inflated and has no adapter yet, so a list that is already
        // bound is not bound again.
        if (recyclerView != null && recyclerView.getAdapter() == null) {
            this.viewHelper.bind(recyclerView, mLauncher);
        }
    }

    protected void clearNavBarColor() {
        mLauncher.getSystemUiController().updateUiState(SystemUiController.UI_STATE_SHEET, 0);
    }

    protected void handleClose(boolean animate) {
        // Closing always uses a 200 ms duration.
        handleClose(animate, 200L);
    }

    protected boolean isOfType(int type) {
        // Matches any type mask that has bit 0x20 set.
        return (type & 0x20) != 0;
    }

    public void logActionCommand(int command) {
    }

    protected void onCloseComplete() {
        super.onCloseComplete();
        clearNavBarColor();
    }

    public boolean onControllerInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mNoIntercept = false;
            // On touch-down, if the finger lands on the list and the list can still scroll up,
            // dragging the sheet is suppressed so the list scrolls instead.
            if (mLauncher.getDragLayer().isEventOverView(recyclerView, ev) &&
                    recyclerView.canScrollVertically(-1)) {
                mNoIntercept = true;
            }
        }
        return super.onControllerInterceptTouchEvent(ev);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        springLayout = findViewById(R.id.spring_layout);

        recyclerView = findViewById(R.id.recycler_view);
        if (viewHelper != null) {
            viewHelper.bind(recyclerView, mLauncher);
        }

        // Set up and spring animation for dynamic list effects.
        recyclerView.setEdgeEffectFactory(springLayout.createEdgeEffectFactory());
        springLayout.addSpringView(R.id.recycler_view);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Re-applies the current shift after each layout so that position and scrim stay in step.
        setTranslationShift(mTranslationShift);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly three quarters of the device height whatever the parent
        // offers; e.g. 1600 px gives 1200 px.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(3 * mLauncher.getDeviceProfile().heightPx / 4,
                        MeasureSpec.EXACTLY));
    }

    public void setInsets(Rect insets) {
        this.insets.set(insets);
        // The top inset is not applied to the list; the side and bottom insets pad it so the last
        // items can scroll clear of the bottom edge.
        recyclerView.setPadding(insets.left, 0, insets.right, insets.bottom);

        if (insets.bottom > 0) {
            setupNavBarColor();
        } else {
            clearNavBarColor();
        }
    }

    protected void setTranslationShift(float shift) {
        super.setTranslationShift(shift);
        // Scrim progress runs opposite to the shift: 0 (open) gives 1 and 1 (closed) gives 0.
        scrim.setProgress(1 - mTranslationShift);
    }

    protected void setupNavBarColor() {
        boolean isMainColorDark = Themes.getAttrBoolean(mLauncher, R.attr.isMainColorDark);
        mLauncher.getSystemUiController()
                .updateUiState(SystemUiController.UI_STATE_SHEET,
                        isMainColorDark ? SystemUiController.FLAG_DARK_NAV : SystemUiController.FLAG_LIGHT_NAV);
    }

    /**
     * Callback that fills the sheet's RecyclerView, given the list and the launcher.
     */
    public interface ViewHelper {
        void bind(RecyclerView recyclerView, Launcher launcher);
    }
}
