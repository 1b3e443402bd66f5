/*
 * Describes one launcher action as a shortcut item and runs it by id. The static execute first
 * closes all open floating views and then switches on the id to open a panel, sheet, screen or
 * activity. It returns true for each id it handles and false for any other, such as -1. The full
 * constructor also builds a launcher intent that carries the id, and it resolves the title and the
 * shortcut icon resource from the app's resources.
 */
package shortcut;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;

import com.android.launcher3.AbstractFloatingView;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherState;
import com.android.launcher3.ShortcutInfo;
import com.android.launcher3.Utilities;
import com.braronor.launcher.base.LauncherApp;
import com.braronor.launcher.search.SearchActivity;
import com.braronor.launcher.settings.SettingsActivity;
import com.braronor.launcher.settings.fragment.MiniBarSettingsFragment;
import com.braronor.launcher.view.HiddenAppsSheet;

import screen.ScreenAction;

public class ShortcutAction extends ShortcutInfo {
	public int titleRes;
	/**
	 * drawableRes is the image for the picker row, while iconRes feeds the badged bitmap built by
	 * ShortcutActions.prepareIcons.
	 */
	public int iconRes;
	public int drawableRes;
	public int actionId;
	public Intent intent;

	public static boolean performAction(Launcher launcher, int actionId) {
		return execute(launcher, actionId, null);
	}

	public static boolean performAction(Launcher launcher, int actionId, Bundle options) {
		return execute(launcher, actionId, options);
	}

	private static boolean execute(Launcher launcher, int actionId, Bundle options) {
		AbstractFloatingView.closeAllOpenViews(launcher);
		switch (actionId) {
			case 5:
				try {
					// If starting the in-place search fails for any reason, this falls back to
					// opening SearchActivity in a new task with the caller's options.
					launcher.startSearch("", false, null, true);
				} catch (Exception e) {
					launcher.startActivity(new Intent(launcher, SearchActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), options);
				}
				return true;
			case 1:
				Utilities.expandNotificationsPanel(launcher);
				return true;
			case 2:
				Utilities.expandSettingsPanel(launcher);
				return true;
			case 0:
				// Toggles between the app drawer and the home screen
				if (!launcher.isInState(LauncherState.ALL_APPS)) {
					launcher.getStateManager().goToState(LauncherState.ALL_APPS);
				} else {
					launcher.getStateManager().goToState(LauncherState.NORMAL);
				}
				return true;
			case 10:
				HiddenAppsSheet.show(launcher);
				return true;
			case 6:
				launcher.showMinibar();
				return true;
			case 3:
				launcher.startActivity(new Intent(launcher, SettingsActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), options);
				return true;
			case -2:
				// Opens settings directly on the minibar fragment through the "fragment" extra;
				// unlike id 3, it adds no new-task flag.
				Intent minibarIntent = new Intent(launcher, SettingsActivity.class);
				minibarIntent.putExtra("fragment", MiniBarSettingsFragment.class.getName());
				launcher.startActivity(minibarIntent, options);
				return true;
			case 9:
				ScreenAction.perform(launcher);
				return true;
			case 4:
				AudioManager audioManager = (AudioManager) launcher.getSystemService(Context.AUDIO_SERVICE);
				if (audioManager != null) {
					try {
						// ADJUST_SAME with FLAG_SHOW_UI only shows the ringer volume panel without
						// changing the level; a SecurityException is ignored, and the action still
						// reports success.
						audioManager.adjustStreamVolume(
								AudioManager.STREAM_RING, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
					} catch (SecurityException ignored) {
					}
				}
				return true;
			case 7:
				Utilities.openSystemSettings(launcher);
				return true;
			case 8:
				launcher.showGesturePop();
				return true;
		}
		return false;
	}

	/**
	 * The id-only form leaves intent null and sets no title or icon resources, so getIntent
	 * returns null for it.
	 */
	public ShortcutAction(int id) {
		this.actionId = id;
	}

	public ShortcutAction(int id, int title, int drawable, int icon) {
		this.actionId = id;
		// The shortcut intent reopens the launcher activity with the id under "ALPHA_ACTION"; for
		// example, id 4 yields an extra of 4.
		this.intent = new Intent(LauncherApp.getInstance(), com.braronor.launcher.Launcher.class)
				.putExtra("ALPHA_ACTION", actionId);
		this.iconRes = icon;
		this.titleRes = title;
		this.iconResource = new Intent.ShortcutIconResource();
		this.iconResource.packageName = LauncherApp.getInstance().getPackageName();
		this.iconResource.resourceName = LauncherApp.getInstance().getResources().getResourceName(icon);
		this.title = LauncherApp.getInstance().getString(titleRes);
		this.drawableRes = drawable;
	}

	@Override
	public Intent getIntent() {
		return intent;
	}

	public void launch(Launcher launcher, Bundle options) {
		performAction(launcher, actionId, options);
	}
}
