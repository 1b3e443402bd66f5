/*
 * A scroll view that paints a gradient band, from the theme's fadeColor to transparent, over the
 * top 240dp of its visible area beneath its children. A LinearGradient's coordinates are fixed
 * when it is built. So the shader is rebuilt at the current scroll offset on every scroll change,
 * which keeps the band pinned to the top of the viewport.
 */
package com.braronor.launcher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.android.launcher3.Utilities;
import com.android.launcher3.util.Themes;

import com.braronor.launcher.R;

public class SettingsPageScrollView extends ScrollView {
    private final int fadeHeight;
    private final int headerHeight;
    private Paint fadePaint;

    public SettingsPageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fadeHeight = Utilities.pxFromDp(240, getResources().getDisplayMetrics());
        headerHeight = Utilities.pxFromDp(100, getResources().getDisplayMetrics());
        fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fadePaint.setShader(createGradientShader());
    }

    private Shader createGradientShader() {
        int startColor = Themes.getAttrColor(getContext(), R.attr.fadeColor);
        // A fully transparent end colour fades the band out at its bottom edge, and CLAMP holds
        // that colour past it.
        int endColor = 0x00000000;
        return new LinearGradient(0, getScrollY(), 0, getScrollY() + fadeHeight, startColor, endColor, Shader.TileMode.CLAMP);
    }

    @Override
    public void draw(Canvas canvas) {
        // The canvas uses scrolled content coordinates, so starting at getScrollY keeps the band
        // at the viewport top. Drawing before super.draw places it under the children.
        canvas.drawRect(0, getScrollY(), getWidth(), getScrollY() + fadeHeight, fadePaint);
        super.draw(canvas);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        fadePaint.setShader(createGradientShader());
    }
}
