/*
 * Holds a row's kind and, for an ad row, the view to show. The factories fix the kind, so card
 * rows never carry a view.
 */
package ca;

import android.view.View;

/**
 * One row of a tool's result list: the primary card (what the tool did), the secondary card (a
 * tip), or a native ad's view.
 */
public class ResultItem {
    /**
     * These values are used directly as RecyclerView view types by ResultAdapter.
     */
    static final int TYPE_PRIMARY = 0;
    static final int TYPE_SECONDARY = 1;
    static final int TYPE_AD = 2;

    final int type;
    final View adView;

    /**
     * Any view given here makes an ad row. With null, the adapter binds nothing into the row's
     * frame.
     */
    public ResultItem(View adView) {
        this(TYPE_AD, adView);
    }

    private ResultItem(int type, View adView) {
        this.type = type;
        this.adView = adView;
    }

    public static ResultItem primaryItem() {
        return new ResultItem(TYPE_PRIMARY, null);
    }

    public static ResultItem secondaryItem() {
        return new ResultItem(TYPE_SECONDARY, null);
    }
}
