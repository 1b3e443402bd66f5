/*
 * Exercises each settings page against a running home screen. Before every test, Mail and Maps are
 * installed and the launcher is set up, so changes made on a page can be checked on the home
 * screen, drawer, minibar or gesture handler; after each test the purchase flag is reset to
 * unpaid. Helpers open SettingsActivity straight at a page, scroll rows into view, wait for
 * loading dialogs, fill the tab dialog, drag list handles with touch events and answer the
 * AddActionActivity request a page starts. Actions that need Pro are checked by the ProActivity
 * intent they start.
 */
package com.braronor.launcher.settings.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.launcher3.AppInfo;
import com.android.launcher3.LauncherAppState;
import com.braronor.launcher.Launcher;
import com.braronor.launcher.R;
import com.braronor.launcher.TestApps;
import com.braronor.launcher.action.AddActionActivity;
import com.braronor.launcher.pro.ProActivity;
import com.braronor.launcher.settings.SettingsActivity;
import com.braronor.launcher.theme.TestIconPack;
import com.braronor.launcher.view.BaseRecyclerViewSheet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ads.RecordingAdShadows;
import dialog.TabEditDialog;
import drawer.DrawerTab;
import gesture.GestureActionManager;
import prefs.AppPrefs;
import shortcut.ShortcutAction;
import standin.PlayBilling;

