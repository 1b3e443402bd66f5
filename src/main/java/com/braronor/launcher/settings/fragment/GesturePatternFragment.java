package com.braronor.launcher.settings.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.braronor.launcher.R;
import com.braronor.launcher.action.AddActionActivity;

import java.net.URISyntaxException;

import gestures.GestureManager;
import shortcut.ShortcutAction;
import shortcut.ShortcutActions;

/**
 * The page for the gestures drawn on the gesture pad, opened by the pad's settings button: the
 * user picks an action or an app, draws a gesture and saves it into GestureManager's library
 * under the name of what it runs.
 */
public class GesturePatternFragment extends BaseSettingsFragment {
    private static final int REQUEST_CODE_PICK_ACTION = 1;

    private TextView actionView;
    private GestureOverlayView patternView;
    private View saveButton;
    private Gesture gesture;
    private String actionName;

    @Override
    public int getMActionBarTitle() {
        return R.string.gesture_settings;
    }

    @Override
    public boolean getDisplayBackInActionBar() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gesture_pattern, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        actionView = view.findViewById(R.id.gesture_action);
        actionView.setOnClickListener(v -> startActivityForResult(AddActionActivity.createIntent(
                requireContext(), getString(R.string.gesture_pick_action), 0, 0), REQUEST_CODE_PICK_ACTION));
        patternView = view.findViewById(R.id.gesture_pattern);
        patternView.addOnGestureListener(new GestureOverlayView.OnGestureListener() {
            @Override
            public void onGestureStarted(GestureOverlayView overlay, MotionEvent event) {
            }

            @Override
            public void onGesture(GestureOverlayView overlay, MotionEvent event) {
            }

            @Override
            public void onGestureEnded(GestureOverlayView overlay, MotionEvent event) {
                // The strokes drawn so far, kept after the pad fades them out.
                gesture = overlay.getGesture();
                updateSaveButton();
            }

            @Override
            public void onGestureCancelled(GestureOverlayView overlay, MotionEvent event) {
            }
        });
        saveButton = view.findViewById(R.id.gesture_save);
        saveButton.setOnClickListener(v -> save());
        updateSaveButton();
    }

    private void updateSaveButton() {
        saveButton.setEnabled(gesture != null && actionName != null);
    }

    private void save() {
        if (GestureManager.getInstance().addGesture(actionName, gesture)) {
            Toast.makeText(requireContext(), R.string.gesture_saved, Toast.LENGTH_SHORT).show();
            patternView.clear(false);
            gesture = null;
            updateSaveButton();
        }
    }

    /** The pick of AddActionActivity: an action id, or an app's intent URI. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_PICK_ACTION || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        CharSequence title;
        if (data.hasExtra("chosen_app")) {
            Intent app;
            try {
                app = Intent.parseUri(data.getStringExtra("chosen_app"), 0);
            } catch (URISyntaxException e) {
                return;
            }
            ComponentName component = app.getComponent();
            ResolveInfo info = requireContext().getPackageManager().resolveActivity(app, 0);
            if (component == null || info == null) {
                return;
            }
            actionName = component.flattenToString();
            title = info.loadLabel(requireContext().getPackageManager());
        } else {
            ShortcutAction action = ShortcutActions.getAction(data.getIntExtra("chosen_action", -1));
            if (action == null) {
                return;
            }
            actionName = String.valueOf(action.actionId);
            title = action.title;
        }
        actionView.setText(title);
        updateSaveButton();
    }
}
