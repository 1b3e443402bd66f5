/*
 * Asks the user to confirm the device lock credential and reports the outcome through
 * AuthCallback. authenticate serves instances built from an Activity and launches the system
 * confirm screen from that activity, which must pass the result on to onActivityResult.
 * authenticateInFragment serves instances built from a Fragment, or with host set, and adds a
 * retained headless AuthFragment that launches the screen and receives the result itself. The
 * authenticating flag drops any new request until the wrapped callback reports an outcome, and a
 * device with no secure lock answers true at once without any screen.
 */
package app.iconedit;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;

public class DeviceAuthenticator {

    private Activity activity;
    private Fragment fragment;
    /**
     * When set, its support fragment manager is used by authenticateInFragment in place of the
     * fragment's parent manager.
     */
    public FragmentActivity host;
    private final KeyguardManager keyguardManager;
    /**
     * Set at the start of a request and cleared only by the wrapped callback; calls made while it
     * is true return without any callback.
     */
    private boolean authenticating = false;
    /** The Activity path's callback, until the activity hands on the result (onActivityResult). */
    private AuthCallback pending;

    /**
     * The wrapper lets the caller's callback be null and clears the authenticating flag after the
     * caller has been told of the outcome.
     */
    private AuthCallback wrapCallback(AuthCallback callback) {
        return new AuthCallback() {
            @Override
            public void onError() {
                if (callback != null) {
                    callback.onError();
                }
                authenticating = false;
            }

            @Override
            public void onResponse(boolean success) {
                if (callback != null) {
                    callback.onResponse(success);
                }
                authenticating = false;
            }
        };
    }

    public DeviceAuthenticator(Activity activity) {
        this.activity = activity;
        keyguardManager =
                (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
    }

    public DeviceAuthenticator(Fragment fragment) {
        this.fragment = fragment;
        keyguardManager = (KeyguardManager) fragment.requireActivity().getSystemService(Context.KEYGUARD_SERVICE);
    }

    public void authenticate(AuthCallback callback) {
        if (authenticating) return;
        authenticating = true;
        // Wrapping happens before the checks, so the immediate answers below also clear the flag.
        callback = wrapCallback(callback);
        if (activity == null) {
            throw new RuntimeException("mBaseActivity must not null");
        }
        // With no secure lock there is nothing to confirm, so success is reported without
        // launching a screen.
        if (isDeviceUnsecured()) {
            callback.onResponse(true);
            return;
        }
        Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(null, null);
        // pending is stored before the launch so onActivityResult can find it; if the launch
        // throws, it is cleared and onError is reported instead.
        pending = callback;
        try {
            activity.startActivityForResult(intent, 1212);
        } catch (Exception e) {
            e.printStackTrace();
            pending = null;
            callback.onError();
        }
    }

    /** The activity of authenticate() calls this with its results: RESULT_OK of 1212 succeeds. */
    public void onActivityResult(int requestCode, int resultCode) {
        // Results with another request code, or with no pending request, are ignored; pending is
        // cleared before the callback runs, so a repeated result cannot answer twice.
        if (requestCode == 1212 && pending != null) {
            AuthCallback callback = pending;
            pending = null;
            callback.onResponse(resultCode == Activity.RESULT_OK);
        }
    }

    public void authenticateInFragment(AuthCallback callback) {
        if (authenticating) return;
        authenticating = true;
        callback = wrapCallback(callback);
        // This path needs an instance built from a Fragment or with host set; one built from an
        // Activity must use authenticate.
        if (activity != null) {
            throw new RuntimeException("call authenticateWithContext when you use android.app.Activity");
        }

        if (isDeviceUnsecured()) {
            callback.onResponse(true);
            return;
        }


        FragmentManager manager = null;
        if (host != null) {
            manager = host.getSupportFragmentManager();
        } else if (fragment != null) {
            manager = fragment.getParentFragmentManager();
        }
        // When this check fails, no fragment is added and the request ends through onError.
        if (manager != null && !manager.isStateSaved()) {
            String TAG = AuthFragment.class.getSimpleName();
            Fragment pre = manager.findFragmentByTag(TAG);
            // An AuthFragment left under the same tag by an earlier request is removed first, so
            // only one is attached.
            if (pre instanceof AuthFragment) {
                manager.beginTransaction()
                        .remove(pre)
                        .commitNow();
            }

            AuthFragment fragment = new AuthFragment();
            // commitNow attaches the fragment synchronously, so startAuth can call requireContext
            // right after it.
            manager.beginTransaction()
                    .add(fragment, TAG)
                    .commitNow();
            fragment.startAuth(callback);
        } else {
            callback.onError();
        }
    }

    /**
     * Returns true when the device has no secure lock, using isDeviceSecure from API 23 (M) and
     * isKeyguardSecure on older releases.
     */
    public boolean isDeviceUnsecured() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                !keyguardManager.isDeviceSecure() :
                !keyguardManager.isKeyguardSecure();
    }

    /**
     * A headless fragment that launches the confirm screen and gets the result in its own
     * onActivityResult, so the hosting activity forwards nothing.
     */
    public static class AuthFragment extends Fragment {

        private AuthCallback callback;

        void startAuth(AuthCallback callback) {
            KeyguardManager keyguardManager =
                    (KeyguardManager) requireContext().getSystemService(Context.KEYGUARD_SERVICE);

            // A missing keyguard service ends the request with onError before any screen opens.
            if (keyguardManager == null) {
                if (callback != null) {
                    callback.onError();
                }
                return;
            }

            // The callback is kept only after the service check passes; if the launch throws,
            // onError is reported directly.
            this.callback = callback;
            Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(null, null);
            try {
                startActivityForResult(intent, 1212);
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError();
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Success means RESULT_OK for request code 1212; results with other request codes are
            // ignored.
            if (requestCode == 1212 && callback != null) {
                callback.onResponse(resultCode == Activity.RESULT_OK);
            }
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            // A retained fragment keeps this instance and its callback field across configuration
            // changes while the confirm screen is open.
            setRetainInstance(true);
        }
    }


    /**
     * onResponse tells whether the credential was confirmed, and onError tells that the request
     * could not be started.
     */
    public interface AuthCallback {
        void onResponse(boolean success);

        void onError();
    }
}