/** The settings pages the main page's rows open, each with the job it does for the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
    /**
     * The Mail component installed before each test, which results are compared against.
     */
    private ComponentName mail;
    /**
     * Set up before each test and kept for the whole test, so it can be paused and resumed to pick
     * up what a page stored.
     */
    private ActivityController<Launcher> home;

    @Before
    public void startHome() {
        mail = TestApps.install("com.example.mail", "Mail");
        TestApps.install("com.example.maps", "Maps");
        AppPrefs.getRuntimePrefs().clearFirstPage(); // a later start: the first-run guide is done
        home = Robolectric.buildActivity(Launcher.class).setup();
    }

    @After
    public void unpaid() {
        // Resetting the flag keeps one test's purchase from leaving the next test paid.
        PlayBilling.setPurchasedForTest(false);
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Waits for the work a loading dialog runs off the main thread, and for its finish. */
    private static void settle() throws InterruptedException {
        // The app counts as busy while the latest dialog is still showing.
        BooleanSupplier busy = () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing();
        // Sleeping gives the off-thread work real time and idling runs what it posts; the loop
        // gives up after 300 rounds, about 3 s of sleep, even if the dialog is still up.
        for (int i = 0; i < 300 && busy.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        // A last 100 ms lets the work posted when the dialog closes run.
        idle(100);
    }

    /** The settings screen at this page, as a main-page row names it. */
    @SuppressWarnings("unchecked")
    private static <T> T open(Class<T> page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
                .putExtra(SettingsActivity.EXTRA_FRAGMENT, page.getName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent)
                .setup().visible().get();
        idle(100);
        // The unchecked cast returns the fragment in android.R.id.content as the page type the
        // caller asked for; a wrong type fails at the caller with a ClassCastException.
        return (T) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first lets a row off screen be laid out, so its view holder is not null.
        list.scrollToPosition(position);
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View rowTitled(RecyclerView list, String title) {
        // Walks every adapter position, scrolling each into view, and returns the first row whose
        // title matches; if none does, it throws an AssertionError carrying the title.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (title.contentEquals(((TextView) row.findViewById(android.R.id.title)).getText())) {
                return row;
            }
        }
        throw new AssertionError(title);
    }

    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, so a class-name check fails with a clear message
        // and not a NullPointerException.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static List<Integer> tabIds() {
        List<Integer> ids = new ArrayList<>();
        for (Object tab : AppPrefs.getInstance().getDrawerTabs()) {
            // The tabs are DrawerTab objects; their type ids, in stored order, are what the tests
            // compare.
            ids.add(((DrawerTab) tab).type);
        }
        return ids;
    }

    /** Fills the open tab dialog: its name, and a tap on each app given. */
    private static void fillTab(DrawerTabSettingsFragment page, String name, String... apps) throws Exception {
        idle(100);
        // The edit dialog is a child fragment of the page, found by the tag TabEditDialog.
        TabEditDialog edit = (TabEditDialog) page.getChildFragmentManager().findFragmentByTag("TabEditDialog");
        AlertDialog dialog = (AlertDialog) edit.getDialog();
        ((EditText) dialog.findViewById(R.id.tab_name)).setText(name);
        ListView list = dialog.findViewById(R.id.tab_apps);
        for (String app : apps) {
            for (int i = 0; i < list.getCount(); i++) {
                // Each app name is tapped wherever it matches an item in the dialog's list.
                if (app.contentEquals((CharSequence) list.getItemAtPosition(i))) {
                    list.performItemClick(null, i, i);
                }
            }
        }
        // The positive button saves the tab, and settle() then waits for the loading dialog of
        // that save.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Drags the handle up to toY (the list's own coordinates). */
    private static void drag(RecyclerView list, View handle, int toY) {
        int[] at = new int[2];
        int[] base = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(base);
        // The touch point is the handle's centre in the list's coordinates, worked out from the
        // window positions of both views.
        float x = at[0] - base[0] + handle.getWidth() / 2f;
        float y = at[1] - base[1] + handle.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves go up 8 px at a time with 16 ms of idling each; from y 300 to toY 100 that is 25
        // moves. The UP event lands on toY, and 1000 ms let the item settle.
        for (float step = y - 8; step >= toY; step -= 8) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, step, 0));
            idle(16);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, toY, 0));
        idle(1000);
    }

    @Test
    public void drawerTabsAreAddedRenamedReorderedAndDeletedAndAFourthNeedsPro() throws Exception {
        DrawerTabSettingsFragment page = open(DrawerTabSettingsFragment.class);
        Activity settings = page.requireActivity();
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);

        // The add menu item opens the tab dialog, and the new Work tab gets Mail.
        shadowOf(settings).clickMenuItem(DrawerTabSettingsFragment.ADD_TAB_MENU_ID);
        fillTab(page, "Work", "Mail");
        // A fresh AppInfo for Mail is filled from the stored custom data; its tabs string "0,1"
        // lists tab ids 0 and 1, the first tab and Work.
        AppInfo stored = new AppInfo(mail, android.os.Process.myUserHandle());
        LauncherAppState.getInstance(settings).getCustomAppData().applyCustomInfo(stored);
        assertEquals("0,1", stored.tabs);
        assertEquals(List.of(0, 1), tabIds());

        // The edit button on row 1, the Work tab, reopens the dialog to rename it with no app
        // taps.
        row(list, 1).findViewById(R.id.menu_edit).performClick();
        fillTab(page, "Office");
        assertEquals("Office", ((DrawerTab) AppPrefs.getInstance().getDrawerTabs().get(1)).title);
        assertEquals("Office", ((TextView) row(list, 1).findViewById(android.R.id.title)).getText().toString());

        shadowOf(settings).clickMenuItem(DrawerTabSettingsFragment.ADD_TAB_MENU_ID);
        fillTab(page, "Games", "Maps");
        assertEquals(List.of(0, 1, 2), tabIds());
        // Three tabs are the free limit.
        shadowOf(settings).clickMenuItem(DrawerTabSettingsFragment.ADD_TAB_MENU_ID);
        assertEquals(ProActivity.class.getName(), started(settings));
        assertEquals(3, list.getAdapter().getItemCount());

        // Games dragged by its handle above Office.
        View office = row(list, 1);
        // Games, in row 2, is dropped a quarter of the way down Office's row, above its middle, so
        // it lands before Office: the ids go from 0,1,2 to 0,2,1 and Launcher.restart is set so
        // the home screen rebuilds.
        drag(list, row(list, 2).findViewById(R.id.menu_move), office.getTop() + office.getHeight() / 4);
        assertEquals(List.of(0, 2, 1), tabIds());
        assertTrue(com.android.launcher3.Launcher.restart);

        rowTitled(list, "Office").findViewById(R.id.menu_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(List.of(0, 2), tabIds());
        assertEquals(2, list.getAdapter().getItemCount());
        LauncherAppState.getInstance(settings).getCustomAppData().applyCustomInfo(stored);
        // Deleting Office, id 1, also drops it from Mail's stored tabs, leaving "0".
        assertEquals("0", stored.tabs);
    }

    @Test
    @Config(shadows = RecordingAdShadows.Interstitial.class)
    public void theChosenEffectTurnsThePreviewAndChoosingAnotherNeedsTheUnlock() {
        // units records the ad unit names that the shadowed interstitial was asked for; it is
        // cleared first so only this page's request counts.
        RecordingAdShadows.units.clear();
        // Effect code 1 is stored as the chosen effect before the page opens.
        AppPrefs.getRuntimePrefs().setEffectsCode(1);
        EffectsSettingsFragment page = open(EffectsSettingsFragment.class);
        Activity settings = page.requireActivity();
        assertEquals(List.of("effects-interstitial"), RecordingAdShadows.units);

        // "Cube in": the pages beside the shown one are turned away.
        ViewPager pager = page.requireView().findViewById(R.id.view_pager);
        // The pager holds three pages, and the turns gathered below must include a side page at 90
        // degrees and the shown page at 0.
        assertEquals(3, pager.getChildCount());
        List<Float> turns = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            turns.add(Math.abs(pager.getChildAt(i).getRotationY()));
        }
        assertTrue(turns.toString(), turns.contains(90f) && turns.contains(0f));

        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        // Without Pro, clicking row 3 starts ProActivity and the stored code stays 1.
        row(list, 3).performClick();
        assertEquals(ProActivity.class.getName(), started(settings));
        assertEquals(1, AppPrefs.getRuntimePrefs().getEffectsCode());

        // Bought on the Pro screen (the billing stand-in set paid by this test): effects unlock.
        PlayBilling.setPurchasedForTest(true);
        // With the purchase flag set, the upgrade button finishes the Pro screen, which the unpaid
        // case does not.
        ProActivity pro = Robolectric.buildActivity(ProActivity.class).setup().get();
        pro.findViewById(R.id.pro_upgrade).performClick();
        assertTrue(pro.isFinishing());
        row(list, 3).performClick();
        idle(100);
        // The same row now stores code 3 and is shown checked.
        assertEquals(3, AppPrefs.getRuntimePrefs().getEffectsCode());
        assertTrue(((android.widget.CheckedTextView) row(list, 3)).isChecked());
    }

    @Test
    public void aHiddenAppLeavesTheDrawerForTheHiddenAppsSheet() throws Exception {
        HideAppSettingsFragment page = open(HideAppSettingsFragment.class);
        // y1 is this page's app list; the Mail row is tapped on it.
        RecyclerView list = page.requireView().findViewById(R.id.y1);
        rowTitled(list, "Mail").performClick();
        // Privacy mode (the device has no lock, so it confirms at once) keeps the sheet behind
        // the lock.
        page.requireView().findViewById(R.id.g2).performClick();
        assertTrue(AppPrefs.getInstance().privacyMode);
        // c is the confirm button, whose text is e0 formatted with 1, matching the one app tapped.
        TextView confirm = page.requireView().findViewById(R.id.c);
        assertEquals(page.getString(R.string.e0, 1), confirm.getText().toString());
        confirm.performClick();
        settle();

        // Pausing and resuming the home screen makes it read the new hidden list.
        home.pause().resume();
        idle(100);
        Launcher launcher = home.get();
        // Action 0 opens the drawer, and its laid-out titles must include Maps but not Mail.
        ShortcutAction.performAction(launcher, 0);
        List<String> drawer = titles(launcher.findViewById(R.id.apps_view));
        assertTrue(drawer.toString(), drawer.contains("Maps") && !drawer.contains("Mail"));
        // Action 10 brings up the sheet held in BaseRecyclerViewSheet.instance, which is where
        // Mail shows now.
        ShortcutAction.performAction(launcher, 10);
        idle(500);
        RecyclerView sheet = BaseRecyclerViewSheet.instance.findViewById(R.id.recycler_view);
        assertTrue(titles(sheet).contains("Mail"));
    }

    @Test
    public void thePrivacySwitchTurnsBackWhenTheCredentialScreenCannotBeAdded() {
        Context app = RuntimeEnvironment.getApplication();
        // A secure device makes the privacy switch go through the credential screen before it
        // turns on.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class)
                        .putExtra(SettingsActivity.EXTRA_FRAGMENT, HideAppSettingsFragment.class.getName())).setup();
        CompoundButton privacy = settings.get().findViewById(R.id.g2);
        settings.pause().stop(); // the page's state is saved: no fragment can be added now
        // The credential screen cannot be added now, so the click leaves the switch off and
        // privacyMode is not stored as true.
        privacy.performClick();
        assertFalse(privacy.isChecked());
        assertFalse(AppPrefs.getInstance().privacyMode);
    }

    private static List<String> titles(RecyclerView apps) {
        // The list is measured and laid out at 1080 by 1920 so its children exist; only TextView
        // children count as app titles.
        apps.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        apps.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < apps.getChildCount(); i++) {
            if (apps.getChildAt(i) instanceof TextView) {
                titles.add(((TextView) apps.getChildAt(i)).getText().toString());
            }
        }
        return titles;
    }

    /** Picks in AddActionActivity, as the page asked for it. */
    private static void pick(Activity settings, Intent result) {
        // The page must have asked for AddActionActivity with a result; the given intent is then
        // delivered back as that activity's result.
        ShadowActivity.IntentForResult asked = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(AddActionActivity.class.getName(), asked.intent.getComponent().getClassName());
        shadowOf(settings).receiveResult(asked.intent, Activity.RESULT_OK, result);
        idle(100);
    }

    @Test
    public void minibarChangesMadeHereShowOnTheHomeMinibarAndAnAppNeedsPro() {
        MiniBarSettingsFragment page = open(MiniBarSettingsFragment.class);
        Activity settings = page.requireActivity();
        // Menu item 1 asks for a new action, and action 8 comes back and is added.
        shadowOf(settings).clickMenuItem(1);
        pick(settings, new Intent().putExtra("chosen_action", 8));
        // The drawer action (0) is removed from the list.
        row(page.requireView().findViewById(R.id.recycler_view), 1).findViewById(R.id.remove).performClick();

        shadowOf(settings).clickMenuItem(1);
        // A chosen app comes back as an intent URI in chosen_app, the form AddActionActivity
        // returns; adding an app needs Pro, so ProActivity starts.
        pick(settings, new Intent().putExtra("chosen_app", new Intent().setComponent(mail).toUri(0)));
        assertEquals(ProActivity.class.getName(), started(settings));

        home.pause().resume();
        idle(100);
        home.get().showMinibar();
        ViewGroup items = home.get().findViewById(R.id.minibar_items);
        // Seven items remain on the home minibar; child 1 carries action 1, and the added action 8
        // is last, at child 6.
        assertEquals(7, items.getChildCount());
        assertEquals(1, ((ShortcutAction) items.getChildAt(1).getTag()).actionId);
        assertEquals(8, ((ShortcutAction) items.getChildAt(6).getTag()).actionId);
    }

    @Test
    public void aGestureAssignedHereRunsOnThatGesture() {
        QuickGestureSettingsFragment page = open(QuickGestureSettingsFragment.class);
        Activity settings = page.requireActivity();
        RecyclerView list = (RecyclerView) page.requireView();
        // Rows follow the order of getGestureIds, so the index of gesture id 3 there is its row.
        int pinchIn = GestureActionManager.getInstance().getGestureIds().indexOf(3);
        row(list, pinchIn).performClick();
        pick(settings, new Intent().putExtra("chosen_app", new Intent().setComponent(mail).toUri(0)));
        // After the pick, the row's subtitle shows the app's title.
        assertEquals("Mail", ((TextView) row(list, pinchIn).findViewById(R.id.sub_title)).getText().toString());

        // Running gesture 3 starts Mail from the home screen.
        GestureActionManager.getInstance().performAction(3);
        assertEquals(mail, shadowOf(home.get()).getNextStartedActivity().getComponent());
    }

    @Test
    public void theInstalledPacksAreListedAndAChangeNeedsPro() throws Exception {
        TestIconPack.install();
        IconPackSettingsFragment page = open(IconPackSettingsFragment.class);
        RecyclerView list = (RecyclerView) page.requireView();
        // Applied: the default icons; other: the pack.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(page.getString(R.string.default_icon_pack),
                ((TextView) row(list, 1).findViewById(android.R.id.title)).getText().toString());
        row(list, 3).performClick();
        assertEquals(ProActivity.class.getName(), started(page.requireActivity()));
        // The stored icon pack is still this app's own package name, unchanged by the locked
        // choice.
        assertEquals(page.requireContext().getPackageName(), AppPrefs.getPrefs().getIconPack());
    }
}
