/*
 * Receives the system-bar insets. InsettableFrameLayout calls setInsets on such children instead
 * of moving their margins.
 */
package com.android.launcher3;

import android.graphics.Rect;

/** A view that lays itself out around the system bars it is told about. */
public interface Insettable {
    void setInsets(Rect insets);
}
