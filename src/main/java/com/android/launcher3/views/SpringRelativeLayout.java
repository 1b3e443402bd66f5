package com.android.launcher3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

/** Holds the lists of a sheet and gives them their edge effect when scrolled past an end. */
public class SpringRelativeLayout extends RelativeLayout {
    public SpringRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Marks the child with this id as one that gets the edge effect (every list gets the same). */
    public void addSpringView(int id) {
    }

    public RecyclerView.EdgeEffectFactory createEdgeEffectFactory() {
        return new RecyclerView.EdgeEffectFactory();
    }
}
