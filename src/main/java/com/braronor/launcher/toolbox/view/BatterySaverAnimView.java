/*
 * Shows a row of app icons that each rise into place with random offsets and timing, then hands
 * each icon to the AnimatorHelper child for an exit animation, and reports through
 * OnFinishListener once every icon has exited. The caller sets the app list with
 * setApplicationInfoList and then calls start. start rebuilds the children as one ImageView per
 * app followed by the helper, onLayout places the icons in equal slots and stretches the helper
 * over the whole view, and a shared counter tracks the exits.
 */
package com.braronor.launcher.toolbox.view;

import android.animation.Animator;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.launcher3.Utilities;
import com.android.launcher3.anim.AnimationSuccessListener;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

import effects.AnimatorHelper;

public class BatterySaverAnimView extends FrameLayout {

    /**
     * Called when all icons have finished their exit, or straight away from start if the list is
     * empty.
     */
    public interface OnFinishListener {
        void onFinish();
    }

    private final AnimatorHelper animHelper = new AnimatorHelper(getContext());
    private List<ApplicationInfo> applicationInfoList;
    private OnFinishListener finishListener;
    /**
     * Number of icons whose exit animation has ended since the last start or
     * setApplicationInfoList; onItemFinished compares it with the list size.
     */
    private int finishedCount = 0;

    // region constructors

    public BatterySaverAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BatterySaverAnimView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, -1);
    }

    public BatterySaverAnimView(Context context, AttributeSet attrs,
                                int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // endregion

    // region overrides

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (getChildCount() <= 1) {
            return;
        }

        // One child is the helper, so the width is split among the rest: at 900px with three icons
        // plus the helper each slot is 300px, and a 180px icon gets x = i*300 + 60. Icons come
        // before the helper, as start adds them, so index i is the icon's slot.
        int itemWidth = getMeasuredWidth() / (getChildCount() - 1);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == animHelper) {
                child.layout(0, 0, right - left, bottom - top);
                continue;
            }
            int x = i * itemWidth + (itemWidth - child.getMeasuredWidth()) / 2;
            int y = getMeasuredHeight() / 2 - child.getMeasuredHeight() / 2;
            // 图标准备进入
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    // endregion

    // region public methods

    public void start(OnFinishListener listener) {
        finishedCount = 0;
        this.finishListener = listener;
        removeAllViews();
        // With no icon to show there is nothing to wait for.
        if (applicationInfoList.isEmpty()) {
            listener.onFinish();
            return;
        }
        for (ApplicationInfo info : applicationInfoList) {
            addAppIcon(info);
        }
        addView(animHelper);
        requestLayout();
        animHelper.reset();
        //面板图标
        for (int index = 0; index < getChildCount(); index++) {
            if (getChildAt(index) != animHelper) {
                animateIn(getChildAt(index));
            }
        }
    }

    public void setApplicationInfoList(List<ApplicationInfo> applicationInfos) {
        animHelper.reset();
        // Null entries are removed from the caller's own list, so its size matches the number of
        // icons created and thus the number of exits counted.
        this.applicationInfoList = applicationInfos;
        if (this.applicationInfoList != null) {
            Iterator<ApplicationInfo> iterator = this.applicationInfoList.iterator();
            while (iterator.hasNext()) {
                ApplicationInfo app = iterator.next();
                if (app == null) {
                    iterator.remove();
                }
            }
        }
        removeAllViews();
        finishedCount = 0;
    }

    // endregion

    // region private methods

    private void animateIn(final View view) {
        final Random random = new Random(System.currentTimeMillis() * view.hashCode());
        // With a height of 1000, fromY falls between 348 and 380, so the icon starts below its
        // centred spot and fades in as it moves up. toY ends between -69 and 38.
        float fromY = getMeasuredHeight() / 2f - (getMeasuredHeight() * 0.12f + random.nextInt(33));
        float toY = random.nextInt(20) * 2 - random.nextInt(24) * 3;
        // 初始位置
        view.setTranslationY(fromY);
        view.setAlpha(0f);
        // 动画
        ViewPropertyAnimator anim = view.animate()
                .translationY(toY)
                .alpha(1);
        anim.setListener(new AnimationSuccessListener() {
            @Override
            public void onAnimationSuccess(Animator animator) {
                // ViewPropertyAnimator keeps its listener for later animate() calls on the same
                // view, so clearing it stops this callback from firing again for the exit.
                anim.setListener(null);
                // A detached view has no handler; its icon then never exits and is never counted.
                if (getHandler() == null) {
                    return;
                }
                getHandler().postDelayed(() -> chainFinishAnimation(view), random.nextInt(1000));
            }

            private void chainFinishAnimation(View view) {
                // Next, animate out the icon
                animHelper.animateOut(view).addListener(new AnimationSuccessListener() {
                    @Override
                    public void onAnimationSuccess(Animator animator) {
                        onItemFinished();
                    }
                });
            }
        });
        // Gives 2000, 2200 or 2400 ms.
        anim.setDuration(2000 + random.nextInt(3) * 200 * random.nextInt(2));
        anim.start();
    }

    private void addAppIcon(ApplicationInfo app) {
        if (getContext() == null || app == null) {
            return;
        }
        ImageView imageView = new ImageView(getContext());
        int sizePx = Utilities.pxFromDp(62, getResources().getDisplayMetrics());
        imageView.setLayoutParams(new LayoutParams(sizePx, sizePx));
        imageView.setImageDrawable(app.loadIcon(getContext().getPackageManager()));
        addView(imageView);
    }

    private void onItemFinished() {
        finishedCount++;
        if (applicationInfoList != null && !applicationInfoList.isEmpty()) {
            // Fires only when the count equals the list size exactly, so once per start.
            if (applicationInfoList.size() == finishedCount) {
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        }
    }

    // endregion
}
