package com.braronor.launcher.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Root view of the older first-run page; GuidePresenter looks for it among the home screen's views. */
public class FirstPageRootView extends FrameLayout {
    public FirstPageRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
