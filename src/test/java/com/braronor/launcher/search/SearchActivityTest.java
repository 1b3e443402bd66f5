/*
 * Covers the two ways a search leaves SearchActivity: typed text and voice input. The first test
 * changes the engine through the settings pages and follows that choice to the home bar's icon and
 * to the URL that a typed search opens. The second starts the activity with the recognition extra
 * and feeds a recognizer result back to it. Both read the intents the activity started from
 * Robolectric's shadow.
 */
package com.braronor.launcher.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.braronor.launcher.Launcher;
import com.braronor.launcher.R;
import com.braronor.launcher.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import prefs.AppPrefs;
import search.SearchEngineUtils;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Runs the main looper's queued work for 200 ms of virtual time, so fragment changes, dialogs
     * and preference updates posted to it take effect before the next check.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    @Test
    public void theEngineChosenInSettingsShowsOnTheHomeBarAndSearches() {
        AppPrefs.getRuntimePrefs().clearFirstPage(); // a later start: the first-run guide is done
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(launcher, SettingsActivity.class)).setup().visible().get();
        FragmentManager pages = settings.getSupportFragmentManager();
        ((PreferenceFragmentCompat) pages.findFragmentById(android.R.id.content)).findPreference("search").performClick();
        idle();
        PreferenceFragmentCompat search = (PreferenceFragmentCompat) pages.findFragmentById(android.R.id.content);
        ListPreference engine = search.findPreference("search_engine");
        // Google is the summary before any change is made.
        assertEquals("Google", engine.getSummary().toString());
        engine.performClick();
        idle();
        // The dialog's rows follow the order of SearchEngineUtils.engines, so the index of
        // DuckDuckGo in that list is the row to tap.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView())
                .performItemClick(SearchEngineUtils.engines.indexOf("DuckDuckGo"));
        idle();
        assertEquals("DuckDuckGo", engine.getSummary().toString());

        // The launcher was built before the change, so its icon showing the DuckDuckGo drawable
        // proves the choice reaches a home screen that is already running.
        ImageView icon = launcher.findViewById(R.id.engine_icon);
        assertEquals(R.drawable.ic_search_engine_duckduckgo, shadowOf(icon.getDrawable()).getCreatedFromResId());

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.search_view);
        box.setText("red fox");
        // The IME search action submits the text, and the space in "red fox" is encoded as %20 in
        // the query.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://duckduckgo.com/?q=red%20fox", web.getDataString());
        // The activity finishes itself once the browser intent has started.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recognitionExtraStartsVoiceInputAndSearchesWhatWasSaid() {
        // With the recognition extra set, creating the activity is enough to start the speech
        // recognizer.
        Intent intent = new Intent().putExtra("recognition", true);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        Intent voice = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());

        java.util.ArrayList<String> said = new java.util.ArrayList<>();
        said.add("weather");
        // receiveResult hands back the recognizer's answer; this test chose no engine, so the URL
        // that opens is a Google search.
        shadowOf(activity).receiveResult(voice, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS, said));
        assertEquals("https://www.google.com/search?q=weather",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
