/*
 * Converts between text and bitmaps with ZXing. createQrCode encodes text into a bitmap of chosen
 * colours, decodeBitmap reads any supported barcode from a bitmap, and saveBitmap writes a PNG
 * into the fixed directory on a worker thread. generateFileName gives the time-based names used
 * for saving.
 */
package sa;

import android.graphics.Bitmap;
import android.os.Environment;

import com.braronor.launcher.R;
import com.braronor.launcher.base.LauncherApp;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import app.iconedit.ResultCallback;
import app.iconedit.ThreadUtils;
import util.io.FileUtils;

/**
 * QR codes for the toolbox's QR tool: encodes text with ZXing, decodes any barcode ZXing reads, and
 * saves codes as PNG files in the shared Pictures folder.
 */
public abstract class QrCodeUtils {

    /** Where saved codes go; writing here needs WRITE_EXTERNAL_STORAGE. */
    public static final File directory = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "QRCode");

    /** A size × size code, foreground modules on the background colour; null when the text does not fit. */
    public static Bitmap createQrCode(String text, int size, int foreground, int background) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets text outside ASCII be encoded.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet border one module wide around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // ZXing throws IllegalArgumentException for empty text; that case, like text too long
            // for a QR code, returns null.
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        // The size is read back from the matrix because ZXing can return a matrix larger than
        // requested when the code needs more modules.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major order, as createBitmap expects; with a width of 200, the module at (3,
                // 2) goes to index 2 * 200 + 3 = 403.
                pixels[y * width + x] = matrix.get(x, y) ? foreground : background;
            }
        }
        // ARGB_8888 keeps the full alpha of both colours.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    public static String generateFileName() {
        // Year, month and day, then hour, minute and second, then milliseconds, so two saves
        // within the same second still get different names. Locale.US keeps the digits ASCII
        // whatever the device language.
        return "QRCode_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".png";
    }

    /** Writes the PNG off the main thread; the callback runs on the main thread. */
    public static void saveBitmap(Bitmap bitmap, String fileName, ResultCallback callback) {
        // FileUtils.saveBitmap does the writing and reports to the callback.
        ThreadUtils.execute(() -> FileUtils.saveBitmap(bitmap, directory, fileName, callback));
    }

    /** The text of the code in the picture, or a message saying that none was found. */
    public static String decodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // A stride equal to the width reads the bitmap into the array with no gaps between rows.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER lets the reader spend more time looking for a code it would otherwise miss.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            // HybridBinarizer turns the luminance into black and white using local thresholds,
            // which copes with uneven lighting.
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new MultiFormatReader().decode(image, hints).getText();
        } catch (ReaderException e) {
            // On failure the text of R.string.qrDecodeFailed is returned in place of decoded
            // content.
            return LauncherApp.getContext().getString(R.string.qrDecodeFailed);
        }
    }
}
