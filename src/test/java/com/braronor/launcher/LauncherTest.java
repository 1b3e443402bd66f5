/*
 * Robolectric tests of the home screen and what its views open: the search bar and clock, the
 * drawer without hidden apps, the minibar read from the settings, and a rebuild after a setting
 * changes. start clears the first-run flag and shows a new Launcher. nextStarted takes the next
 * intent Robolectric recorded as started, so each call returns the following launch.
 */
package com.braronor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherState;
import com.braronor.launcher.search.SearchActivity;
import com.braronor.launcher.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import prefs.AppPrefs;
import shortcut.ShortcutAction;
import shortcut.ShortcutActions;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    private static Launcher start() {
        AppPrefs.getRuntimePrefs().clearFirstPage(); // a later start: the first-run guide is done
        return Robolectric.buildActivity(Launcher.class).setup().visible().get();
    }

    private static Intent nextStarted(Launcher launcher) {
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void homeScreenShowsSearchBarAndDateTime() {
        Launcher launcher = start();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.search_container).getVisibility());
        assertTrue(launcher.findViewById(R.id.engine_icon).isShown());
        CharSequence hour = ((TextView) launcher.findViewById(R.id.hour)).getText();
        // The check must hold at whatever hour the test runs, so a single-digit hour has to be
        // shown as two characters.
        assertEquals(2, hour.length());
        assertTrue(((TextView) launcher.findViewById(R.id.date)).getText().length() > 0);
    }

    @Test
    public void drawerListsInstalledAppsButHiddenOnesAndTapLaunches() {
        ComponentName mail = TestApps.install("com.example.mail", "Mail");
        TestApps.install("com.example.maps", "Maps");
        ComponentName secret = TestApps.install("com.example.secret", "Secret");
        Context context = RuntimeEnvironment.getApplication();
        AppInfo hidden = new AppInfo(secret, android.os.Process.myUserHandle());
        // The hidden flag is stored before the Launcher starts, so the first load already leaves
        // Secret out.
        LauncherAppState.getInstance(context).getCustomAppData().setHidden(hidden, true);

        Launcher launcher = start();
        // Action 0 switches to the all-apps state, which is checked next.
        ShortcutAction.performAction(launcher, 0);
        assertTrue(launcher.isInState(LauncherState.ALL_APPS));
        RecyclerView apps = launcher.findViewById(R.id.apps_view);
        // Measuring and laying out by hand at 1080 by 1920 makes the RecyclerView bind its rows,
        // so getChildAt returns cells.
        apps.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        apps.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        View mailCell = null;
        for (int i = 0; i < apps.getChildCount(); i++) {
            android.widget.TextView cell = (TextView) apps.getChildAt(i);
            titles.add(cell.getText().toString());
            if ("Mail".contentEquals(cell.getText())) {
                mailCell = cell;
            }
        }
        // Passing the titles as the message shows what was found when the check fails.
        assertTrue(titles.toString(), titles.contains("Mail") && titles.contains("Maps"));
        assertFalse(titles.contains("Secret"));

        assertNotNull(mailCell);
        mailCell.performClick();
        assertEquals(mail, nextStarted(launcher).getComponent());
    }

    @Test
    public void minibarShowsItsItemsFromTheSettingsAndLaunchesOne() {
        ComponentName mail = TestApps.install("com.example.mail", "Mail");
        // The stored string puts action 3 before the mail component, split at '#', and the two
        // show as children 0 and 1 in that order.
        AppPrefs.getPrefs().edit()
                .putString(AppPrefs.PrefKeys.keyMinibarItems, "3#" + mail.flattenToString()).commit();

        Launcher launcher = start();
        launcher.showMinibar();
        ViewGroup items = launcher.findViewById(R.id.minibar_items);
        assertEquals(2, items.getChildCount());
        assertEquals(3, ((ShortcutAction) items.getChildAt(0).getTag()).actionId);

        // The minibar closes first, then opens the item.
        items.getChildAt(1).performClick();
        // Runs 250 ms of main-looper time, enough for the launch that follows the close to be
        // recorded.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertEquals(mail, nextStarted(launcher).getComponent());

        items.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        // Action 3 starts SettingsActivity.
        assertEquals(SettingsActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
    }

    @Test
    public void clockAndDateOpenTheirApps() {
        ComponentName clock = TestApps.install("com.android.deskclock", "Clock");
        Launcher launcher = start();
        launcher.findViewById(R.id.clock).performClick();
        // With com.android.deskclock installed, tapping the clock opens that app's Main activity.
        assertEquals(clock, nextStarted(launcher).getComponent());
        launcher.findViewById(R.id.date).performClick();
        // The date opens a fixed calendar component that this test never installs; Robolectric
        // records the started intent all the same.
        assertEquals(new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity"),
                nextStarted(launcher).getComponent());
    }

    @Test
    public void searchBarOpensTheSearchScreen() {
        Launcher launcher = start();
        launcher.findViewById(R.id.search_button).performClick();
        // The search screen is started for a result, so it is read from the for-result queue
        // together with its launch options.
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), started.intent.getComponent().getClassName());
        // A tap on the bar sends recognition as false.
        assertFalse(started.intent.getBooleanExtra("recognition", false));
        // The search box flies over to the search screen: the bar's own launch options are used.
        assertEquals(ActivityOptions.ANIM_SCENE_TRANSITION,
                ActivityOptions.fromBundle(started.options).getAnimationType());
    }

    @Test
    public void aChangedSettingRebuildsTheHomeScreenOnReturn() {
        AppPrefs.getRuntimePrefs().clearFirstPage(); // a later start: the first-run guide is done
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        ViewGroup items = controller.get().findViewById(R.id.minibar_items);
        // With nothing saved in this test, the minibar starts with seven children.
        assertEquals(7, items.getChildCount());
        AppPrefs.getPrefs().setShortcutItems(Collections.singletonList(ShortcutActions.getAction(0)));
        // restart is a static flag on the base Launcher class, so it stays set for the process
        // until the launcher acts on it.
        com.android.launcher3.Launcher.restart = true;
        // A pause and resume stands in for leaving the home screen and coming back.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        ViewGroup rebuilt = controller.get().findViewById(R.id.minibar_items);
        // A different minibar view shows the layout was rebuilt, not just refilled.
        assertTrue(rebuilt != items);
        assertEquals(1, rebuilt.getChildCount());
    }
}
