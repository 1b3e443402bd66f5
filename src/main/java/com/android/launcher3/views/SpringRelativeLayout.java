package com.android.launcher3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

/** Holds the lists of a sheet and gives them their edge effect when scrolled past an end. */
public class SpringRelativeLayout extends RelativeLayout {
    private final SparseBooleanArray mSpringViews = new SparseBooleanArray();

    public SpringRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Marks the child with this id as one that gets the edge effect. */
    public void addSpringView(int id) {
        mSpringViews.put(id, true);
    }

    public RecyclerView.EdgeEffectFactory createEdgeEffectFactory() {
        return new RecyclerView.EdgeEffectFactory();
    }
}
