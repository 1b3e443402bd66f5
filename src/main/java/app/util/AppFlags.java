package app.util;

import android.os.Build;

/**
 * Platform facts the code branches on.
 */
public abstract class AppFlags {
    /** Android 9 (API 28) or later. */
    public static final boolean atLeastP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

    /**
     * Android 10 (API 29) or later: scoped storage, where an app can no longer write files into
     * shared storage with the storage permission.
     */
    public static final boolean restricted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
}
