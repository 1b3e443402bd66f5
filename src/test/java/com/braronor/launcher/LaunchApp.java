/*
 * Builds the chosen activity under Robolectric from system properties, optionally as a returning
 * start, then saves a picture of its decor view. launch turns the extras into the intent, starts
 * and shows the activity, and idles the main looper so queued work has run. Only then does it draw
 * into an ARGB_8888 bitmap and write it as a PNG.
 */
package com.braronor.launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app under Robolectric and saves a PNG of the screen. Not a *Test, so `mvn test` skips it:
 *   mvn -q test -Dtest=LaunchApp [-Dapp.activity=<class>] [-Dapp.extras="pkg=com.x;index:int=2"] [-Dapp.shot=target/app.png]
 *       [-Dapp.returning=true]
 * Extras are name=value (a string) or name:int|long|bool=value, separated by ';'. app.returning starts as a
 * later start does, with the first-run guide already accepted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    private static final int FLAG_SHOW_WALLPAPER = android.view.WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER;
    private static final int WALLPAPER = 0xFF263238;

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        String name = System.getProperty("app.activity", Launcher.class.getName());
        File png = new File(System.getProperty("app.shot", "target/app.png"));
        // A class name that cannot be found makes Class.forName throw, which ends the run before
        // anything starts.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        if (Boolean.getBoolean("app.returning")) {
            AppPrefs.getRuntimePrefs().clearFirstPage();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // An unset app.extras splits into one empty string, which the isEmpty check skips. split
        // also drops trailing empties, so a final ';' adds nothing.
        for (String extra : System.getProperty("app.extras", "").split(";")) {
            if (extra.isEmpty()) continue;
            // Limit 2 keeps any later '=' inside the value, so url=a=b gives key url and value
            // a=b; an extra with no '=' leaves no kv[1] to read.
            String[] kv = extra.split("=", 2);
            // index:int gives key index and type int, and a name with no colon is a string extra.
            // Any other type, such as float, falls to the default and is put as a string.
            String[] key = kv[0].split(":");
            String type = key.length > 1 ? key[1] : "string";
            switch (type) {
                case "int": intent.putExtra(key[0], Integer.parseInt(kv[1])); break;
                case "long": intent.putExtra(key[0], Long.parseLong(kv[1])); break;
                case "bool": intent.putExtra(key[0], Boolean.parseBoolean(kv[1])); break;
                default: intent.putExtra(key[0], kv[1]);
            }
        }
        Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The fill goes under the decor only for windows that ask for the wallpaper; other windows
        // are drawn over the bitmap's transparent pixels.
        if ((activity.getWindow().getAttributes().flags & FLAG_SHOW_WALLPAPER) != 0) {
            canvas.drawColor(WALLPAPER); // Robolectric draws no wallpaper: a plain dark one stands in
        }
        decor.draw(canvas);
        // The parent folders are made first so the default target/app.png can be written in a
        // fresh checkout.
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("LaunchApp: " + name + " -> " + png.getAbsolutePath()
                + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
