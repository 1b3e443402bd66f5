package com.braronor.launcher.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.braronor.launcher.R;
import com.google.android.material.tabs.TabLayout;

import shortcut.ActionPickerFragment;
import shortcut.AppPickerFragment;

/**
 * Picks a launcher action or an app, for the settings pages that start it for a result. The
 * pickers return it: extra "chosen_action" (an action id) or "chosen_app" (an intent URI).
 */
public class AddActionActivity extends AppCompatActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_TAB = "tab";

    /**
     * tab: the picker shown first, 0 the actions and 1 the apps. flags: kept for the callers,
     * which pass 0; no flag is defined.
     */
    public static Intent createIntent(Context context, String title, int tab, int flags) {
        return new Intent(context, AddActionActivity.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_TAB, tab);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_action);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText(R.string.actions));
        tabs.addTab(tabs.newTab().setText(R.string.apps));
        int first = getIntent().getIntExtra(EXTRA_TAB, 0) == 1 ? 1 : 0;
        tabs.selectTab(tabs.getTabAt(first));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPicker(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        if (savedInstanceState == null) {
            showPicker(first);
        }
    }

    private void showPicker(int position) {
        Fragment picker = position == 1 ? new AppPickerFragment() : new ActionPickerFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, picker)
                .commit();
    }
}
