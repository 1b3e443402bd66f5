package com.braronor.launcher.settings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.braronor.launcher.settings.fragment.BaseSettingsFragment;
import com.braronor.launcher.settings.fragment.MainSettingsFragment;

/**
 * The settings screen. It shows first the fragment whose class name extra "fragment" gives (the
 * main page without it), with the arguments in ":settings:show_fragment_args"; the main page
 * highlights the preference whose key ":settings:fragment_args_key" gives. The pages open further
 * pages through showFragment.
 */
public class SettingsActivity extends AppCompatActivity {
    public static final String EXTRA_FRAGMENT = "fragment";
    public static final String EXTRA_SHOW_FRAGMENT_ARGS = ":settings:show_fragment_args";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment first = createFragment(getIntent().getStringExtra(EXTRA_FRAGMENT));
            if (first != null) {
                first.setArguments(getIntent().getBundleExtra(EXTRA_SHOW_FRAGMENT_ARGS));
                getSupportFragmentManager().beginTransaction()
                        .replace(android.R.id.content, first)
                        .commit();
            }
        }
    }

    private Fragment createFragment(String className) {
        if (className == null) {
            return new MainSettingsFragment();
        }
        try {
            return (Fragment) Class.forName(className).newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    /** Shows the page over the current one; back returns to it. */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        Fragment shown = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (shown instanceof BaseSettingsFragment && ((BaseSettingsFragment) shown).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
