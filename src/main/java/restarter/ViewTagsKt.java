/*
 * Stores a SavedStateRegistryOwner as a keyed tag on a view under ViewTagKeys.viewTagKey, so code
 * holding the view can read it back by that key.
 */
package restarter;

import android.view.View;

import androidx.savedstate.SavedStateRegistryOwner;

import kotlin.jvm.internal.Intrinsics;

public abstract class ViewTagsKt {
    public static final void setRegistryOwner(View view, SavedStateRegistryOwner registryOwner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(ViewTagKeys.viewTagKey, registryOwner);
    }
}
