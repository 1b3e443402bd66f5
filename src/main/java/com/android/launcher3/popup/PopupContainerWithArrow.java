/*
 * Builds a platform PopupMenu anchored to the long-pressed icon. The icon's tag must be an item
 * with a target component, or nothing is shown. The edit entry is added only when the icon's
 * context leads to a Launcher. Any other click opens app info for the component's package.
 */
package com.android.launcher3.popup;

import android.content.ComponentName;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.ItemInfoWithIcon;
import com.android.launcher3.Launcher;
import com.braronor.launcher.R;
import com.velvonor.lib.appinfo.AppInfoActivity;

import app.iconedit.IconDialogs;

/** The menu of an app icon, opened by a long press. */
public class PopupContainerWithArrow {

    /** Shows the menu of the icon's item below the icon: edit its label and icon, its app info. */
    public static void showForIcon(BubbleTextView icon) {
        if (!(icon.getTag() instanceof ItemInfoWithIcon)) {
            return;
        }
        ItemInfoWithIcon info = (ItemInfoWithIcon) icon.getTag();
        ComponentName cn = info.getTargetComponent();
        if (cn == null) {
            return;
        }
        PopupMenu menu = new PopupMenu(icon.getContext(), icon);
        Launcher launcher = Launcher.getLauncher(icon.getContext());
        // Without a launcher, edit stays null, so no menu item ever equals it and every click goes
        // to app info.
        MenuItem edit = launcher == null ? null : menu.getMenu().add(R.string.edit_app);
        menu.getMenu().add(R.string.app_info);
        menu.setOnMenuItemClickListener(item -> {
            if (item == edit) {
                IconDialogs.showEditDialog(launcher, info);
            } else {
                AppInfoActivity.start(icon.getContext(), cn.getPackageName());
            }
            return true;
        });
        menu.show();
    }
}
