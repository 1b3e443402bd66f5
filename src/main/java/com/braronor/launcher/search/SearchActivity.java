package com.braronor.launcher.search;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.launcher3.Utilities;
import com.braronor.launcher.R;

import java.util.ArrayList;

import search.SearchEngineUtils;

/**
 * The search screen the search bar opens: a query is searched on the web with the engine chosen
 * in the search settings. Extra "recognition" starts with voice input.
 */
public class SearchActivity extends AppCompatActivity {
    public static final String EXTRA_RECOGNITION = "recognition";
    private static final int REQUEST_VOICE = 1;

    private EditText mSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Its transition name, qbs_shared_element_search, pairs it with the search bar's box.
        mSearchView = findViewById(R.id.search_view);
        mSearchView.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                search(v.getText().toString());
                return true;
            }
            return false;
        });
        ImageView engineIcon = findViewById(R.id.engine_icon);
        engineIcon.setImageResource(SearchEngineUtils.getCurrentEngineIconRes());
        View voice = findViewById(R.id.voice_button);
        if (Utilities.hasVoiceRecognition()) {
            voice.setOnClickListener(v -> startVoiceRecognition());
        } else {
            voice.setVisibility(View.GONE);
        }

        String query = getIntent().getStringExtra(SearchManager.QUERY);
        if (query != null) {
            mSearchView.setText(query);
            mSearchView.setSelection(query.length());
        }
        if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRA_RECOGNITION, false)) {
            startVoiceRecognition();
        }
    }

    private void startVoiceRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
        try {
            startActivityForResult(intent, REQUEST_VOICE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.launch_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VOICE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && !results.isEmpty()) {
                mSearchView.setText(results.get(0));
                search(results.get(0));
            }
        }
    }

    /** Opens the engine's results for the query and leaves the search screen. */
    void search(String query) {
        if (TextUtils.isEmpty(query.trim())) {
            return;
        }
        try {
            startActivity(SearchEngineUtils.createSearchIntent(query.trim()));
            finish();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.launch_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
