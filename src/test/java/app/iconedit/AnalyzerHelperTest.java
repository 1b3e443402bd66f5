package app.iconedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.allapps.AlphabeticalAppsList;
import com.braronor.launcher.Launcher;
import com.braronor.launcher.R;
import com.velvonor.module.app_analyzer.ui.AppsAnalyzeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import shortcut.ShortcutAction;

@RunWith(RobolectricTestRunner.class)
public class AnalyzerHelperTest {

    private static Launcher openDrawer() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        ShortcutAction.performAction(launcher, 0);
        return launcher;
    }

    private static boolean hasEntry(Launcher launcher) {
        for (AlphabeticalAppsList.AdapterItem item : launcher.getAppsList().getAdapterItems()) {
            if (item.viewType == 128) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theDrawerEntryOpensTheAnalyzerAndTheRemoveDialogRemovesIt() {
        Launcher launcher = openDrawer();
        RecyclerView apps = launcher.findViewById(R.id.apps_view);
        apps.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        apps.layout(0, 0, 1080, 1920);
        TextView entry = (TextView) apps.getChildAt(0);
        assertEquals("Apps analyzer", entry.getText().toString());

        entry.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AppsAnalyzeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("type", -1));

        entry.performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(hasEntry(launcher));
        assertEquals(0, apps.getAdapter().getItemCount() - launcher.getAppsList().getApps().size());
        // Remembered in the settings: the next home screen's drawer has no entry either.
        assertFalse(hasEntry(openDrawer()));
    }
}
