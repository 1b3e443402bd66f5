package com.braronor.launcher.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.braronor.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Test
    public void aQueryOpensTheChosenEnginesSearch() {
        AppPrefs.getRuntimePrefs().setSearchEngine("DuckDuckGo");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.search_view);
        box.setText("red fox");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://duckduckgo.com/?q=red%20fox", web.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recognitionExtraStartsVoiceInputAndSearchesWhatWasSaid() {
        Intent intent = new Intent().putExtra("recognition", true);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        Intent voice = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());

        java.util.ArrayList<String> said = new java.util.ArrayList<>();
        said.add("weather");
        shadowOf(activity).receiveResult(voice, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS, said));
        assertEquals("https://www.google.com/search?q=weather",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
