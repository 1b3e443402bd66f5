/*
 * Robolectric tests that change an installed app's label and icon through the drawer. A long-press
 * opens a popup whose first item leads to the edit dialog; OK saves, and save polls until the
 * drawer shows the change. The label test then reads a new LauncherModel to see the title load
 * again. The icon test walks the icon chooser, hands back a pack result and compares pixel
 * colours. drawerCells lays out the RecyclerView at a fixed size so its cells exist, and the other
 * helpers read text or the top drawable from those cells.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braronor.launcher.R;
import com.braronor.launcher.TestApps;
import com.braronor.launcher.theme.TestIconPack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import shortcut.ShortcutAction;

import prefs.AppPrefs;

/** The user's own label and icon for an app, kept in the custom store. */
@RunWith(RobolectricTestRunner.class)
public class AppCustomizationTest {
    /**
     * The LauncherAppState of the test application, passed to a new LauncherModel in the label
     * test.
     */
    private final LauncherAppState app = LauncherAppState.getInstance(RuntimeEnvironment.getApplication());

    /** The drawer's cells, laid out. */
    private static List<TextView> drawerCells(com.braronor.launcher.Launcher launcher) {
        RecyclerView apps = launcher.findViewById(R.id.apps_view);
        apps.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        apps.layout(0, 0, 1080, 1920);
        List<TextView> cells = new ArrayList<>();
        for (int i = 0; i < apps.getChildCount(); i++) {
            cells.add((TextView) apps.getChildAt(i));
        }
        return cells;
    }

    private static List<String> titles(List<TextView> cells) {
        List<String> titles = new ArrayList<>();
        for (TextView cell : cells) {
            titles.add(cell.getText().toString());
        }
        return titles;
    }

    /** The icon the drawer shows for the app with this title. */
    private static Bitmap drawerIcon(com.braronor.launcher.Launcher launcher, String title) {
        List<TextView> cells = drawerCells(launcher);
        // Index 1 of getCompoundDrawables is the top drawable and the cast expects a
        // BitmapDrawable there; a title that is not shown gives indexOf -1, and get then throws.
        return ((BitmapDrawable) cells.get(titles(cells).indexOf(title)).getCompoundDrawables()[1]).getBitmap();
    }

    private static com.braronor.launcher.Launcher openDrawer() {
        AppPrefs.getRuntimePrefs().clearFirstPage(); // a later start: the first-run guide is done
        com.braronor.launcher.Launcher launcher =
                Robolectric.buildActivity(com.braronor.launcher.Launcher.class).setup().visible().get();
        ShortcutAction.performAction(launcher, 0);
        return launcher;
    }

    /** Long-presses the app's drawer cell and picks Edit in the popup: the edit dialog. */
    private static AlertDialog editFromPopup(com.braronor.launcher.Launcher launcher, String title) {
        List<TextView> cells = drawerCells(launcher);
        cells.get(titles(cells).indexOf(title)).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Checks that item 0 is the edit entry before clicking it, so a reordered menu fails here
        // rather than opening something else.
        assertEquals(launcher.getString(R.string.edit_app), popup.getMenu().getItem(0).getTitle());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses OK; the save runs on a pool thread, then the model binds the app again. */
    private static void save(AlertDialog dialog, Supplier<Boolean> done) throws InterruptedException {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls up to 200 times at 10 ms, about two seconds, idling the main looper each round so
        // work posted back from the pool thread can run. A timeout is not reported here; it shows
        // up in the caller's asserts.
        for (int i = 0; i < 200 && !done.get(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void aLabelEditedFromTheIconPopupIsSavedShownAndLoadedAgain() throws Exception {
        TestApps.install("com.example.mail", "Mail");
        com.braronor.launcher.Launcher launcher = openDrawer();
        AlertDialog dialog = editFromPopup(launcher, "Mail");
        ((EditText) dialog.findViewById(R.id.title_edit)).setText("Work mail");
        save(dialog, () -> titles(drawerCells(launcher)).contains("Work mail"));
        assertTrue(titles(drawerCells(launcher)).contains("Work mail"));
        assertFalse(titles(drawerCells(launcher)).contains("Mail"));

        List<String> reloaded = new ArrayList<>();
        // A new LauncherModel builds its app list again, so the title found here comes from the
        // stored data rather than the open drawer.
        for (AppInfo info : new LauncherModel(app).getAllAppsList().data) {
            reloaded.add(info.title.toString());
        }
        assertTrue(reloaded.contains("Work mail"));
    }

    /**
     * Native graphics mode gives bitmaps real pixels, which the colour checks below need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anIconChosenFromAPackInTheEditDialogBecomesTheAppsIcon() throws Exception {
        TestApps.install("com.example.mail", "Mail");
        String pack = TestIconPack.install();
        com.braronor.launcher.Launcher launcher = openDrawer();
        AlertDialog dialog = editFromPopup(launcher, "Mail");
        dialog.findViewById(R.id.icon_view).performClick();
        // Use default, Icon pack, Pick from gallery; then the list of packs.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult chooser = shadowOf(launcher).getNextStartedActivityForResult();
        // The chooser is started for a result and names the chosen pack in the icon_pack extra.
        assertEquals(pack, chooser.intent.getStringExtra("icon_pack"));
        // The result carries the pack's package and the id of its pack_mail drawable, looked up
        // through the pack's own context because the id belongs to its resources.
        int iconId = launcher.createPackageContext(pack, 0).getResources()
                .getIdentifier("pack_mail", "drawable", pack);
        shadowOf(launcher).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra("icon_pkg", pack).putExtra("icon_id", iconId));

        // Polling watches only pixel (0, 0), and the centre is checked after, so the new icon must
        // show MAIL_COLOR at both points.
        save(dialog, () -> drawerIcon(launcher, "Mail").getPixel(0, 0) == TestIconPack.MAIL_COLOR);
        Bitmap icon = drawerIcon(launcher, "Mail");
        assertEquals(TestIconPack.MAIL_COLOR, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
    }
}
