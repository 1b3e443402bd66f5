/*
 * Applies the host style's accent colour to edge effects, progress spinners and the gap between
 * pager pages. Each method reads the colour once from the view's context and sets it on that view.
 */
package ui;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.widget.EdgeEffect;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import lb.HostStyle;

/**
 * Tints scrolling views, pagers and progress bars with the accent of the host style.
 */
public abstract class ScrollStyler {

    public static void styleScrollView(ScrollView view, HostStyle style) {
        // The edge-effect colour setter exists only from API 29; on older devices the scroll view
        // is left as it is.
        if (Build.VERSION.SDK_INT >= 29) {
            view.setEdgeEffectColor(style.getAccentColor(view.getContext()));
        }
    }

    /** The over-scroll glow takes the accent. */
    public static void styleRecyclerView(RecyclerView view, HostStyle style) {
        // Read once here, so later theme changes do not reach edge effects created afterwards.
        int color = style.getAccentColor(view.getContext());
        // RecyclerView asks the factory for a separate effect for each edge, so every edge gets
        // the colour.
        view.setEdgeEffectFactory(new RecyclerView.EdgeEffectFactory() {
            @NonNull
            @Override
            protected EdgeEffect createEdgeEffect(@NonNull RecyclerView list, int direction) {
                EdgeEffect effect = new EdgeEffect(list.getContext());
                effect.setColor(color);
                return effect;
            }
        });
    }

    public static void styleProgressBar(ProgressBar bar, HostStyle style) {
        // Only the indeterminate spinner is tinted; a determinate progress drawable keeps its own
        // colour.
        bar.setIndeterminateTintList(ColorStateList.valueOf(style.getAccentColor(bar.getContext())));
    }

    /** A thin accent line between the pages while they are swiped. */
    public static void stylePager(ViewPager pager, HostStyle style) {
        pager.setPageMarginDrawable(new ColorDrawable(style.getAccentColor(pager.getContext())));
        // The density is the pixels per dp, so the margin is one dp; for example, a density of
        // 2.75 gives Math.round = 3 pixels.
        pager.setPageMargin(Math.round(pager.getResources().getDisplayMetrics().density));
    }
}
