/*
 * Asks InputMethodManager to hide the keyboard for the window that owns the token, through
 * ThreadUtils.execute instead of on the calling thread.
 */
package com.android.launcher3.util;

import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import app.iconedit.ThreadUtils;

/** UI work that need not block the main thread. */
public class UiThreadHelper {

    public static void hideKeyboardAsync(Context context, IBinder token) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an input method service, nothing happens.
        if (imm != null) {
            ThreadUtils.execute(() -> imm.hideSoftInputFromWindow(token, 0));
        }
    }
}
