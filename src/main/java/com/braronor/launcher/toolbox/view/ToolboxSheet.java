/*
 * A bottom sheet, added to the launcher's drag layer, that shows a four-column grid of toolbox
 * items, slides in with the base animator and fades a color scrim in step with its slide. show()
 * inflates and opens one static instance, and onCloseComplete clears it so a later show() builds a
 * new one. The sheet is three quarters of the screen tall and pads its list for system insets. It
 * sets the navigation bar style while it has a bottom inset and resets it on close or when that
 * inset is zero.
 */
package com.braronor.launcher.toolbox.view;

import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.braronor.launcher.analytics.Analytics;

public class ToolboxSheet extends AbstractSlideInView implements Insettable {
    private final Rect insets = new Rect();
    private ColorScrim colorScrim;
    private SpringRelativeLayout container;
    private RecyclerView recyclerView;
    /**
     * Shared sheet, set by show() and cleared on close completion; it can be stale if the view
     * left the drag layer another way, which show() checks.
     */
    @SuppressLint("StaticFieldLeak")
    public static ToolboxSheet instance;

    public ToolboxSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolboxSheet(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The whole sheet is the content the base class translates when sliding.
        mContent = this;

        colorScrim = ColorScrim.createExtractedColorScrim(this);
    }

    public static void show(Launcher launcher) {
        if (instance != null) {
            // If the sheet is still attached, a second call is a no-op, so sheets never stack; a
            // detached reference is dropped and replaced.
            if (launcher.getDragLayer().indexOfChild(instance) >= 0) {
                return;
            } else {
                instance = null;
            }
        }
        instance = (ToolboxSheet) LayoutInflater.from(launcher).inflate(
                R.layout.toolbox_sheet, launcher.getDragLayer(), false);
        launcher.getDragLayer().addView(instance);
        instance.open(true);
        Analytics.logEvent("tb_sheet_show");
    }

    private void open(boolean animate) {
        // Ignored when already open or while an open or close animation runs, so repeated calls
        // don't restart it.
        if (!mIsOpen && !mOpenCloseAnimator.isRunning()) {
            mIsOpen = true;
            if (animate) {
                // Shift 0 is the fully open position, where the scrim progress reaches 1.
                mOpenCloseAnimator.setValues(PropertyValuesHolder.ofFloat(TRANSLATION_SHIFT, 0.0F));
                mOpenCloseAnimator.setInterpolator(Interpolators.FAST_OUT_SLOW_IN);
                mOpenCloseAnimator.start();
            } else {
                setTranslationShift(0.0F);
            }
            setupNavBarColor();
        }
    }

    protected void clearNavBarColor() {
        mLauncher.getSystemUiController().updateUiState(SystemUiController.UI_STATE_SHEET, 0);
    }

    @Override
    protected void handleClose(boolean animate) {
        // Closing always runs over 200 ms.
        handleClose(animate, 200L);
    }

    @Override
    protected boolean isOfType(int type) {
        return (type & 0x20) != 0;
    }

    @Override
    public void logActionCommand(int command) {
    }

    @Override
    protected void onCloseComplete() {
        super.onCloseComplete();
        clearNavBarColor();
        // Clearing the reference lets the next show() inflate a fresh sheet.
        instance = null;
    }

    @Override
    public boolean onControllerInterceptTouchEvent(MotionEvent ev) {
        // On each down event, if the touch lands on the list and the list can still scroll up,
        // interception is blocked so the drag scrolls the list instead of pulling the sheet down.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mNoIntercept = false;
            if (mLauncher.getDragLayer().isEventOverView(recyclerView, ev) &&
                    recyclerView.canScrollVertically(-1)) {
                mNoIntercept = true;
            }
        }
        return super.onControllerInterceptTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.container = findViewById(R.id.container);
        this.recyclerView = findViewById(R.id.recycler_view);
        ToolboxAdapter adapter = new ToolboxAdapter(mLauncher);
        recyclerView.setAdapter(adapter);
        // Four columns: a type-1 item fills a row by itself, while four items of any other type
        // share one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Items of view type 1 span all four columns
                if (adapter.getItemViewType(i) == 1) {
                    return 4;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // Overscroll uses the container's spring edge effect, paired with registering the list as
        // a spring view below.
        recyclerView.setEdgeEffectFactory(container.createEdgeEffectFactory());
        container.addSpringView(R.id.recycler_view);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplies the current shift after layout so position and scrim stay consistent when the
        // size changes.
        setTranslationShift(mTranslationShift);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to three quarters of the device height (2400 px gives 1800 px); the
        // width spec is passed through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                mLauncher.getDeviceProfile().heightPx * 3 / 4,
                MeasureSpec.EXACTLY));
    }

    @Override
    public void setInsets(Rect insets) {
        this.insets.set(insets);
        // The top inset is not applied because the sheet sits at the bottom of the screen.
        recyclerView.setPadding(insets.left, 0, insets.right, insets.bottom);
        if (insets.bottom > 0) {
            setupNavBarColor();
        } else {
            clearNavBarColor();
        }
    }

    @Override
    protected void setTranslationShift(float translationShift) {
        super.setTranslationShift(translationShift);
        // Read after super stores the new value: shift 1 (hidden) gives scrim progress 0, and
        // shift 0 (open) gives 1.
        colorScrim.setProgress(1 - mTranslationShift);
    }

    protected void setupNavBarColor() {
        // Sets FLAG_DARK_NAV when the theme's main color is dark, otherwise FLAG_LIGHT_NAV, under
        // the sheet UI state that clearNavBarColor resets to 0.
        final boolean darkNavBar = Themes.getAttrBoolean(mLauncher, R.attr.isMainColorDark);
        mLauncher.getSystemUiController().updateUiState(SystemUiController.UI_STATE_SHEET,
                darkNavBar ? SystemUiController.FLAG_DARK_NAV : SystemUiController.FLAG_LIGHT_NAV);
    }
}
