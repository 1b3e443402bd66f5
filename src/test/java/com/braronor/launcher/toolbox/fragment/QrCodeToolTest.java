/*
 * Drives the QR code tool inside ToolboxActivity under Robolectric with native graphics, so
 * bitmaps hold real pixels that ZXing can encode and decode. The first test sets the text, size
 * and colour controls, reads the generated code back out of the result dialog, and follows the
 * save button to a PNG file on disk. The second test feeds images through the tool's image-picker
 * request and checks the message dialog that follows. Both tests reach each dialog through
 * ShadowDialog.getLatestDialog, so the order of clicks decides which dialog is inspected.
 */
package com.braronor.launcher.toolbox.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.braronor.launcher.R;
import com.braronor.launcher.toolbox.ToolboxActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import app.util.AppFlags;
import sa.QrCodeUtils;

/** The QR tool, opened in ToolboxActivity the way the toolbox opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeToolTest {
    /**
     * The one application instance used for both the permission grant and the launch intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Uses the same intent the toolbox builds, naming the fragment class with no arguments, and
     * runs the activity to resumed so its views can be found at once.
     */
    private ToolboxActivity open() {
        return Robolectric.buildActivity(ToolboxActivity.class,
                ToolboxActivity.createIntent(app, ToolQRCodeFragment.class, null)).setup().get();
    }

    /**
     * Copies the ARGB pixels row by row, with a stride of w, into one array. ZXing then turns them
     * into luminance, binarizes them and decodes them. If no code is found, decode throws, which
     * fails the test rather than returning null.
     */
    private static String read(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    /**
     * Reads an AlertDialog's plain message through the framework's message view id.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    @Config(instrumentedPackages = "app.util")
    public void textBecomesAQrCodeInTheChosenSizeAndColourAndSavingWritesAPng() throws Exception {
        // Save is offered below Android 10 only (AppFlags.restricted); Robolectric's device is
        // Android 15, so the test sets the flag as such a device has it.
        ReflectionHelpers.setStaticField(AppFlags.class, "restricted", false);
        // The storage permission is granted up front so that saving goes straight to writing the
        // file, with no permission request in between.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ToolboxActivity activity = open();
        ((EditText) activity.findViewById(R.id.editText)).setText("Grüße, QR");
        ((SeekBar) activity.findViewById(R.id.sizeSeekBar)).setProgress(8);
        // The label is checked before generating, so that a wrong slider-to-size mapping fails
        // here and not in the bitmap checks.
        assertEquals("200(px)", ((TextView) activity.findViewById(R.id.currentSizeText)).getText().toString());
        // Foreground: the picker's blue slider (A, R, G, B) to 0x80 gives navy.
        activity.findViewById(R.id.foregroundColorButton).performClick();
        // The picker is the newest dialog. Its custom frame holds one group of sliders, and the
        // last slider in that group is taken as the blue channel.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup sliders = (ViewGroup) ((FrameLayout) picker.findViewById(R.id.custom)).getChildAt(0);
        ((SeekBar) sliders.getChildAt(sliders.getChildCount() - 1)).setProgress(0x80);
        // Idling after the positive click lets the chosen colour reach the tool before the code is
        // generated.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.generateButton).performClick();
        // The result dialog shows the code as an ImageView inside its custom frame, and the bitmap
        // is taken from that view's drawable.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ImageView image = (ImageView) ((FrameLayout) dialog.findViewById(R.id.custom)).getChildAt(0);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(200, bitmap.getWidth());
        assertEquals("Grüße, QR", read(bitmap));
        // Every distinct pixel value is gathered into a set. Exactly two values means the code is
        // drawn in 0xFF000080 on white, with no edge shading or other shades.
        int[] pixels = new int[200 * 200];
        bitmap.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        Set<Integer> colours = new HashSet<>();
        for (int p : pixels) colours.add(p);
        assertEquals(Set.of(0xFF000080, Color.WHITE), colours);

        // The negative button is the save action here. The loop sleeps 10 ms and idles the main
        // looper, up to 500 times (about 5 s), until a new dialog replaces the result dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == dialog; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one file must be in the save directory, so a file left over from earlier would
        // also fail this check.
        File[] files = QrCodeUtils.directory.listFiles();
        assertEquals(1, files.length);
        // The confirmation text must embed the full path of the file that was written.
        assertEquals(activity.getString(R.string.qrSavedMessage, files[0].getPath()),
                message(ShadowDialog.getLatestDialog()));
        // Only the first four bytes are read; they are compared with the start of the PNG
        // signature.
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(files[0])) {
            in.read(head);
        }
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
    }

    /** Picks the image through the picker the tool starts, and returns the message shown. */
    private static String pick(ToolboxActivity activity, Bitmap image) {
        // The click must start an ACTION_PICK request. That same intent is later answered as the
        // result.
        activity.findViewById(R.id.pickImageButton).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, request.getAction());
        // The image's hash code makes the content uri differ per image, so each pick in one test
        // registers its own stream.
        Uri uri = Uri.parse("content://media/external/images/media/" + image.hashCode());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The shadow content resolver serves these PNG bytes for the uri that the tool opens when
        // the result arrives.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // The earlier dialog is kept so that assertNotSame proves the pick opened a new dialog,
        // rather than re-reading the previous pick's message.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(before, ShadowDialog.getLatestDialog());
        return message(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPickedImageShowsItsCodeOrTheFailureMessage() throws Exception {
        // QRCodeWriter makes a 240 by 240 module matrix, which is drawn pixel by pixel, black on
        // white, into an ARGB bitmap.
        BitMatrix matrix = new QRCodeWriter().encode("https://example.com/qr", BarcodeFormat.QR_CODE, 240, 240);
        Bitmap code = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                code.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ToolboxActivity activity = open();
        assertEquals("https://example.com/qr", pick(activity, code));

        // An all-white image holds no code, so the tool must show its decode-failure string.
        Bitmap blank = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        assertEquals(activity.getString(R.string.qrDecodeFailed), pick(activity, blank));
    }
}
