/*
 * An EditText subclass with only the inflation constructor, so layouts can name it; it adds no
 * behaviour of its own.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The launcher's text field (label editing). */
public class ExtendedEditText extends EditText {
    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
