package com.braronor.launcher;

import android.content.Intent;
import android.os.Bundle;

import app.iconedit.DeviceAuthenticator;
import guide.GuidePresenter;
import shortcut.ShortcutAction;

/**
 * The app's home screen: the launcher core's activity, plus the first-run guide, the
 * device-credential check of privacy mode and the actions that home shortcuts bring (extra
 * ALPHA_ACTION).
 */
public class Launcher extends com.android.launcher3.Launcher {
    /** The action id a launcher shortcut's intent carries (ShortcutAction). */
    public static final String EXTRA_ACTION = "ALPHA_ACTION";

    private DeviceAuthenticator authenticator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first-run guide, until it is accepted.
        GuidePresenter.show(this);
        if (savedInstanceState == null) {
            runAction(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        runAction(intent);
    }

    private void runAction(Intent intent) {
        if (intent != null && intent.hasExtra(EXTRA_ACTION)) {
            int actionId = intent.getIntExtra(EXTRA_ACTION, -1);
            intent.removeExtra(EXTRA_ACTION);
            ShortcutAction.performAction(this, actionId);
        }
    }

    /** Asks for the device credential (screen lock); a device without one passes at once. */
    public void requestAuthentication(DeviceAuthenticator.AuthCallback callback) {
        if (authenticator == null) {
            authenticator = new DeviceAuthenticator(this);
        }
        authenticator.authenticate(callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (authenticator != null) {
            authenticator.onActivityResult(requestCode, resultCode);
        }
    }
}
