/*
 * Builds the add or edit tab dialog in code: a name field above a multi-choice list of every
 * installed app, sorted with the launcher's app comparator. The caller sets the listener, edit
 * mode and tab before showing. On recreation only the tab id survives, and onCreateDialog finds
 * the tab again in AppPrefs. On OK the checked states are compared against inTab to give two
 * difference lists, so the listener gets only changes, never the full selection.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.android.launcher3.AppInfo;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.allapps.AppInfoComparator;
import com.braronor.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import drawer.DrawerTab;
import prefs.AppPrefs;

/**
 * Adds a drawer tab or edits one: its name and the apps it holds (an app's tabs are its
 * comma-joined tab ids). OK reports the name and the apps to add to and remove from the tab.
 */
public class TabEditDialog extends DialogFragment {

    /**
     * tab is null for a new tab; needAddApps and needRemoveApps hold only apps whose membership
     * changes.
     */
    public interface TabEditDialogListener {
        void onEdited(DrawerTab tab, String newName, List<AppInfo> needAddApps,
                List<AppInfo> needRemoveApps);
    }

    private TabEditDialogListener listener;
    private boolean isEdit;
    private DrawerTab tab;

    public void setListener(TabEditDialogListener listener) {
        this.listener = listener;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public void setTab(DrawerTab tab) {
        this.tab = tab;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("tab_id")) {
            // Recreated: the tab is found again by its id.
            isEdit = true;
            // The last tab whose type matches is kept; if none matches, tab stays null, and OK
            // then reports a null tab.
            for (Object t : AppPrefs.getInstance().getDrawerTabs()) {
                if (((DrawerTab) t).type == savedInstanceState.getInt("tab_id")) tab = (DrawerTab) t;
            }
        }
        // Copied so sorting leaves the model's own list in its order; the list rows below use the
        // same indices as apps.
        List<AppInfo> apps = new ArrayList<>(
                LauncherAppState.getInstance(requireContext()).getModel().getAllAppsList().data);
        Collections.sort(apps, AppInfoComparator.getInstance(requireContext()));
        List<CharSequence> titles = new ArrayList<>();
        for (AppInfo app : apps) {
            titles.add(app.title);
        }

        EditText name = new EditText(requireContext());
        // Fixed ids let both views restore their own text and checked rows after recreation, which
        // is why the prefill below skips a restored state.
        name.setId(R.id.tab_name);
        name.setSingleLine();
        name.setHint(R.string.tab_name);
        ListView list = new ListView(requireContext());
        list.setId(R.id.tab_apps);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_list_item_multiple_choice, titles));
        // Prefills only on first creation; on recreation the views bring back what the user had
        // typed and checked.
        if (isEdit && tab != null && savedInstanceState == null) {
            name.setText(tab.title);
            for (int i = 0; i < apps.size(); i++) {
                list.setItemChecked(i, inTab(apps.get(i)));
            }
        }
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(name);
        content.addView(list);

        return new AlertDialog.Builder(requireContext())
                .setTitle(isEdit ? R.string.edit_tab : R.string.add_tab)
                .setView(content)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    String newName = name.getText().toString().trim();
                    // A blank name, or no listener, closes the dialog without reporting anything.
                    if (TextUtils.isEmpty(newName) || listener == null) return;
                    List<AppInfo> add = new ArrayList<>();
                    List<AppInfo> remove = new ArrayList<>();
                    // An app already in the tab and left checked goes in neither list; unchecked,
                    // it goes to remove; a checked app not in the tab goes to add.
                    for (int i = 0; i < apps.size(); i++) {
                        boolean checked = list.isItemChecked(i);
                        if (checked && !inTab(apps.get(i))) add.add(apps.get(i));
                        if (!checked && inTab(apps.get(i))) remove.add(apps.get(i));
                    }
                    listener.onEdited(isEdit ? tab : null, newName, add, remove);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private boolean inTab(AppInfo app) {
        // Commas on both ends make ids match whole: for tabs "2,12" and type 1, ",2,12," holds no
        // ",1,", while type 12 matches ",12,". Always false when adding a new tab.
        return isEdit && tab != null && app.tabs != null
                && ("," + app.tabs + ",").contains("," + tab.type + ",");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the id is saved; the listener is not, so after recreation the caller has to set it
        // again or OK reports nothing.
        if (isEdit && tab != null) {
            outState.putInt("tab_id", tab.type);
        }
    }
}
