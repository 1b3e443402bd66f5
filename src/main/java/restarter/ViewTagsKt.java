package restarter;

import android.view.View;

import fc.Intrinsics;

public abstract class ViewTagsKt {
    /**
     * Stores the owner on the view under viewTagKey. A null owner stores null, which replaces any
     * earlier one.
     */
    public static final void setRegistryOwner(View view, RestartableOwner registryOwner) {
        Intrinsics.e(view, "<this>");
        view.setTag(ViewTagKeys.viewTagKey, registryOwner);
    }
}
