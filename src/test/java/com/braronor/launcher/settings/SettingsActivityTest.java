/*
 * Drives SettingsActivity the ways it is reached: from the home screen's minibar, or by an intent
 * that names a page, names a key to highlight, or names nothing. Helpers start the home screen
 * with the settings action in its minibar and capture the intent its click starts. They open
 * settings with that intent, find the fragment shown in android.R.id.content and scroll a
 * preference row into view. Tests check page changes and titles, a closed row staying gone, dock
 * columns reaching the home screen and the preview, and scales stored for the right page. They
 * also check the default-home chooser and the highlight extra, reading stored values back through
 * AppPrefs.
 */
package com.braronor.launcher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.LauncherAppState;
import com.braronor.launcher.Launcher;
import com.braronor.launcher.R;
import com.braronor.launcher.pro.ProActivity;
import com.braronor.launcher.settings.fragment.DockerSettingsFragment;
import com.braronor.launcher.settings.fragment.DrawerSettingsFragment;
import com.braronor.launcher.settings.fragment.FolderSettingsFragment;
import com.braronor.launcher.settings.fragment.HomeScreenSettingsFragment;
import com.braronor.launcher.settings.fragment.MainSettingsFragment;
import com.braronor.launcher.util.setdefault.FakeHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** The home screen, with the settings action (3) in its minibar. */
    private static ActivityController<Launcher> startHome() {
        // commit() writes the minibar list at once rather than later, so the launcher built two
        // lines down already reads it.
        AppPrefs.getPrefs().edit().putString(AppPrefs.PrefKeys.keyMinibarItems, "3").commit();
        AppPrefs.getRuntimePrefs().clearFirstPage(); // a later start: the first-run guide is done
        return Robolectric.buildActivity(Launcher.class).setup();
    }

    /** The settings intent the home screen's minibar sends. */
    private static Intent settingsIntentFromHome(Launcher launcher) {
        // The minibar is shown first so its item views exist; child 0 is the action that startHome
        // stored.
        launcher.showMinibar();
        ((android.view.ViewGroup) launcher.findViewById(R.id.minibar_items)).getChildAt(0).performClick();
        // The click's effect is posted to the looper, so 250 ms pass before the started intent is
        // read.
        idle(250);
        return shadowOf(launcher).getNextStartedActivity();
    }

    private static SettingsActivity open(Intent intent) {
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().visible().get();
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static Fragment shown(SettingsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The row of the preference with this key, scrolled into view. */
    private static View row(PreferenceFragmentCompat page, String key) {
        // The adapter implements PreferencePositionCallback, which maps a key to its adapter
        // position.
        RecyclerView list = page.getListView();
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter())
                .getPreferenceAdapterPosition(key);
        // Scrolling and idling lay the row out; findViewHolderForAdapterPosition gives null for a
        // row that is not laid out, so without this step the helper would fail on rows below the
        // screen.
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static PreferenceFragmentCompat page(Class<?> fragment) {
        // EXTRA_FRAGMENT carries the fragment's class name, so the activity opens at that page and
        // not at the main page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra(SettingsActivity.EXTRA_FRAGMENT, fragment.getName());
        return (PreferenceFragmentCompat) shown(open(intent));
    }

    /** One step right on the slider of this key, as the keyboard moves it. */
    private static void nudge(PreferenceFragmentCompat page, String key) {
        SeekBar seekBar = row(page, key).findViewById(R.id.seekbar);
        // The key goes to the SeekBar itself, which moves it by its keyboard increment; the tests
        // below see this as 4 to 5 dock columns and 100 to 105 for scales.
        seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle(100);
    }

    @Test
    public void opensAtTheMainPageAndARowOpensItsPage() {
        SettingsActivity settings = open(settingsIntentFromHome(startHome().get()));
        MainSettingsFragment main = (MainSettingsFragment) shown(settings);
        // The main page's title is Settings; a subpage shows its own title, R.string.N3 for the
        // home screen page, and going back restores Settings.
        assertEquals("Settings", settings.getTitle().toString());
        // The recommend_pay row has its own action button, which starts ProActivity and opens no
        // page.
        row(main, "recommend_pay").findViewById(R.id.actionButton).performClick();
        assertEquals(ProActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        row(main, "home_screen").performClick();
        idle(100);
        assertTrue(shown(settings) instanceof HomeScreenSettingsFragment);
        assertEquals(settings.getString(R.string.N3), settings.getTitle().toString());

        // onBackPressed takes the subpage off the back stack and shows the main page again.
        settings.onBackPressed();
        idle(100);
        assertTrue(shown(settings) instanceof MainSettingsFragment);
        assertEquals("Settings", settings.getTitle().toString());
    }

    @Test
    public void aClosedRecommendRowStaysClosed() {
        // With no EXTRA_FRAGMENT, the activity opens at the main page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        MainSettingsFragment main = (MainSettingsFragment) shown(open(intent));
        // The close button removes the effects row from the page at once, while other rows such as
        // drawer_tab stay.
        row(main, "effects").findViewById(R.id.closeButton).performClick();
        assertNull(main.findPreference("effects"));
        assertNotNull(main.findPreference("drawer_tab"));

        // A second, new activity reads the closed state from storage, so the row is still missing
        // after reopening.
        main = (MainSettingsFragment) shown(open(intent));
        assertNull(main.findPreference("effects"));
        assertNotNull(main.findPreference("drawer_tab"));
    }

    @Test
    public void dockColumnsReachTheHomeScreenAndThePreview() {
        ActivityController<Launcher> home = startHome();
        SettingsActivity settings = open(settingsIntentFromHome(home.get()));
        // The home screen is paused and stopped as if the user had left it for settings;
        // restarting it later checks that it rebuilds on return.
        home.pause().stop();
        row((MainSettingsFragment) shown(settings), "dock").performClick();
        idle(100);
        DockerSettingsFragment dock = (DockerSettingsFragment) shown(settings);
        // The dock page hosts its preferences in a child fragment inside
        // docker_settings_container, so the slider is found there and not in the outer fragment.
        PreferenceFragmentCompat dockPrefs = (PreferenceFragmentCompat) dock.getChildFragmentManager()
                .findFragmentById(R.id.docker_settings_container);

        // Opening the page keeps the dock as it was: the home screen's four columns.
        String key = AppPrefs.PrefKeys.keyDockColumns;
        // Before the nudge the profile still has four hotseat icons.
        assertEquals(4, LauncherAppState.getInstance(settings).getInvariantDeviceProfile().numHotseatIcons);
        nudge(dockPrefs, key);
        // The stored value goes from 4 to 5, one step of the slider.
        assertEquals(5, AppPrefs.getPrefs().getInt(key, -1));

        // The preview draws one icon per dock column.
        int[] circles = new int[1];
        // The anonymous Canvas only counts drawCircle calls, so drawing the preview into it counts
        // the circles it draws.
        dock.requireView().findViewById(R.id.grid_preview).draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                circles[0]++;
            }
        });
        assertEquals(5, circles[0]);

        // Back on the home screen, it is built again with the new dock.
        settings.finish();
        // Finishing settings after a change leaves the static Launcher.restart flag set;
        // restarting and resuming the home screen clears it and builds a profile with five hotseat
        // icons.
        assertTrue(com.android.launcher3.Launcher.restart);
        home.restart().resume();
        idle(100);
        assertFalse(com.android.launcher3.Launcher.restart);
        assertEquals(5, home.get().getDeviceProfile().inv.numHotseatIcons);
    }

    @Test
    public void scalesAndGridsAreStoredForTheirOwnPage() {
        // Home icon size: the home screen's scale, not the dock's.
        nudge(page(HomeScreenSettingsFragment.class), AppPrefs.PrefKeys.keyHomeIconScale);
        // A slider value of 105 becomes a home icon scale of 1.05f, while iconScale, a separate
        // field, stays at 1f.
        assertEquals(1.05f, AppPrefs.getInstance().homeIconScale, 0.001f);
        assertEquals(1f, AppPrefs.getInstance().iconScale, 0.001f);
        // Only the stored int is checked after reopening; the returned page is not used.
        page(HomeScreenSettingsFragment.class); // opening it again keeps 105 (not 1.05f cut to 104)
        assertEquals(105, AppPrefs.getPrefs().getInt(AppPrefs.PrefKeys.keyHomeIconScale, -1));

        // Folder icon size: the folder's scale, not the home screen's text size.
        nudge(page(FolderSettingsFragment.class), AppPrefs.PrefKeys.FOLDER_ICON_SCALE);
        // The folder slider writes FOLDER_ICON_SCALE, and homeTextScale staying at 1f shows it
        // wrote nothing into the home text size.
        assertEquals(105, AppPrefs.getPrefs().getInt(AppPrefs.PrefKeys.FOLDER_ICON_SCALE, -1));
        assertEquals(1f, AppPrefs.getInstance().homeTextScale, 0.001f);
        page(FolderSettingsFragment.class);
        assertEquals(105, AppPrefs.getPrefs().getInt(AppPrefs.PrefKeys.FOLDER_ICON_SCALE, -1));

        // A drawer like the home screen shows the home rows as rows and columns as columns.
        AppPrefs.getPrefs().edit().putInt(AppPrefs.PrefKeys.keyRowCount, 6)
                .putInt(AppPrefs.PrefKeys.keyColumnCount, 5).commit();
        PreferenceFragmentCompat drawer = page(DrawerSettingsFragment.class);
        ListPreference style = drawer.findPreference(AppPrefs.PrefKeys.keyGridStyle);
        // callChangeListener("1") runs the grid style's listener as a user's choice would, without
        // setting the value; true means it was accepted, and the drawer sliders and device profile
        // then hold the home grid's 6 rows and 5 columns.
        assertTrue(style.callChangeListener("1"));
        assertEquals(6, ((SeekBarPreference) drawer.findPreference(AppPrefs.PrefKeys.keyDrawerRows)).getValue());
        assertEquals(5, ((SeekBarPreference) drawer.findPreference(AppPrefs.PrefKeys.keyDrawerCols)).getValue());
        assertEquals(5, LauncherAppState.getInstance(drawer.requireContext()).getInvariantDeviceProfile().numDrawerColumns);
    }

    @Test
    public void setDefaultRowStartsTheHomeChooser() {
        // Another home app is the default, so the main page offers to change it.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName other = new ComponentName("com.example.home", "com.example.home.Home");
        // A second activity is registered for MAIN with the HOME and DEFAULT categories at
        // priority 1000, so the main page shows the set_default_launcher row.
        shadowOf(pm).addActivityIfNotPresent(other);
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        homeFilter.setPriority(1000);
        shadowOf(pm).addIntentFilterForActivity(other, homeFilter);

        SettingsActivity settings = open(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        View setDefault = row((MainSettingsFragment) shown(settings), "set_default_launcher");
        setDefault.findViewById(R.id.actionButton).performClick();

        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME));
        // With two home apps installed, the started HOME intent goes to the system
        // ResolverActivity.
        assertEquals("com.android.internal.app.ResolverActivity", chooser.getComponent().getClassName());
        // The second home was there only while the chooser started.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(settings, FakeHome.class)));
    }

    @Test
    public void highlightExtraScrollsToAndMarksItsKey() {
        // EXTRA_FRAGMENT_ARG_KEY names the preference to highlight; about lies below the first
        // screen, so its holder is null right after setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra(MainSettingsFragment.EXTRA_FRAGMENT_ARG_KEY, "about");
        SettingsActivity settings = open(intent);
        MainSettingsFragment main = (MainSettingsFragment) shown(settings);
        RecyclerView list = main.getListView();
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter())
                .getPreferenceAdapterPosition("about");
        assertTrue(list.findViewHolderForAdapterPosition(position) == null);

        // After 700 ms the page has scrolled to the row and given it a ColorDrawable background,
        // while the first visible child keeps its own, so only the named row is marked.
        idle(700);
        View marked = list.findViewHolderForAdapterPosition(position).itemView;
        assertTrue(marked.getBackground() instanceof ColorDrawable);
        assertFalse(list.getChildAt(0).getBackground() instanceof ColorDrawable);
    }
}
