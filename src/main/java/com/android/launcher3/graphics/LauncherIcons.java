package com.android.launcher3.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.os.UserHandle;

import com.android.launcher3.InvariantDeviceProfile;
import com.android.launcher3.Utilities;

/** Draws icons into square bitmaps of the profile's icon size, badged for other users. */
public class LauncherIcons {
    private final Context mContext;
    private final int mIconBitmapSize;

    private LauncherIcons(Context context) {
        mContext = context.getApplicationContext();
        mIconBitmapSize = InvariantDeviceProfile.getIconBitmapSize(context);
    }

    public static LauncherIcons obtain(Context context) {
        return new LauncherIcons(context);
    }

    /** Nothing is pooled, so there is nothing to give back. */
    public void recycle() {
    }

    /**
     * iconAppTargetSdk is the icon owner's target SDK; every icon is drawn the same way, so it is
     * not read.
     */
    public BitmapInfo createBadgedIconBitmap(Drawable icon, UserHandle user, int iconAppTargetSdk) {
        Bitmap bitmap = createIconBitmap(icon);
        if (user != null && !Process.myUserHandle().equals(user)) {
            Drawable badged = mContext.getPackageManager().getUserBadgedIcon(
                    new BitmapDrawable(mContext.getResources(), bitmap), user);
            bitmap = createIconBitmap(badged);
        }
        return BitmapInfo.fromBitmap(bitmap);
    }

    public Bitmap createIconBitmap(Drawable icon) {
        int size = mIconBitmapSize;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        if (icon == null) {
            return bitmap;
        }
        Path shape = Utilities.ATLEAST_OREO && icon instanceof AdaptiveIconDrawable
                ? IconShapeOverride.getShape(size) : null;
        if (shape != null) {
            // The picked outline instead of the system's: the layers reach a quarter of the size
            // past each edge, as in an adaptive icon.
            Canvas canvas = new Canvas(bitmap);
            canvas.clipPath(shape);
            AdaptiveIconDrawable adaptive = (AdaptiveIconDrawable) icon;
            for (Drawable layer : new Drawable[]{adaptive.getBackground(), adaptive.getForeground()}) {
                if (layer != null) {
                    layer.setBounds(-size / 4, -size / 4, size + size / 4, size + size / 4);
                    layer.draw(canvas);
                }
            }
            return bitmap;
        }
        // Keeps the aspect ratio and centres the drawable in the square.
        int width = icon.getIntrinsicWidth();
        int height = icon.getIntrinsicHeight();
        int w = size;
        int h = size;
        if (width > 0 && height > 0 && width != height) {
            if (width > height) {
                h = size * height / width;
            } else {
                w = size * width / height;
            }
        }
        Rect oldBounds = new Rect(icon.getBounds());
        int left = (size - w) / 2;
        int top = (size - h) / 2;
        icon.setBounds(left, top, left + w, top + h);
        icon.draw(new Canvas(bitmap));
        icon.setBounds(oldBounds);
        return bitmap;
    }
}
