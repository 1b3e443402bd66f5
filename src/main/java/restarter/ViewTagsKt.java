package restarter;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewTagsKt {
    /**
     * Stores the owner on the view under viewTagKey. A null owner stores null, which replaces any
     * earlier one.
     */
    public static final void setRegistryOwner(View view, RestartableOwner registryOwner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(ViewTagKeys.viewTagKey, registryOwner);
    }
}
