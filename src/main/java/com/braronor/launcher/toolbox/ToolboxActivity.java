/*
 * Hosts one toolbox fragment whose class name and optional arguments travel in the launching
 * intent. createIntent packs the class name and any non-empty argument bundle. onCreate reads them
 * back, builds the fragment by reflection and puts it in the content view; it finishes the
 * activity if the name is missing or the fragment cannot be built. Back presses go first to
 * ActivityUtils, then to the hosted fragment, and only then to the default handling.
 */
package com.braronor.launcher.toolbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.braronor.launcher.R;
import com.braronor.launcher.base.BaseActivity;

import pa.ToolboxBaseFragment;

import app.util.ActivityUtils;

public class ToolboxActivity extends BaseActivity {

    private static final String KEY_FRAGMENT_CLS = "fragment_cls";
    private static final String KEY_FRAGMENT_ARGS = "fragment_args";

    private ToolboxBaseFragment fragment;

    public static Intent createIntent(Context context, Class fragmentCls, Bundle args) {
        Intent intent = new Intent(context, ToolboxActivity.class);
        intent.putExtra(KEY_FRAGMENT_CLS, fragmentCls.getName());
        // Empty bundles are left out, so the fragment then gets no arguments at all rather than an
        // empty bundle.
        if (args != null && !args.isEmpty()) {
            intent.putExtra(KEY_FRAGMENT_ARGS, args);
        }
        return intent;
    }

    @Override
    protected int getThemeRes(boolean dark) {
        return dark ? R.style.AppTheme_Dark_NoActionbar : R.style.AppTheme_NoActionbar;
    }

    @Override
    public void onBackPressed() {
        if (ActivityUtils.handleBackPress(this)) {
            return;
        }
        // The fragment's onBackPressed returning true consumes the press and keeps the activity
        // open.
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        try {
            super.onBackPressed();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment, so adding another would
        // duplicate it; the restored one gets the back presses.
        if (savedInstanceState != null) {
            fragment = (ToolboxBaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
            return;
        }
        String fragmentCls = getIntent().getStringExtra(KEY_FRAGMENT_CLS);
        // With no class name to build from, the activity closes straight away.
        if (TextUtils.isEmpty(fragmentCls)) {
            finish();
            return;
        }
        try {
            // The class needs a public no-argument constructor and must extend
            // ToolboxBaseFragment; if either fails, the catch below finishes the activity.
            fragment = (ToolboxBaseFragment) Class.forName(fragmentCls).newInstance();
            Bundle args = getIntent().getBundleExtra(KEY_FRAGMENT_ARGS);
            if (args != null) {
                fragment.setArguments(args);
            }
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        } catch (Exception e) {
            finish();
        }
    }
}
