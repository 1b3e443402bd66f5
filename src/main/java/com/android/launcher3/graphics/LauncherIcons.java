/*
 * Every drawing path goes through createIconBitmap, which fits any drawable into a square of the
 * profile's icon size. createBadgedIconBitmap draws the icon and, for another user, wraps the
 * bitmap, asks PackageManager for its badged version and draws that again at the same size.
 * createThemedIconBitmap stacks a back from an IconTheme, the shrunk and masked icon, and a front.
 * obtain builds a new instance on each call, and recycle has nothing to release.
 */
package com.android.launcher3.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.os.UserHandle;

import com.android.launcher3.InvariantDeviceProfile;
import com.android.launcher3.Utilities;
import com.braronor.launcher.theme.IconTheme;

/** Draws icons into square bitmaps of the profile's icon size, badged for other users. */
public class LauncherIcons {
    private final Context mContext;
    private final int mIconBitmapSize;

    private LauncherIcons(Context context) {
        // Holding the application context keeps the instance from holding an activity.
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
        // A null user is treated as the own user, so no badge is added.
        if (user != null && !Process.myUserHandle().equals(user)) {
            Drawable badged = mContext.getPackageManager().getUserBadgedIcon(
                    new BitmapDrawable(mContext.getResources(), bitmap), user);
            // The badged drawable is drawn again, so the result is once more a square of the
            // profile's icon size.
            bitmap = createIconBitmap(badged);
        }
        return BitmapInfo.fromBitmap(bitmap);
    }

    /**
     * An icon the pack does not map, drawn the pack's way: one of its backs, the icon shrunk by its
     * scale and cut where its mask is opaque, then the matching upon on top.
     */
    public Bitmap createThemedIconBitmap(Drawable icon, IconTheme theme) {
        int size = mIconBitmapSize;
        Drawable[] layers = new Drawable[2];
        // layers[0] is drawn under the icon and layers[1] over it. Either may be left null and is
        // then skipped.
        theme.fillRandomIcons(layers);
        Bitmap iconLayer = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(iconLayer);
        // For example, with size 192 and scale 0.75 the inset is round(192 × 0.25 / 2) = 24, so
        // the icon fills 24 to 168.
        int inset = Math.round(size * (1 - theme.scale) / 2);
        canvas.drawBitmap(createIconBitmap(icon), null,
                new Rect(inset, inset, size - inset, size - inset), new Paint(Paint.FILTER_BITMAP_FLAG));
        Bitmap mask = theme.scaleMask(size, size);
        if (mask != null) {
            Paint cut = new Paint();
            // DST_OUT keeps the icon's pixels scaled by one minus the mask's alpha, so a
            // half-opaque mask pixel halves the icon there.
            cut.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(mask, 0, 0, cut);
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        // Layers are drawn in order: the back, then the masked icon, then the front.
        for (Drawable layer : new Drawable[]{layers[0], new BitmapDrawable(mContext.getResources(), iconLayer), layers[1]}) {
            if (layer != null) {
                layer.setBounds(0, 0, size, size);
                layer.draw(canvas);
            }
        }
        return bitmap;
    }

    public Bitmap createIconBitmap(Drawable icon) {
        int size = mIconBitmapSize;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // A null icon gives a fully transparent bitmap of the full size, never null.
        if (icon == null) {
            return bitmap;
        }
        // Only adaptive icons on Android 8 and later get the picked outline. When getShape returns
        // null, the drawable draws itself in the branch below.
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
                    // For example, with size 192 the bounds run from -48 to 240, a layer 288 wide
                    // clipped to the 192 square.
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
        // Integer division truncates. For example, a 200×100 drawable in a 192 square gets h = 96
        // and top = 48.
        if (width > 0 && height > 0 && width != height) {
            if (width > height) {
                h = size * height / width;
            } else {
                w = size * width / height;
            }
        }
        // The caller's bounds are put back afterwards, so drawing here leaves the drawable as it
        // was handed in.
        Rect oldBounds = new Rect(icon.getBounds());
        int left = (size - w) / 2;
        int top = (size - h) / 2;
        icon.setBounds(left, top, left + w, top + h);
        icon.draw(new Canvas(bitmap));
        icon.setBounds(oldBounds);
        return bitmap;
    }
}
