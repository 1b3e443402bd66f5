/*
 * Base activity that creates its SystemUiController lazily and lets callers wait for one activity
 * or permission result. A waiter goes in a public field. When a result with its request code
 * arrives, the field is cleared before the waiter runs, so it fires at most once and may set a new
 * waiter inside onResult. Results with other codes leave the waiter in place. mDeviceProfile is
 * only read here and is filled by subclasses.
 */
package com.android.launcher3;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.android.launcher3.util.SystemUiController;

/**
 * The launcher's activity base: its device profile and bar colours, and the one-shot listeners
 * that wait for an activity or permission result.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** Gets the next result whose request code it names. */
    public WaitForResult waitForResult;
    public WaitForPermissionsResult waitForPermissionsResult;

    protected DeviceProfile mDeviceProfile;
    protected SystemUiController mSystemUiController;

    public DeviceProfile getDeviceProfile() {
        return mDeviceProfile;
    }

    public SystemUiController getSystemUiController() {
        // Built from the window on first use, then reused for the activity's life.
        if (mSystemUiController == null) {
            mSystemUiController = new SystemUiController(getWindow());
        }
        return mSystemUiController;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles every result first; the waiter is served in addition.
        super.onActivityResult(requestCode, resultCode, data);
        // Read into a local so the field can be cleared, or replaced by the callback, without
        // losing the waiter being called.
        WaitForResult wait = waitForResult;
        if (wait != null && wait.requestCode() == requestCode) {
            waitForResult = null;
            wait.onResult(resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WaitForPermissionsResult wait = waitForPermissionsResult;
        if (wait != null && wait.requestCode() == requestCode) {
            waitForPermissionsResult = null;
            wait.onResult(permissions, grantResults);
        }
    }

    public interface WaitForResult {
        void onResult(int resultCode, Intent data);

        int requestCode();
    }

    public interface WaitForPermissionsResult {
        void onResult(String[] permissions, int[] grantResults);

        int requestCode();
    }
}
