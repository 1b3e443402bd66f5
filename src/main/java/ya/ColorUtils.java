/*
 * Scales the alpha byte of a packed ARGB int.
 */
package ya;

/**
 * Colour arithmetic.
 */
public abstract class ColorUtils {

    /** The colour with its alpha scaled by factor, e.g. opaque grey at 0.75f gives alpha 191. */
    public static int withAlpha(int color, float factor) {
        int alpha = Math.round((color >>> 24) * factor);
        // Clamping turns alpha 200 at factor 2 into 255, not 400.
        return (color & 0x00ffffff) | (Math.max(0, Math.min(255, alpha)) << 24);
    }
}
